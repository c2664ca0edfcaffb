/*
 * Shows an invite screen and fills it from three server calls. initView builds the views, then
 * starts a tips request that feeds a five-second marquee and an invite-data request that fills
 * stats, rule rows and the group number. When the invite-data request ends (success, failure or
 * network error), it starts a share-channel request with the posType it read, which picks the
 * share list's layout and adapter. The callbacks store skillUrl, currentKey, shareDataBean and
 * shareInfosBeans in fields, and the click handlers read them later, so taps before the data
 * arrives do nothing or use empty values. Pull-to-refresh repeats the invite-data request, and
 * onDestroyView stops the marquee loop.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.FansActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.TuiGuangErWeiMaActivity;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.CShareAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.bean.ShareBean;
import com.elraro.xueshengzhuan.dialog.CShareDialog;
import com.elraro.xueshengzhuan.dialog.InviteFMShareDialog;
import com.elraro.xueshengzhuan.listener.ShareDateCallback;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.RequestShareDataUtil;
import com.elraro.xueshengzhuan.util.ShareNewUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.view.CustomImageView;
import com.elraro.xueshengzhuan.view.InviteAutoVerticalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private int todayPayTribute;
    private int totalPayTribute;
    private int yesterdayPayTribute;
    /**
     * Filled from userInviteInfo.count and shown by setFansCount with a "人" suffix; it starts at
     * 0, so the first render shows "0人".
     */
    private int fansCount;
    private TextView todayInviteValueTv;
    private TextView totalInviteValueTv;
    private TextView inviteDetailTv;
    private TextView tv_fanscount;
    private TextView tv_id;
    private InviteAutoVerticalScrollView inviteAutoVerticalScrollView;
    private SwipeRefreshLayout refreshLayout;
    private TextView groupNumberTv;
    private TextView tv_qqqun;
    /**
     * Index in marqueeStrList of the next entry to show; showNextItem wraps it back to 0.
     */
    int numberIndex = 0;
    HashMap<String, String> marquee;
    List<HashMap<String, String>> marqueeStrList;
    RecyclerView recyclerView_rule;
    RecyclerView recyclerView_share;
    /**
     * Read from the invite-data response and sent as a string to the share-data request; it stays
     * 0 if no invite-data response has been parsed yet.
     */
    private int posType;

    private boolean sharing;
    private InviteFMShareDialog shareDialog;
    /**
     * Null until the invite-data response arrives; the strategy tap passes it through
     * Tool.getValidateUrl either way.
     */
    private String skillUrl;

    /**
     * Group key from qqgroupInfo.qqKey; the join tap is ignored while it is empty or null.
     */
    private String currentKey;

    /**
     * Backing list for ruleAdapter; it is cleared and refilled in place so the adapter keeps the
     * same list reference.
     */
    List<RuleItem> ruleItems;
    RuleAdapter ruleAdapter;
    CShareAdapter currencyShareAdapter;
    ShareBean shareDataBean;
    /**
     * Created in initView and refilled in place by the share callback; the invite button opens its
     * dialog only when this list is non-empty.
     */
    List<ShareBean.ShareInfosBean> shareInfosBeans;


    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_invite_friend, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // A missing arguments bundle or missing key means false, so the back arrow is hidden.
        boolean showBack = getArguments() != null ? getArguments().getBoolean("showBack") : false;
        ImageView backImageView = (ImageView) view.findViewById(R.id.img_back);
        backImageView.setVisibility(showBack ? View.VISIBLE : View.GONE);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null context means the fragment is no longer attached, so there is no activity
                // to finish.
                if (getContext() == null) {
                    return;
                }
                getActivity().finish();
            }
        });

        View topView = view.findViewById(R.id.ll_top);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The header keeps a 323:720 height-to-width ratio; a 1080 px wide screen gives 1080 * 323
        // / 720f = 484.5, truncated to 484.
        int height = (int) (width * 323 / 720f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // Changing the existing params object works here because the view has not been laid out
        // yet.
        params.height = height;
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.orange_color);
        refreshLayout.setOnRefreshListener(this);


        inviteAutoVerticalScrollView = (InviteAutoVerticalScrollView) view.findViewById(R.id.autoVerticalScrollView);
        view.findViewById(R.id.inviteStrategyTv).setOnClickListener(this);
        view.findViewById(R.id.ll_fans).setOnClickListener(this);
        tv_fanscount = (TextView) view.findViewById(R.id.tv_fanscount);
        tv_qqqun = (TextView) view.findViewById(R.id.tv_qqqun);
        groupNumberTv = (TextView) view.findViewById(R.id.groupNumberTv);
        todayInviteValueTv = (TextView) view.findViewById(R.id.todayInviteValueTv);
        totalInviteValueTv = (TextView) view.findViewById(R.id.totalInviteValueTv);
        tv_id = (TextView) view.findViewById(R.id.tv_id);
        // The invite code shown is the value stored under "UserId", and tapping it copies that
        // same value.
        tv_id.setText("我的邀请码:" + baseObj.appContext.getString("UserId"));
        tv_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.copy(getContext(), baseObj.appContext.getString("UserId"));
                Toast.makeText(mContext, "复制我的邀请码成功", Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.tv_gotoInvite).setOnClickListener(this);

        TextView joinQQGroupTv = (TextView) view.findViewById(R.id.tv_join_qqqun);
        joinQQGroupTv.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 33f, Color.WHITE, 1f, 0xff29ca83));
        joinQQGroupTv.setOnClickListener(this);
        inviteDetailTv = (TextView) view.findViewById(R.id.inviteDetailTv);
        recyclerView_rule = (RecyclerView) view.findViewById(R.id.recyclerView_rule);
        // Vertical scrolling is turned off, so this list never scrolls on its own.
        recyclerView_rule.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_share = (RecyclerView) view.findViewById(R.id.recyclerView_share);
        // Both lists exist before any request starts, so the callbacks can clear and add to them.
        ruleItems = new ArrayList<>();
        ruleAdapter = new RuleAdapter(getContext(), ruleItems);
        recyclerView_rule.setAdapter(ruleAdapter);
        shareInfosBeans = new ArrayList<>();
        initInstro();
        // Shows the initial count of 0 before the server value arrives.
        setFansCount();
        initMarqueeData();
        // Requests start last, after every view field they write to has been assigned.
        getJingGongData();
    }

    /**
     * Public and null-checked so it can be called before initView has assigned the text view.
     */
    public void setFansCount() {
        if (tv_fanscount != null) {
            tv_fanscount.setText(fansCount + "人");
        }
    }

    private void getJingGongData() {
        if (getContext() == null) {
            return;
        }
        // The host activity must be an ActBase; putSignParams supplies the request parameters. If
        // the activity is null, no request is made and the share data is never loaded.
        ActBase actBase = (ActBase) getActivity();
        if (actBase != null) {
            NetRequestUtil.getInstance(getContext()).post(2, "/api/invite/data", actBase.putSignParams(), new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    MyLog.e("invite/data:" + result);
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        JSONObject userInviteInfoObject = resultObject.optJSONObject("userInviteInfo");
                        // optInt gives 0 when posType is missing, and the share request then uses
                        // "0".
                        posType = resultObject.optInt("posType");
                        skillUrl = resultObject.optString("skillUrl");
                        String inviteDetailStr = resultObject.optString("explainTxt");
                        // explainTxt is rendered as HTML; a missing key gives an empty string and
                        // an empty label.
                        inviteDetailTv.setText(Html.fromHtml(inviteDetailStr));
                        JSONArray explainTxtInfoList = JSONUtil.GetJSONArrayFromJSONObject(result, "explainTxtInfos");
                        // The rule rows are replaced only when a non-empty array arrives;
                        // otherwise the previous rows stay on screen.
                        if (explainTxtInfoList != null && explainTxtInfoList.length() > 0) {
                            ruleItems.clear();
                            for (int i = 0; i < explainTxtInfoList.length(); i++) {
                                JSONObject ruleItem = explainTxtInfoList.optJSONObject(i);
                                // Elements that are not JSON objects are skipped rather than added
                                // as empty rows.
                                if (ruleItem != null) {
                                    RuleItem item = new RuleItem(ruleItem.optString("leftText1"),
                                            ruleItem.optString("leftText2"),
                                            ruleItem.optString("rightText"));
                                    ruleItems.add(item);
                                }
                            }
                            ruleAdapter.notifyDataSetChanged();
                        }
                        JSONObject qqgroupInfoObject = resultObject.optJSONObject("qqgroupInfo");
                        if (qqgroupInfoObject != null) {
                            String qqCode = qqgroupInfoObject.optString("qqCode");
                            // setText resets the label on each refresh before the coloured number
                            // is appended, so refreshes do not stack numbers.
                            groupNumberTv.setText("群号：");
                            SpannableStringBuilder qqCodeSSB = new SpannableStringBuilder(qqCode);
                            // The span covers the whole group number, from 0 to its length.
                            qqCodeSSB.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_1_1)), 0, qqCode.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            groupNumberTv.append(qqCodeSSB);
                            currentKey = qqgroupInfoObject.optString("qqKey");
                        }
                        if (userInviteInfoObject != null) {
                            int tatolPoint = userInviteInfoObject.optInt("totalPoint");
                            totalPayTribute = userInviteInfoObject.optInt("taskPoint");
                            fansCount = userInviteInfoObject.optInt("count");
                            // The total is formatted by Tool.getJifen from totalPoint and shown
                            // with a "元" suffix.
                            totalInviteValueTv.setText(Tool.getJifen(tatolPoint, 0, false) + "元");
                        }
                        todayPayTribute = resultObject.optInt("todayPoint");
                        int todayCount = resultObject.optInt("todayCount");
                        // The today field shows todayCount, a head count, not todayPoint.
                        todayInviteValueTv.setText(todayCount + "人");

                        yesterdayPayTribute = resultObject.optInt("yesterdayPoint");
                        setJingong();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Called after parsing so that the share request uses the posType from this
                    // same response.
                    getShareDatas();

                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    baseObj.showToast(errorMsg);
                    // Failures still load the share channels, using whatever posType was last
                    // stored.
                    getShareDatas();
                }

                @Override
                public void onNetError(String error) {
                    getShareDatas();
                }
            });
        }
    }

    private void getShareDatas() {
        RequestShareDataUtil.getInstance().
                requestShareData(getActivity(), String.valueOf(posType), "/api/invite/share/data", new ShareDateCallback<ShareBean, List<ShareBean.ShareInfosBean>>() {
                    @Override
                    public void onRequestSuccess(ShareBean bean, List<ShareBean.ShareInfosBean> datas) {
                        shareDataBean = bean;
                        shareInfosBeans.clear();

                        shareInfosBeans.addAll(datas);
                        // Four or fewer channels fill one non-scrolling grid row with one column
                        // each; Math.max keeps the span at least 1 when the list is empty. For
                        // example, 3 channels give 3 columns, and 6 channels give a horizontal
                        // row.
                        if (shareInfosBeans.size() <= 4) {
                            recyclerView_share.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, shareInfosBeans.size())) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });
                        } else {
                            recyclerView_share.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });
                        }

                        // A new adapter is built for each response because the layout manager may
                        // also have changed.
                        currencyShareAdapter = new CShareAdapter(getContext(), shareInfosBeans);
                        currencyShareAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<ShareBean.ShareInfosBean>() {
                            @Override
                            public void onClick(View v, RecyclerView.ViewHolder holder, ShareBean.ShareInfosBean data, int position) {
                                // Share type -1 opens the QR-code poster screen with the whole
                                // share bean; any other type is handed to ShareNewUtil with that
                                // type.
                                if (data.getShareType() != -1) {
                                    new ShareNewUtil(getActivity()).doShare(data, data.getShareType());
                                } else {
                                    MobclickAgent.onEvent(getContext(), "yaoqing_yqgl_wayq", Tool.getVersionName(getContext()));
                                    Intent intent = new Intent(getContext(), TuiGuangErWeiMaActivity.class);
                                    intent.putExtra("param_sharedata", shareDataBean);
                                    startActivity(intent);
                                }
                            }
                        });
                        recyclerView_share.setAdapter(currencyShareAdapter);
                    }
                });
    }

    /**
     * 显示京贡
     */
    private void setJingong() {
        // Only the fan count is refreshed; the other tribute fields are stored but not shown here.
        setFansCount();
    }

    private void startMarqueeTextView() {
        // The index restarts at 0, and an empty list starts no loop at all.
        numberIndex = 0;
        if (marqueeStrList.size() > 0) {
            showNextItem();
        }
    }

    /**
     * Shows one marquee entry, then re-posts itself every 5 s. The loop ends when the view is
     * destroyed or the activity is gone or finishing.
     */
    private void showNextItem() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        marquee = marqueeStrList.get(numberIndex);

        // The scroll view advances first, so getNextView returns the child about to slide in, and
        // it is filled before showNext animates it.
        inviteAutoVerticalScrollView.next();
        View view = inviteAutoVerticalScrollView.getNextView();
        CustomImageView headImageView = (CustomImageView) view.findViewById(R.id.img_header);
        if (headImageView != null) {
            headImageView.setBorderWidth(1);
            headImageView.setBorderColor(0xAAFFFFFF);
            String headURL = marquee.get("pic");
        }
        TextView tvTit = (TextView) view.findViewById(R.id.tv_text);
        if (tvTit != null) {
            // Tip titles are rendered as HTML.
            tvTit.setText(Html.fromHtml(marquee.get("message")));
        }

        inviteAutoVerticalScrollView.showNext();

        // With 3 entries the shown order is 0, 1, 2, 0, 1, and so on.
        numberIndex++;
        if (numberIndex >= marqueeStrList.size()) {
            numberIndex = 0;
        }
        // Schedules the next entry; this is the only way the loop keeps running.
        baseObj.handler.postDelayed(runnableMarquee, 5000);
    }

    /**
     * A single Runnable instance is kept so that removeCallbacks in onDestroyView matches the one
     * that was posted.
     */
    Runnable runnableMarquee = () -> showNextItem();

    Random random = new Random();

    private void initMarqueeData() {
        // A new list is made on each call, and the callback below appends to it.
        marqueeStrList = new ArrayList<>();

        ActBase activity = (ActBase) getActivity();
        if (activity != null) {
            NetRequestUtil.getInstance(getActivity()).post(1, "/api/invite/order/tips", activity.putSignParams(), new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        JSONArray ja = resultObj.optJSONArray("inviteTipsInfos");

                        if (ja != null && ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                String title = ja.optJSONObject(i).optString("title");
                                HashMap<String, String> record = new HashMap<>();

                                record.put("message", title);
                                marqueeStrList.add(record);
                            }
                            // The loop starts only after at least one tip has been added; a failed
                            // or empty response leaves the marquee blank.
                            startMarqueeTextView();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                }

                @Override
                public void onNetError(String error) {
                }
            });
        }
    }

    private void initInstro() {

    }


    @Override
    public void onClick(View v) {
        // Taps on invite, fans and strategy also log an analytics event before acting.
        int id = v.getId();
        Intent intent = null;
        switch (id) {
            case R.id.tv_gotoInvite:
                MobclickAgent.onEvent(getContext(), "yaoqing_ljyq", Tool.getVersionName(getContext()));

                // Until the share data has loaded, the invite button does nothing.
                if (shareInfosBeans != null && shareInfosBeans.size() > 0) {
                    new CShareDialog(getActivity(), shareDataBean, shareInfosBeans, "/api/invite/share/data").show();
                }

                break;

            case R.id.ll_fans:
                MobclickAgent.onEvent(getContext(), "yaoqing_ljyq_0", Tool.getVersionName(getContext()));
                intent = new Intent(getContext(), FansActivity.class);
                break;
            case R.id.inviteStrategyTv:
                MobclickAgent.onEvent(getContext(), "yaoqing_yqgl", Tool.getVersionName(getContext()));
                MobclickAgent.onEvent(getContext(), "XSH_yqgl");
                // skillUrl is null if the invite data has not loaded yet.
                String validateUrl = Tool.getValidateUrl(getContext(), skillUrl);
                intent = new Intent(getContext(), ActXHJ.class);
                intent.putExtra("title", "邀请攻略");
                intent.putExtra("loadurl", validateUrl);
                break;
            case R.id.tv_join_qqqun:
                if (!TextUtils.isEmpty(currentKey)) {
                    MobclickAgent.onEvent(getContext(), "yaoqing_jq", Tool.getVersionName(getContext()));
                    Tool.joinQQGroup(getContext(), currentKey);
                }
                break;
        }
        // Only the fans and strategy cases build an intent; the invite and group cases act
        // directly and leave it null.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh repeats the invite-data request, which then reloads the share channels; the
        // marquee tips are not requested again.
        getJingGongData();
        // The spinner is hidden after a fixed 1 s, whether or not the requests have finished.
        baseObj.handler.postDelayed(() -> refreshLayout.setRefreshing(false), 1000);
    }

    @Override
    public void onDestroyView() {
        // Removing the pending runnable ends the marquee loop so it no longer writes to views
        // after they are destroyed.
        baseObj.handler.removeCallbacks(runnableMarquee);
        super.onDestroyView();
    }

    /**
     * One rule row: title comes from leftText1, subTitle from leftText2 and point from rightText.
     */
    private class RuleItem {
        public String title;
        public String subTitle;
        public String point;


        public RuleItem(String title, String subTitle, String point) {
            this.title = title;
            this.subTitle = subTitle;
            this.point = point;
        }


    }

    /**
     * Binds rule rows to item_share_rule; it reads ruleItems through getDatas.
     */
    private class RuleAdapter extends BaseRecyclerAdapter<RuleItem> {

        public RuleAdapter(Context context, List<RuleItem> datas) {
            super(context, R.layout.item_share_rule, datas);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, RuleItem data, int position) {
            TextView title = (TextView) holder.getView(R.id.tv_title);
            TextView subtitle = (TextView) holder.getView(R.id.tv_subtitle);
            TextView point = (TextView) holder.getView(R.id.tv_point);
            View bottomline = (View) holder.getView(R.id.view_bottomline);

            title.setText(Html.fromHtml(data.title));
            subtitle.setText(Html.fromHtml(data.subTitle));
            point.setText(Html.fromHtml(data.point));

            // Visibility is reset on every bind because holders are reused; only the last row
            // hides its divider line.
            bottomline.setVisibility(View.VISIBLE);
            if (position == getDatas().size() - 1) {
                bottomline.setVisibility(View.GONE);
            }

            // The subtitle line is shown only when Tool.isEmptyNull reports the text as non-empty.
            subtitle.setVisibility(View.GONE);
            if (!Tool.isEmptyNull(data.subTitle)) {
                subtitle.setVisibility(View.VISIBLE);
            }


        }
    }

}
