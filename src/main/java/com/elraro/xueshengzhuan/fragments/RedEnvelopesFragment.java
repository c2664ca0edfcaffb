/*
 * Shows a centered reward pop-up with a title and point amount, one high-priced task row, a
 * rotating image and a banner ad. The constructor stores its arguments and hands the layout to
 * initXml. initView then wires the views, starts a countdown message on myHander, begins the
 * rotation, requests task data and loads the ad. The task list starts with one placeholder row,
 * which the network response replaces with at most one record. The ad enters adContainer only
 * after it renders.
 */
package com.elraro.xueshengzhuan.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.UploadPicForDeepTaskActivity;
import com.elraro.xueshengzhuan.adapter.GaoETaskAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.bean.HighPricedTaskBean;
import com.elraro.xueshengzhuan.dialog.BaseDialog;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedEnvelopesFragment extends BaseDialog {

    private String title;
    private String point;
    /**
     * When false, initView sets the watch-video button to GONE.
     */
    private boolean showWatchAdButton;
    TextView tvShareTitle;
    TextView tvCountMoney;
    RecyclerView fragment_home_rvShare;
    ViewGroup adContainer; // 广告位
    ImageView sign_quan;
    View tv_watch_videoad;
    private GaoETaskAdapter mHighPricedTaskAdapter;
    /**
     * initView seeds this with one placeholder row. getGaoETaskData clears and refills it in place
     * before notifying mHighPricedTaskAdapter.
     */
    List<HighPricedTaskBean.PageInfoBean.RecordListBean> mDatas = new ArrayList<>();

    /**
     * title and point are shown as given in tvShareTitle and tvCountMoney. The fields and myHander
     * are assigned before initXml because initView reads them.
     */
    public RedEnvelopesFragment(Context context,String title,String point,boolean showWatchAdButton) {
        super(context, R.style.MyDialogStyleTopIn);
        this.title = title;
        this.point = point;
        this.showWatchAdButton = showWatchAdButton;
        myHander = new MyHander();
        initXml(R.layout.fragment_red_envelopes);
    }

    /**
     * 获取高额任务
     */
    public void getGaoETaskData() {
        // Requests need ActBase for the basic and signed parameters. Any other context, or null,
        // makes this a no-op and leaves the placeholder row showing.
        if (mContext == null || !(mContext instanceof ActBase)) {
            return;
        }
        ActBase activity = (ActBase) mContext;
        HashMap<String, String> taskParam = activity.getBasicParam();
        taskParam.put("pageIndex", "1");
        // Only page 1 is posted, with signed params. onNetError and onFail do nothing, so on
        // failure the rows already shown stay.
        NetRequestUtil.getInstance(activity).post(1, "/api/capture/data", activity.putSignParams(taskParam), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String datas) {
                MyLog.e("HIGH_PRICED_TASK>>" + datas);
                HighPricedTaskBean highPricedTaskBean = null;
                // A parse exception is only printed. highPricedTaskBean stays null and the list is
                // left unchanged.
                try {
                    highPricedTaskBean = new Gson().fromJson(datas, HighPricedTaskBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (highPricedTaskBean != null) {
                    HighPricedTaskBean.PageInfoBean pageInfo = highPricedTaskBean.getPageInfo();
                    if (pageInfo != null) {
                        // Clearing drops the -100 placeholder, and from here the list holds at
                        // most one record.
                        mDatas.clear();
                        List<HighPricedTaskBean.PageInfoBean.RecordListBean> recordList = pageInfo.getRecordList();
                        List<HighPricedTaskBean.PageInfoBean.RecordListBean> unuploadData = new ArrayList<>();
                        for (HighPricedTaskBean.PageInfoBean.RecordListBean recordData :recordList) {
                            // Only records with userStatus -1 qualify, and just the first of them
                            // is kept. For example, statuses [0, -1, -1] leave the second record
                            // alone in the list, and no -1 at all leaves the list empty.
                            if (recordData.getUserStatus() == -1){
                                unuploadData.add(recordData);
                            }
                        }
                        if (unuploadData.size()>=1) {
                            mDatas.add(unuploadData.get(0));
                        }
                        mHighPricedTaskAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onNetError(String netErrorMsg) {
            }

            @Override
            public void onFail(int what, String failMsg) {
            }

        });
    }

    /**
     * 加载 banner 广告位
     */
    private void loadBanner() {
        // Each call picks one slot ID uniformly at random from AppContext.popWindowIds.
        int adRandomID = random.nextInt(AppContext.popWindowIds.length);
        String codeID = AppContext.popWindowIds[adRandomID];
        startTime = System.currentTimeMillis();
        MyLog.e("使用信息流id：" + codeID);
        // The ad width is the dialog width stored by setPadding minus 24 dp, and the height
        // follows a 375:270 ratio. A 276 dp width gives 276*270/375 = 198.72, which is truncated
        // to 198 dp.
        float expressWidth = DisplayUtil.px2dip((width - DisplayUtil.dp2px(24)));
        float expressHeight = (int) (expressWidth * 270 / 375);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);;
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeID) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressWidth, expressHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                MyLog.e("穿山甲showBannerVideo onError : " + code + ", " + message);
                // On a load failure the container is emptied, removing any earlier ad view.
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first returned ad is used. An empty or null result leaves the container
                // as it was.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        MyLog.e("穿山甲bannerVideoAd render fail:" + (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        MyLog.e("穿山甲bannerVideoAd render suc:" + (System.currentTimeMillis() - startTime));
                        // The rendered view replaces any previous content. The container is made
                        // visible only here, so it keeps its layout visibility until an ad
                        // renders.
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                        if (adContainer.getVisibility() != View.VISIBLE) {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
                //dislike设置
                mTTAd.setDislikeCallback(((Activity)mContext), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        //用户选择不喜欢原因后，移除广告展示
                        adContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // The listeners above are attached before render() so they receive its success or
                // failure callback.
                mTTAd.render();
            }
        });
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        int systemWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // The dialog width is 900/1080 of the screen: a 1080 px screen gives 900 px and a 720 px
        // screen gives 600 px. The value is kept in width for loadBanner.
        width = (int) (systemWidth * 900 / 1080.0F);
        lp.width = width;
        window.setAttributes(lp);
    }

    @Override
    protected void initView(View view) {
        sign_quan = view.findViewById(R.id.sign_quan);
        ivClosePopuWindow = view.findViewById(R.id.ivClosePopuWindow);
        tv_watch_videoad = view.findViewById(R.id.tv_watch_videoad);
        tvShareTitle = view.findViewById(R.id.tvShareTitle);
        tvCountMoney = view.findViewById(R.id.tvCountMoney);
        adContainer = view.findViewById(R.id.ll_ad);
        fragment_home_rvShare = view.findViewById(R.id.fragment_home_rvShare);
        /**fragment_home_rvShare占位item*/
        for(int i=0;i<1;i++){
            HighPricedTaskBean.PageInfoBean.RecordListBean recordListBean = new HighPricedTaskBean.PageInfoBean.RecordListBean(-100);
            mDatas.add(recordListBean);
        }
        mHighPricedTaskAdapter = new GaoETaskAdapter(mContext, mDatas,1);
        fragment_home_rvShare.setAdapter(mHighPricedTaskAdapter);
        // Vertical scrolling is disabled so the single row stays fixed inside the dialog.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        fragment_home_rvShare.setLayoutManager(linearLayoutManager);
        mHighPricedTaskAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<HighPricedTaskBean.PageInfoBean.RecordListBean>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, HighPricedTaskBean.PageInfoBean.RecordListBean recordListBean, int position) {
                // Placeholder rows do nothing. A real row logs an analytics event with the app
                // version, then opens UploadPicForDeepTaskActivity with the record under
                // param_page_data.
                if (recordListBean.getType()==-100){
                    return;
                }
                MobclickAgent.onEvent(getContext(), "zhuanq_sdz_rwdj", Tool.getVersionName(getContext()));
                mContext.startActivity(new Intent(getContext(), UploadPicForDeepTaskActivity.class).putExtra("param_page_data",recordListBean));
            }
        });
        tvShareTitle.setText(title);
        tvCountMoney.setText(point);
        ivClosePopuWindow.setOnClickListener(view1 -> dismiss());
        tv_watch_videoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then code 1 with no payload goes to mSureCallback
                // if one is set.
                dismiss();
                if (mSureCallback != null) {
                    mSureCallback.sure(1, null);
                }
            }
        });
        tv_watch_videoad.setVisibility(showWatchAdButton?View.VISIBLE:View.GONE);
        // The countdown label starts at COINT_DOWN seconds, with the close button hidden and the
        // dialog not cancelable. myHander receives message 1 after one second.
        tv_countdown = view.findViewById(R.id.tv_countdown);
        tv_countdown.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 20, 0xFFAFAFAF, 0, 0));
        tv_countdown.setText(COINT_DOWN + "秒");
        tv_countdown.setVisibility(View.VISIBLE);
        ivClosePopuWindow.setVisibility(View.GONE);
        setCancelable(false);
        myHander.sendEmptyMessageDelayed(1, 1000);
        sartAnimation();
        // The task request and the banner load both run asynchronously, and their callbacks use
        // views found above, so those lookups must come first.
        getGaoETaskData();
        loadBanner();
    }

    /**
     * Rotates sign_quan with the rotate_quanquan animator, overriding its interpolator to linear
     * and its duration to 3 seconds.
     */
    private void sartAnimation(){
        // initialize a Animator by loading an XML file.
        Animator zoomAnimator =
                AnimatorInflater.loadAnimator(mContext, R.animator.rotate_quanquan);
        zoomAnimator.setInterpolator(new LinearInterpolator());
        zoomAnimator.setDuration(3*1000); // 3s
        zoomAnimator.setTarget(sign_quan);
        zoomAnimator.start();;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
