/*
 * Hosts a two-page pager of task lists behind custom tab buttons, plus a draggable floating button
 * with a count badge and a customer-service shortcut. onCreateView wires the views in initView,
 * then initData posts to the server. Every reply, failure or network error builds tabList and
 * titles, then initTablayout creates the pager. After that, getServerUrl asks the SDK manager for
 * the service URL. The field index tracks the visible page and decides which child fragment
 * refreshGaoeTaskByOut and updateMyTaskCount talk to. tabList must be filled before initTablayout
 * runs.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.qmxssdklbr.QmxsSdkManage;
import com.vellator.qmxssdklbr.interf.OnServerContact;
import com.vellator.qmxssdklbr.supertextview.SuperTextView;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.HighamountListActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.BaseFragmentAdapter;
import com.elraro.xueshengzhuan.bean.HighPricedTaskBean;
import com.elraro.xueshengzhuan.listener.CustomTouchListener;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighDeepTaskFragments extends BaseFragment implements View.OnClickListener {
    LinearLayout ll_tab;
    SuperTextView tv_high_mk;
    SuperTextView tv_ease_mk;

    NoScrollViewPager viewPager;
    private List<Fragment> fragments;

    private QmSDKMkCenterFragment qmSDKMkCenterFragment;
    private HighDeepTaskFragment highDeepTaskFragment;
    /**
     * Filled asynchronously by getServerUrl once initData finishes; while it is still empty,
     * tapping the service button does nothing.
     */
    private String serverUrl = "";//获取客服url

    /**
     * Current pager page, 0 or 1. Swipes and tab taps write it; setTabSelected,
     * refreshGaoeTaskByOut and updateMyTaskCount read it to pick which child to act on.
     */
    private int index = 0;

    View tv_title_high;
    View rl_mytask;//我的任务
    TextView tv_jiaobiao;
    private List<HighPricedTaskBean.PageInfoBean.RecordListBean> myTasks;
    /**
     * Starting titles only; initData replaces the array with one built from tabList, so its length
     * then follows the tab count, not the number of pages.
     */
    String[] titles = new String[]{"高价赚钱", "简单赚钱"};
    private List<TabItem> tabList;
    private List<HighPricedTaskBean.PageInfoBean.RecordListBean> topItems;
    /**
     * Last count reported by the server; a value above zero shows it in the tv_jiaobiao badge,
     * otherwise the badge is hidden.
     */
    private int myTaskCount = 0;

    /**
     * One tab as read from the server reply: subType is passed to HighDeepTaskFragment and title
     * goes into titles.
     */
    private class TabItem {
        public int subType;
        public String title;

        public TabItem(int subType, String title) {
            this.subType = subType;
            this.title = title;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_highdeeptasks, container, false);
        // initView must run first, because the request callbacks started by initData write to
        // tv_jiaobiao and ll_tab.
        initView(v);//初始化
        initData(true);//初始化数据
        return v;
    }

    private void initView(View v) {
        ll_tab = (LinearLayout) v.findViewById(R.id.ll_tab);
        tv_high_mk = (SuperTextView) v.findViewById(R.id.tv_high_mk);
        tv_ease_mk = (SuperTextView) v.findViewById(R.id.tv_ease_mk);
        tv_title_high = v.findViewById(R.id.tv_title_high);
        viewPager = (NoScrollViewPager) v.findViewById(R.id.viewPager);
        rl_mytask = v.findViewById(R.id.rl_mytask);
        tv_jiaobiao = (TextView) v.findViewById(R.id.tv_jiaobiao);
        rl_mytask.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 30f, 0xFF4B4B4B, 0, 0));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_mytask.getLayoutParams();
        // Default spot near the bottom-right corner. Example: screen height 1920, dp2px(120f) =
        // 360 and a stored statusbar_height of 72 give topMargin 1488; width 1080 minus dp2px(96f)
        // = 288 gives leftMargin 792.
        params.topMargin = DisplayUtil.getScreenHeight(mContext)
                - DisplayUtil.dp2px(120f)
                - baseObj.appContext.getInt("statusbar_height");
        params.leftMargin = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dp2px(96f);
        rl_mytask.setOnClickListener(this);
        // 可拖动区域的底部边界
        final int bottomHeight = baseObj.appContext.getInt("screen_height")
                - DisplayUtil.dp2px(55f)
                - baseObj.appContext.getInt("statusbar_height");
        // Dragging is bounded by the screen width and bottomHeight; when the listener reports a
        // position, setHongbaoLocation reads the stored lastx and lasty and applies them.
        rl_mytask.setOnTouchListener(new CustomTouchListener(mContext, DisplayUtil.getScreenWidth(mContext), bottomHeight, (x, y) -> {
            setHongbaoLocation();
        }));
        tv_high_mk.setOnClickListener(this);
        tv_ease_mk.setOnClickListener(this);
        v.findViewById(R.id.tv_server).setOnClickListener(this);
        myTasks = new ArrayList<>();
    }

    /**
     * Needs at least one entry in tabList, since the second page is built from
     * tabList.get(0).subType; the first page is always the SDK center fragment.
     */
    private void initTablayout() {
        ll_tab.setBackground(DrawableUtil.getGradientDrawable(mContext, 40f, 0xFFEDEDED, 0, 0));
        fragments = new ArrayList<Fragment>();
        qmSDKMkCenterFragment = QmSDKMkCenterFragment.getInstance(true);
        highDeepTaskFragment = HighDeepTaskFragment.getInstance(tabList.get(0).subType);
        fragments.add(qmSDKMkCenterFragment);
        fragments.add(highDeepTaskFragment);
        // Keeps both pages alive, so switching tabs does not recreate them and drop their loaded
        // lists.
        viewPager.setOffscreenPageLimit(fragments.size());
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                index = i;
                setTabSelected(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Applies the highlight for whatever page index already holds, which is 0 on the first
        // build.
        setTabSelected(index);
    }

    // 设置红包 位置
    private void setHongbaoLocation() {
        int lastx = baseObj.appContext.getInt("lastx");
        int lasty = baseObj.appContext.getInt("lasty");

        // Both values must be nonzero. With nothing stored, or with x or y equal to 0, the margins
        // set in initView stay in place.
        if (lastx != 0 && lasty != 0) {
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) rl_mytask.getLayoutParams();
            mParams.leftMargin = lastx;
            mParams.topMargin = lasty;
            rl_mytask.setLayoutParams(mParams);

        }
    }

    /**
     * Reads the field index rather than the parameter; every caller passes that field, so the two
     * agree. Page 0 highlights the first button and hides the floating button, page 1 does the
     * reverse.
     */
    private void setTabSelected(int index) {
        if (this.index == 0) { //高价赚钱
            tv_high_mk.setSolid(getResources().getColor(R.color.white));
            tv_ease_mk.setSolid(getResources().getColor(R.color.translate));
            rl_mytask.setVisibility(View.GONE);
        } else {
            tv_high_mk.setSolid(getResources().getColor(R.color.translate));
            tv_ease_mk.setSolid(getResources().getColor(R.color.white));
            rl_mytask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With isTabLayout true the tabs and pager are built; with false only the badge count and the
     * service URL are refreshed.
     */
    private void initData(final boolean isTabLayout) {
        HashMap<String, String> params = ((ActBase) getContext()).getBasicParam();
        NetRequestUtil.getInstance(getContext()).post(1, "/api/capture/new/data", ((ActBase) getContext()).putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {

            @Override
            public void onSuccess(String successDesc) {
                MyLog.e("HIGH_PRICED_TASKNEW>>" + successDesc);
                myTaskCount = JSONUtil.GetJSONIntFromJSONObject(successDesc, "captureCount");
                if (myTaskCount > 0) {
                    tv_jiaobiao.setVisibility(View.VISIBLE);
                    tv_jiaobiao.setText(String.valueOf(myTaskCount));
                } else {
                    tv_jiaobiao.setVisibility(View.GONE);
                }
                if (isTabLayout) {
                    tabList = new ArrayList<>();
                    JSONArray array = JSONUtil.GetJSONArrayFromJSONObject(successDesc, "captureSubTypeInfos");
                    if (array == null || array.length() == 0) {//服务器未返回时使用默认分类
                        try {
                            array = new JSONArray("[{\"subType\":1,\"title\":\"简单\"},{\"subType\":2,\"title\":\"高价\"},{\"subType\":3,\"title\":\"多天\"}]");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Entries that are not JSON objects are skipped; titles is then rebuilt to
                    // match tabList in the same order.
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            final JSONObject object = array.optJSONObject(i);
                            if (object != null) {
                                tabList.add(new TabItem(object.optInt("subType"), object.optString("title")));
                            }
                        }
                        titles = new String[tabList.size()];
                        for (int i = 0; i < tabList.size(); i++) {
                            titles[i] = tabList.get(i).title;
                        }
                        initTablayout();//初始化滑动
                    }
                }
                // Every response path ends here, because both failure callbacks also route through
                // onSuccess or call this directly.
                getServerUrl();
            }

            @Override
            public void onFail(int flag, String desc) {
                MyLog.e("HIGH_PRICED_TASK>>", desc);
                baseObj.showToast(desc);
                // On first load a failure replays onSuccess with an empty JSON object, so the
                // badge and tab setup still run and the pager is built.
                if (isTabLayout) onSuccess("{}"); else getServerUrl();
            }

            @Override
            public void onNetError(String desc) {
                // Same fallback as onFail, but without the toast.
                if (isTabLayout) onSuccess("{}"); else getServerUrl();
            }
        });
    }

    //获取服务器的url
    private void getServerUrl() {
        QmxsSdkManage.getInstance().getServerUrl(mContext, new OnServerContact() {
            @Override
            public void onServerMessage(String message) {
                // Only stored; it is used later when tv_server is clicked.
                serverUrl = message;
            }
        });
    }


    public void refreshGaoeTaskByOut() {
        //更新列表
        if (getContext() == null) {
            return;
        }
        // On the second page the child list is reloaded and initData(false) refreshes the count
        // without rebuilding the pager; on the first page the SDK fragment handles its own
        // refresh.
        if (index >= 1) {
            if (highDeepTaskFragment != null) {
                highDeepTaskFragment.refreshGaoeTaskByOut();
            }
            initData(false);
        } else {
            if (qmSDKMkCenterFragment != null) {
                qmSDKMkCenterFragment.refreFromCommit();//更多赚钱界面 重新刷新数据
            }
        }
    }

    public void updateMyTaskCount() {
        if (getContext() == null) {
            return;
        }
        // On the first page the SDK fragment keeps its own joined count, so no request is made
        // here.
        if (index == 0) {
            if (qmSDKMkCenterFragment != null) {
                qmSDKMkCenterFragment.setMyJoinCount();
            }
            return;
        }
        HashMap<String, String> params = ((ActBase) getActivity()).getBasicParam();
        NetRequestUtil.getInstance(getContext()).post(1, "/api/capture/new/data/count", ((ActBase) getActivity()).putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {

            @Override
            public void onSuccess(String successDesc) {
                MyLog.e("HIGH_PRICED_TASK>>" + successDesc);
                myTaskCount = JSONUtil.GetJSONIntFromJSONObject(successDesc, "captureCount");
                // Shown first and then hidden for zero or negative counts, which ends the same way
                // as the branch in initData.
                tv_jiaobiao.setVisibility(View.VISIBLE);
                tv_jiaobiao.setText(String.valueOf(myTaskCount));
                if (myTaskCount <= 0) {
                    tv_jiaobiao.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int flag, String desc) {
                // Failures are only logged, so the badge keeps its previous value.
                MyLog.e("HIGH_PRICED_TASK>>", desc);
            }

            @Override
            public void onNetError(String desc) {
            }
        });

    }


    public void setViewPagerOne() {
        // Single-page mode: the tab strip is hidden, a plain title is shown, and swiping is turned
        // off so the current page stays.
        ll_tab.setVisibility(View.GONE);
        tv_title_high.setVisibility(View.VISIBLE);
        viewPager.setNoScroll(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_high_mk: //高价赚钱
                index = 0;
                // setCurrentItem fires onPageSelected only when the page changes; the direct
                // setTabSelected call also covers a tap on the page already shown.
                viewPager.setCurrentItem(index);
                setTabSelected(index);
                break;
            case R.id.tv_ease_mk://简单赚钱
                index = 1;
                viewPager.setCurrentItem(index);
                setTabSelected(index);
                break;
            case R.id.rl_mytask://我的任务
                Intent IntentMyTask = new Intent(getContext(), HighamountListActivity.class);
                IntentMyTask.putExtra("taskType", 2);
                IntentMyTask.putExtra("title", "我的任务");
                startActivity(IntentMyTask);
                break;
            case R.id.tv_server:
                // Does nothing until the asynchronous URL lookup has returned a non-empty value.
                if(!Tool.isEmptyNull(serverUrl)) {
                    QmxsSdkManage.getInstance().openServerAct(mContext, serverUrl);
                }
                break;
        }
    }
}
