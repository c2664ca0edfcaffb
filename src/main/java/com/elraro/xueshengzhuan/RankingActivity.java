/*
 * Shows weekly rankings as RankingFragment pages in a ViewPager, switched by a TabLayout, in one
 * of two modes picked by the "type" intent extra. In current mode it builds two fixed tabs at
 * once. It fades the header and status bar strip in as the selected fragment reports scroll
 * distance. It also shows a rule link and a last-week entry that depend on externally set URLs and
 * week arrays. In history mode it posts a request to one of two endpoints chosen by "historyType",
 * rebuilds titles, subtitles and week indexes from the response, and only then builds the tabs.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.adapter.BaseFragmentAdapter;
import com.elraro.xueshengzhuan.fragments.RankingFragment;
import com.elraro.xueshengzhuan.listener.ScrollDeltaYCallback;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.StatusBarUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行榜
 */

public class RankingActivity extends ActBase {
    /**
     * Created in initTabs over the fragments list and titles.
     */
    BaseFragmentAdapter baseFragmentAdapter;
    /**
     * Filled by initTabs in tab order; onTabSelected looks fragments up by tab position, so list
     * order must match tab order.
     */
    protected List<Fragment> fragments;
    /**
     * 当前历史记录类型  0:为频道  1:为qmxs
     */
    private int historyType;
    /**
     * Opened by the rule link when any tab other than the first is selected; nothing happens while
     * Tool.isEmptyNull reports it empty.
     */
    private String ruleUrl;
    //游戏规则地址，由外部传入
    private String gameRuleUrl;
    /**
     * 频道周榜历史数据
     */
    private JSONArray jsonArrayChannelWeeks;
    /**
     * The last-week entry for tabs other than the first is shown only when this array is non-null
     * and non-empty.
     */
    private JSONArray jsonArrayQmxsWeeks;
    //默认页签，历史模式下由接口数据替换
    protected int[] indexs = new int[]{0,1};
    /**
     * titles, subtitles and indexs are parallel arrays: initTabs reads all three at i <
     * titles.length, so they must have equal length, and onSuccess replaces all three together.
     */
    protected String[] titles =new String[]{"游戏周榜","接单周榜"};
    /**
     * Subtitles are only appended to tab text in history mode, so these defaults are never
     * displayed.
     */
    protected String[] subtitles =new String[]{"接单金额","接单数量"};

    public TabLayout tabLayout;
    public ViewPager pager;
    public ImageView img_top;
    /**
     * Tab to open first; initTabs resets it to 0 when it is not below titles.length.
     */
    public int showPageIndex=0;

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;

    }

    /**
     * Used by the rule link only while the first tab (currentIndex 0) is selected.
     */
    public void setGameRuleUrl(String gameRuleUrl) {
        this.gameRuleUrl = gameRuleUrl;
    }

    public void setJsonArrayQmxsWeeks(JSONArray jsonArrayQmxsWeeks) {
        this.jsonArrayQmxsWeeks = jsonArrayQmxsWeeks;
    }

    /**
     * Setting either week array does not change the last-week entry by itself; its visibility
     * updates on the next setHistoryEntry call, which this class makes on tab selection.
     */
    public void setJsonArrayChannelWeeks(JSONArray jsonArrayChannelWeeks) {
        this.jsonArrayChannelWeeks = jsonArrayChannelWeeks;
    }

    /** 当前页签的index */
    public int currentIndex =0;
    /**
     * Values of the "type" extra; also passed to every RankingFragment.
     */
    public static final int TYPE_CURRENT = 0;
    public static final int TYPE_LAST = 1;
    /**
     * Fixed in onCreate; decides layout, header fading, rule link visibility and tab styling.
     */
    private int mType  = TYPE_CURRENT;

    /**
     * One instance is shared by all fragments so any page's scroll drives the same header fade.
     */
    private ScrollDeltaYCallback mScrollDeltaYCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_ranking);
        // A missing extra falls back to the current-week mode.
        mType = getIntent().getIntExtra("type", TYPE_CURRENT);
        historyType = getIntent().getIntExtra("historyType", 0);//默认为0 就是频道的
        // Must run before initView, because initTabs hands this callback to each fragment and
        // would pass null otherwise.
        initScrollListener();
        initHeader(mType == TYPE_CURRENT? "游戏周榜":"榜单历史");
        if (statusBarView != null && Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
            // Sizes the status bar placeholder to the real status bar height so its background
            // colour covers exactly that strip.
            statusBarView.getLayoutParams().height = statusBarHeight;
        }
        text_other.setText("奖励规则");
        text_other.setTextColor(getResources().getColor(R.color.white));
        // The rule link exists only in current mode.
        text_other.setVisibility(mType!=TYPE_CURRENT?View.GONE:View.VISIBLE);
        text_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tab uses gameRuleUrl and any other tab uses ruleUrl; an empty URL
                // makes the click do nothing.
                if(currentIndex == 0){
                    if(!Tool.isEmptyNull(gameRuleUrl)){
                        ActXHJ.startWebActivity(mContext,gameRuleUrl,"奖励规则");
                    }
                }else{
                    if(!Tool.isEmptyNull(ruleUrl)){
                        ActXHJ.startWebActivity(mContext,ruleUrl,"奖励规则");
                    }
                }
            }
        });
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17.33f);
        initView();
    }
    /**
     * 滚动监听回调接口实例化
     */
    private void initScrollListener() {
        mScrollDeltaYCallback = new ScrollDeltaYCallback() {
            @Override
            public void scrollDeltaY(int deltaY) {
                // In history mode scrolling never recolours the header.
                if (mType == TYPE_CURRENT) {
                    setInteractiveByY(deltaY);
                }
            }
        };
    }
    /** Header背景的透明度 */
    private int alpha = 0;
    private float rate = 0;

    /**
     * Scroll distance over which the header goes from transparent to opaque.
     */
    private int limitHeight = DisplayUtil.dp2px(200);
    /**
     * Maps scroll to header alpha: rate = (limit - deltaY) / limit and alpha = 255 - rate * 255.
     * With limit 600 px and deltaY 150, rate is 0.75 and alpha is 63. deltaY 0 gives alpha 0, and
     * any deltaY of 600 or more gives 255. Alpha is clamped on its own, so negative deltaY also
     * ends at 0.
     */
    private void setInteractiveByY(int deltaY) {
        rate = (limitHeight - deltaY) * 1.0f / limitHeight;
        alpha = (int) (255 - rate * 255);
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        if (rate > 1) {
            rate = 1;
        }
        if (rate < 0) {
            rate = 0;
        }
        if (rlHead!=null) {
            rlHead.setBackgroundColor(getColorByAlpha(alpha, R.color.color_1A89FA));
        }
        if (statusBarView!=null) {
            statusBarView.setBackgroundColor(getColorByAlpha(alpha, R.color.color_1A89FA));
        }
    }
    /**
     * Keeps the RGB channels of color and replaces only its alpha.
     */
    public int getColorByARGB(int alpha, int color) {
        int red = Color.red(color); // 获取红色值
        int green = Color.green(color); // 获取绿色值
        int blue = Color.blue(color); // 获取蓝色值
        return Color.argb(alpha, red, green, blue); // 获取一个ARGB颜色值
    }
    /**
     * color is a resource id, resolved before the alpha is applied.
     */
    public int getColorByAlpha(int alpha, int color) {
        return  getColorByARGB(alpha, getResources().getColor(color)); // 获取颜色,透明度为alpha
    }
    private View rl_title;
    private View rl_tab;
    /**
     * Hidden here; only setHistoryEntry makes it visible.
     */
    private View img_rank_lastweek;



    private void initView() {
        rl_title = findViewById(R.id.rl_title);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (ViewPager) findViewById(R.id.pager);
        img_top = (ImageView) findViewById(R.id.img_top);
// 切换的页签
        rl_tab = findViewById(R.id.rl_tab);
        img_rank_lastweek = findViewById(R.id.img_rank_lastweek);
        img_rank_lastweek.setVisibility(View.GONE);
        // Opens this activity again in history mode with historyType = current tab, so tab 0 leads
        // to the channel history and tab 1 to the qmxs history.
        img_rank_lastweek.setOnClickListener(v->{
            startActivity(new Intent(mContext, RankingActivity.class).putExtra("type", TYPE_LAST).putExtra("historyType", currentIndex));

        });
// 切换的tab
        if (mType == TYPE_CURRENT) {
            // Current mode uses a rounded outlined tab strip and builds tabs at once from the
            // default arrays.
            tabLayout.setBackground(DrawableUtil.getGradientDrawable(mContext, 40, Color.TRANSPARENT, 1f, getResources().getColor(R.color.white)));
            rl_tab.getLayoutParams().height = DisplayUtil.dp2px(28);
            img_top.setVisibility(View.GONE);
            this.initTabs();
            // With one page or none there is nothing to switch, so the strip is hidden.
            if (titles.length <= 1) {
                rl_tab.setVisibility(View.GONE);
            }
        } else {
            // History mode uses full-width scrollable tabs and a top image kept at a 267:720 ratio
            // of screen width, e.g. 1080 px wide gives 400 px. The pager is placed below that
            // image.
            rl_tab.getLayoutParams().height = DisplayUtil.dp2px(34);
            tabLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            img_top.setVisibility(View.VISIBLE);
            img_top.getLayoutParams().height = (int) (DisplayUtil.getScreenWidth(mContext) * 267f / 720f);
            ((RelativeLayout.LayoutParams)pager.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.img_top);

            java.util.HashMap<String, String> jsonObject = putSignParams();
            // historyType 0 selects the channel endpoint; any other value selects the qmxs one.
            NetRequestUtil.getInstance(mContext).post(1, historyType==0?"/api/channel/week/rank/index":"/api/qmxs/week/rank/index", jsonObject, new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String returnObj) {
                    MyLog.e(returnObj);
                    // Reads "qmxsWeeks" first and overrides with "channelWeeks" only for
                    // historyType 0, matching the endpoint choice above.
                    JSONArray jsonArray = JSONUtil.GetJSONArrayFromJSONObject(returnObj,"qmxsWeeks");
                    if(historyType == 0){
                        jsonArray = JSONUtil.GetJSONArrayFromJSONObject(returnObj,"channelWeeks");
                    }
                    // A missing or empty array, like onFail and onNetError, builds no tabs, so the
                    // pager stays without an adapter.
                    if (jsonArray!=null && jsonArray.length()>0) {
                        // Arrays are resized to the response length so initTabs sees matching
                        // lengths.
                        titles = new String[jsonArray.length()];
                        subtitles = new String[jsonArray.length()];
                        indexs = new int[jsonArray.length()];
                        for (int i=0;i<jsonArray.length();i++) {
                            // An entry that throws is skipped, leaving its slots at array defaults
                            // (null strings, index 0) while still getting a tab.
                            try {
                                JSONObject object = jsonArray.getJSONObject(i);
                                int weekIndex = object.optInt("weekIndex");
                                indexs[i] = weekIndex;
                                // weekIndex 12 gives "第12周"; the subtitle joins the start and end
                                // dates, each formatted "MM月dd日", with "-".
                                titles[i] = "第"+weekIndex+"周";
                                subtitles[i] = DateUtil.getDateString(object.optLong("startDate"),"MM月dd日") +"-"+DateUtil.getDateString(object.optLong("endDate"),"MM月dd日");
                            } catch (Exception e) {
                            }
                        }
                        initTabs();
                    }
                }

                @Override
                public void onFail(int responeCode, String responeString) {
                }

                @Override
                public void onNetError(String errMsg) {
                }
            });
        }
    }
    /** 初始化页签和fragment */
    private void initTabs() {
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Each page gets its week index, historyType and mode, so it can load its own ranking.
            RankingFragment fragment = RankingFragment.getInstance(indexs[i], historyType,mType);
            fragment.setScrollDeltaYCallback(mScrollDeltaYCallback);
            fragments.add(fragment);
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabItem(titles[i],subtitles[i])));
        }
        // A limit equal to the page count keeps every page alive, so each fragment's scrollY is
        // still there when its tab is reselected.
        pager.setOffscreenPageLimit(fragments.size());
        baseFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(baseFragmentAdapter);
        // The indicator is hidden; setTabSelected marks the selected tab through its background
        // instead.
        tabLayout.setSelectedTabIndicatorHeight(0);
        // These two listeners keep pager swipes and tab taps in sync in both directions.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                currentIndex = index;
                setTabSelected(index);
                // Restores the header alpha from the newly shown fragment's own scroll position,
                // so switching tabs doesn't keep another page's fade.
                setInteractiveByY(((RankingFragment) fragments.get(currentIndex)).scrollY);
                setHistoryEntry();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if(showPageIndex >= titles.length){
            showPageIndex = 0;
        }
        currentIndex = showPageIndex;
        // The pager starts on page 0, so it only needs moving for a later index.
        if(showPageIndex > 0){
            pager.setCurrentItem(showPageIndex);
        }
        // Tabs were added before this listener was registered, so the first selection never
        // reaches onTabSelected; styling is applied directly here. initTabs does not call
        // setHistoryEntry itself.
        setTabSelected(showPageIndex);
    }
    /**
     * 设置上周榜单历史入口
     */
    public void setHistoryEntry() {
        // Only current mode has a last-week entry; history mode leaves it as set in initView.
        if (mType == TYPE_CURRENT) {
            if (currentIndex == 0) {
                if (jsonArrayChannelWeeks != null && jsonArrayChannelWeeks.length() > 0) {
                    img_rank_lastweek.setVisibility(View.VISIBLE);
                } else {
                    img_rank_lastweek.setVisibility(View.GONE);
                }
            } else {
                if (jsonArrayQmxsWeeks != null && jsonArrayQmxsWeeks.length() > 0) {
                    img_rank_lastweek.setVisibility(View.VISIBLE);
                } else {
                    img_rank_lastweek.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Inflates view_tabitem and hides its image. In history mode it adds the subtitle on a second
     * line at 0.85 size, with a fixed 106dp width and 13dp side margins.
     */
    private View createTabItem(String title, String subtitle) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_tabitem, tabLayout, false);
        TextView textView = (TextView) view.findViewById(R.id.tab_content_text);
        textView.setSingleLine(false);
        textView.setText(title);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.33f);
        if (mType != TYPE_CURRENT) {
            //用于榜单历史
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
            textView.getLayoutParams().width = DisplayUtil.dp2px(106);
            textView.append("\n");
            SpannableString spannableString = new SpannableString(subtitle);
            spannableString.setSpan(new RelativeSizeSpan(0.85f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spannableString);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Margins are applied only when the inflated root carries FrameLayout params.
            if (params != null && params instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) params).setMargins(DisplayUtil.dp2px(13),0,DisplayUtil.dp2px(13),0);
                }
        }
        view.findViewById(R.id.tab_content_image).setVisibility(View.GONE);
        return view;
    }
    /**
     * Restyles every tab, so the previously selected one is reset without tracking it.
     */
    private void setTabSelected(int position) {
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            if (i != position) {
                setTabTextColor(i, false);
            } else {
                setTabTextColor(i, true);
            }
        }
    }
    /**
     * Expects the custom view root to be a LinearLayout and restyles only its tab_content_text
     * child. In history mode the selected tab gets an orange vertical gradient and the others a
     * white-bordered transparent background, with text left white. In current mode the selected
     * tab gets a white fill with blue text and the others a transparent background with white
     * text.
     */
    private void setTabTextColor(int position, boolean isSelect) {
        LinearLayout layout = (LinearLayout) tabLayout.getTabAt(position).getCustomView();
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                if (view.getId() == R.id.tab_content_text) {
                    TextView textView = (TextView) view;
                    if (mType != TYPE_CURRENT) {
                        int colors[] = {0xffffb200, 0xffff7900};
                        textView.setBackground(isSelect ? DrawableUtil.getGradientDrawable(mContext, 40, colors, GradientDrawable.Orientation.TOP_BOTTOM, 0, 0) : DrawableUtil.getGradientDrawable(mContext, 40, getResources().getColor(R.color.translate), 1, getResources().getColor(R.color.white)));
                    } else {
                        textView.setTextColor(isSelect ? mContext.getResources().getColor(R.color.color_1A89FA) : mContext.getResources().getColor(R.color.white));
                        textView.setBackground(isSelect ? DrawableUtil.getGradientDrawable(mContext, 40, getResources().getColor(R.color.white), 0, 0) : DrawableUtil.getGradientDrawable(mContext, 40, getResources().getColor(R.color.translate), 0, getResources().getColor(R.color.white)));
                    }
                }
                view.invalidate();
            }
        }
    }
    /**
     * Opens GameList2Activity on top of this screen.
     */
    public void goMainDoTask() {
        startActivity(new Intent(this,GameList2Activity.class));
    }

}
