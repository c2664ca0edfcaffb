/*
 * Builds the personal "mine" screen: it shows the stored user's avatar, nickname, role, ID and two
 * point totals, a rolling banner, and a fixed menu list, and it sends each tap to another
 * activity. initView binds every view, then builds the menu and starts two signed POSTs.
 * /api/mine/about fills the support contacts into the menu row, the business label and
 * preferences, and /api/mine/data fills bannerBeanList and starts the banner. onResume re-reads
 * the stored user each time, so point totals and the avatar follow changes made elsewhere.
 * openMyQrcode uses the isReq0 flag so that only one QR-code request is in flight at a time.
 */
package com.elraro.xueshengzhuan.fragments.update329;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.ActAboutUs;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.ActNotifierList;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.IncomeRankingActivity;
import com.elraro.xueshengzhuan.InviteFriendActivity;
import com.elraro.xueshengzhuan.MeiRiHongBaoActivity;
import com.elraro.xueshengzhuan.MineActivity;
import com.elraro.xueshengzhuan.PersonalActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.RecordOfInComeActivity;
import com.elraro.xueshengzhuan.SettingActivity;
import com.elraro.xueshengzhuan.TuiGuangErWeiMaActivity;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.bean.HomeVertivalRollingBean;
import com.elraro.xueshengzhuan.bean.QrcodeBean;
import com.elraro.xueshengzhuan.db.CacheUtil;
import com.elraro.xueshengzhuan.entity.Share;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.fragments.BaseFragment;
import com.elraro.xueshengzhuan.newnetframwork.config.ProjectInit;
import com.elraro.xueshengzhuan.util.BannerImageLoader;
import com.elraro.xueshengzhuan.util.DataCleanManager;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.MarketUtils;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.ParseBannerClickUril;
import com.elraro.xueshengzhuan.util.StorageUtils;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.elraro.xueshengzhuan.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    private FrameLayout layoutMessage;
    private LinearLayout layoutkyYuE, layoutZongShouYi;
    private View msgRedPoint;
    private ImageView ivSetting;
    private TextView tvShengFeng, tvUserNickName, tvYuJiShouYi, tvZongShouYi, tv_business;
    private CircleImageView imgHead;
    private View viewNotice;
    /**
     * Set from the "lotteryUrls" array of the /api/mine/data response; it stays null when that key
     * is absent.
     */
    private JSONArray lotteryUrls;
    private String lotteryDrawUrl;
    private Banner ivXshDsj;
    private String cacheADJson;
    /**
     * onStop writes this to the "xshb_time" preference only while it is greater than zero.
     */
    private long midTime;
    private TextView tvId;
    private RecyclerView recyclerView;
    MineAdapter mineAdapter;
    /**
     * Menu rows in display order. getQQQunInfo edits the row with id 3 in place and then refreshes
     * mineAdapter, so this list must be built before that response arrives.
     */
    List<MineData> list;
    private String randomUrl;
    private MarketUtils marketUtils;
    /**
     * Both contact values start empty and are replaced by the "action" of the matching
     * /api/mine/about item. Each one is inserted as the uin in the chat URI built on tap.
     */
    private String businessQQ = "";
    private String guanfangkefuQQ = "";
    /**
     * True while a /api/user/qrcode request is pending. Every callback path of openMyQrcode resets
     * it to false.
     */
    private AtomicBoolean isReq0 = new AtomicBoolean(false);

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        // Created before initView because the menu's "rate us" branch reads marketUtils.
        marketUtils = new MarketUtils(getActivity());
        initView(view);
        return view;
    }

    @Override
    public void onStop() {

        super.onStop();
        // A zero or negative value is never stored, so any earlier saved time is kept.
        if (midTime > 0) {
            baseObj.appContext.setLong("xshb_time", midTime);
        }
    }

    /**
     * 更新可预收益，总收益
     */
    public void updateYuE() {
        // The value shown in tvZongShouYi comes from getAvailable_points_count, and the value in
        // tvYuJiShouYi comes from getPoints_count. Both are formatted by Tool.getJifen with
        // arguments 2 and false. The method is public so the host can refresh the figures without
        // a resume.
        User user = baseObj.appContext.getUser_2();
        tvZongShouYi.setText(Tool.getJifen(user.getAvailable_points_count(), 2, false));
        tvYuJiShouYi.setText(Tool.getJifen(user.getPoints_count(), 2, false));
    }

    private void setUserInfo() {
        User user = baseObj.appContext.getUser_2();
        if (user != null) {
            // Loads the avatar URL into imgHead and passes R.drawable.headpic to
            // ImageUtil.loadImg.
            ImageUtil.loadImg(getContext(), user.getHeadUrl(), imgHead, R.drawable.headpic);
        }
        tvUserNickName.setText(user.getNickname());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so values changed in PersonalActivity or by other
        // screens show without rebuilding the view.
        updateYuE();
        setUserInfo();
    }

    private void initRollingBanner() {
        // Image URLs are copied in list order, so banner position i matches bannerBeanList index i
        // in the click listener. With an empty list the banner is hidden instead of started.
        // Slides change every 4000 ms.
        if (bannerBeanList.size() > 0) {
            ivXshDsj.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < bannerBeanList.size(); i++) {
                list.add(bannerBeanList.get(i).getPic());
            }
            ivXshDsj.setImages(list);
            ivXshDsj.setImageLoader(new BannerImageLoader());
            ivXshDsj.setDelayTime(4000);
            ivXshDsj.start();
        } else {
            ivXshDsj.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here. All views, including tv_business, and the menu adapter must exist before
     * getQQQunInfo and getMyInfoData run, because their callbacks write to them.
     */
    private void initView(View view) {
        View fillHeight = view.findViewById(R.id.fillHeightView);
        View vstatusbar = view.findViewById(R.id.view_statusbar);
        View viewTopBg = view.findViewById(R.id.view_topbg);
        msgRedPoint = view.findViewById(R.id.homeMsgView);
        // Sizing only happens when the layout contains view_statusbar. On API 19 and above, both
        // spacers get the stored "statusbar_height", and the top background gets 192 dp plus that
        // height. For example, with a stored height of 63 px and dp2px(192) equal to 576 px, the
        // background is 639 px tall. Below API 19, both spacers collapse to 0 and the background
        // is just 192 dp.
        if (vstatusbar != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                fillHeight.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, baseObj.appContext.getInt("statusbar_height")));
                viewTopBg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(192) + baseObj.appContext.getInt("statusbar_height")));
                vstatusbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, baseObj.appContext.getInt("statusbar_height")));
            } else {
                fillHeight.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                viewTopBg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(192)));
                vstatusbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
        }
        User user = baseObj.appContext.getUser_2();
        ivXshDsj = view.findViewById(R.id.ivXshDsj);
        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.homeMsgArea).setOnClickListener(this);
        // Reads cache slot 3 from CacheUtil into cacheADJson.
        cacheADJson = new CacheUtil(getContext()).getCache(3);

        ImageView imageView_meirihongbao = view.findViewById(R.id.img_meirihongbao);
        imageView_meirihongbao.setOnClickListener(this);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_meirihongbao);
        // Keeps the last animation frame on screen instead of snapping back when the run ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener restarts the same animation with a 3000 ms start offset, so the
                // red-packet icon repeats indefinitely with a pause between runs.
                animation.setStartOffset(3000);
                animation.setFillAfter(true);
                imageView_meirihongbao.startAnimation(animation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView_meirihongbao.startAnimation(animation);


        layoutkyYuE = (LinearLayout) view.findViewById(R.id.layoutkyYuE);
        layoutZongShouYi = (LinearLayout) view.findViewById(R.id.layoutZongShouYi);
        tvId = view.findViewById(R.id.tvId);

        // Shows the stored user's id after an "ID:" prefix.
        tvId.setText("ID:" + user.getId());

        tvShengFeng = (TextView) view.findViewById(R.id.tvShengFeng2);
        tvYuJiShouYi = (TextView) view.findViewById(R.id.tvYuJiShouYi);
        tvZongShouYi = (TextView) view.findViewById(R.id.tvZongShouYi);

        layoutMessage = (FrameLayout) view.findViewById(R.id.layoutMessage);
        tvUserNickName = (TextView) view.findViewById(R.id.tvUserNickName);
        ivSetting = (ImageView) view.findViewById(R.id.ivSetting);
        viewNotice = view.findViewById(R.id.viewNotice);
        imgHead = (CircleImageView) view.findViewById(R.id.imgHead);
        view.findViewById(R.id.editInfoArea).setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutkyYuE.setOnClickListener(this);
        layoutZongShouYi.setOnClickListener(this);
        ivXshDsj.setOnBannerListener(position -> {
            MobclickAgent.onEvent(getContext(), "Home_tx_banner", Tool.getVersionName(getContext()));

            // Guards against a position past bannerBeanList. The list is cleared at the start of
            // getMyInfoData, so it can be shorter than the set of images the banner still shows.
            if (position >= bannerBeanList.size()) {
                return;
            }
            MobclickAgent.onEvent(getContext(), "ME_banner");
            HomeVertivalRollingBean bean = bannerBeanList.get(position);
            //解析所有的点击动作
            MobclickAgent.onEvent(getContext(), "my_share_banner");
            // ParseBannerClickUril decides what to open from the bean's type and action fields.
            ParseBannerClickUril.doClickVerticalRollingItem(getActivity(), bean);
        });

        // Role 1 or below, 10 and 11 each get their own label. Any other role leaves the label as
        // the layout defines it.
        if (user.getRole() <= 1) {
            tvShengFeng.setText("学生");
        } else if (user.getRole() == 10) {
            tvShengFeng.setText("班长");
        } else if (user.getRole() == 11) {
            tvShengFeng.setText("会长");
        }
        if (user != null)
            tvUserNickName.setText(user.getNickname());
        ivSetting.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        view.findViewById(R.id.layoutBusiness).setOnClickListener(this);
        // The business contact button gets a gradient drawable built by DrawableUtil with argument
        // 20f and color 0xFF22B379.
        view.findViewById(R.id.tv_business_contact).setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 20f, 0, 1, 0xFF22B379));
        tv_business = view.findViewById(R.id.tv_business);
        // This text stays until /api/mine/about returns a "商务QQ" item, which replaces it with that
        // item's action.
        tv_business.setText("QQ:123456789");
        // The menu must exist before getQQQunInfo starts, because its success path edits list and
        // calls mineAdapter.notifyDataSetChanged.
        initRecyclerView();
        getQQQunInfo();
        getMyInfoData();

    }

    private void initRecyclerView() {
        // The layout manager reports that it cannot scroll vertically, so the menu list never
        // scrolls on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        list = new ArrayList<>();
        User user = baseObj.appContext.getUser_2();
        // The VIP row is added only for vipType 1 or 2. Because clicks switch on MineData.id,
        // leaving this row out does not shift the other rows' actions.
        if (user.getVipType() == 1 || user.getVipType() == 2) {
            list.add(new MineData(0, R.mipmap.choudajiang, "我的VIP", "", 0, false));
        }
        list.add(new MineData(6, R.mipmap.icon_mine_qrcode, "邀请二维码", "", 0, false));
        list.add(new MineData(8, R.mipmap.ic_personal_invite, "推广赚钱", "", 0, false));
        list.add(new MineData(2, R.mipmap.ic_personal_clear_cache, "清除缓存", "", 0, false));
        // At this point guanfangkefuQQ is normally still empty, so MineAdapter hides this gray
        // subtitle until getQQQunInfo fills it in.
        list.add(new MineData(3, R.mipmap.kefuqun, "官方客服QQ", guanfangkefuQQ, 0xff999999, false));
        list.add(new MineData(5, R.mipmap.ic_personal_about_self, "关于和设置", "", 0, false));
        mineAdapter = new MineAdapter(getContext(), list);
        recyclerView.setAdapter(mineAdapter);
        mineAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<MineData>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, MineData data, int position) {
                // Actions are chosen by the row's id, not its position. Ids 1, 4 and 7 have
                // branches even though no row with those ids is added in initRecyclerView.
                switch (data.id) {
                    case 0:
                        MobclickAgent.onEvent(getContext(), "ME_vip");
                        //vip收益
                        // The host setting (as ProjectInit reads it: property, then pref) points the page at another host.
                        String vipHost = System.getProperty(ProjectInit.PROPERTY_API_HOST, baseObj.appContext.getString(ProjectInit.KEY_API_HOST));
                        vipHost = TextUtils.isEmpty(vipHost) ? "http://203.0.113.10" : vipHost.contains("://") ? vipHost : "http://" + vipHost;
                        String vipUrl = Tool.getValidateUrl(getContext(), vipHost.replaceAll("/+$", "") + "/user_vip.html");
                        Intent vipIntent = new Intent(getContext(), ActXHJ.class);
                        vipIntent.putExtra("title", "VIP会员");
                        vipIntent.putExtra("loadurl", vipUrl);
                        vipIntent.putExtra("funcName", "VIP收益榜");
                        startActivity(vipIntent);
                        break;
                    case 1://收益榜
                        MobclickAgent.onEvent(getContext(), "Home_tx_phb", Tool.getVersionName(getContext()));
                        startActivity(new Intent(getContext(), IncomeRankingActivity.class));
                        break;

                    case 2://清除缓存
                        MobclickAgent.onEvent(getContext(), "Home_tx_qlhc", Tool.getVersionName(getContext()));
                        // After DataCleanManager clears the app caches, the "task" path from
                        // StorageUtils is also deleted if it exists. The success toast is shown
                        // regardless of what either step did.
                        DataCleanManager.clearAllCache(getActivity());
                        String concurrentDownLoadPath = StorageUtils.getCacheByFolder(getActivity(), "task");
                        File fileconcurrentDownLoadPath = new File(concurrentDownLoadPath);
                        if (fileconcurrentDownLoadPath.exists()) {
                            fileconcurrentDownLoadPath.delete();
                        }
                        baseObj.showToast("清除成功");
                        break;
                    case 3:
                        // The chat link opens only if the package com.tencent.mobileqq is
                        // installed. Otherwise a toast says the client is missing.
                        if (Tool.checkApkExist(getContext(), "com.tencent.mobileqq")) {
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + guanfangkefuQQ + "&version=1";
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } else {
                            baseObj.showToast("您尚未安装QQ客户端！");
                        }
                        break;
                    case 4:
                        MobclickAgent.onEvent(getContext(), "Home_tx_jcgx", Tool.getVersionName(getContext()));
                        // The version check belongs to the hosting MineActivity. It is skipped
                        // when the fragment is detached and getActivity returns null.
                        MineActivity ma = (MineActivity) getActivity();
                        if (ma != null) {
                            ma.baseCheckVersion();
                        }
                        break;
                    case 5:
                        MobclickAgent.onEvent(getContext(), "Home_tx_gyxsz", Tool.getVersionName(getContext()));
                        Intent intent = new Intent(getContext(), ActAboutUs.class);
                        // Passes extra "idindex" with value 8 to ActAboutUs.
                        intent.putExtra("idindex", 8);
                        startActivity(intent);
                        break;
                    case 6:
                        MobclickAgent.onEvent(getContext(), "Home_tx_fxpy", Tool.getVersionName(getContext()));
                        //分享朋友
                        openMyQrcode();
                        break;
                    case 7:
                        MobclickAgent.onEvent(getContext(), "Home_tx_ghp", Tool.getVersionName(getContext()));
                        //给好评
                        if (marketUtils != null) {
                            // A chooser dialog is offered only when at least one app-market
                            // package is found. Otherwise a toast reports that none is installed.
                            ArrayList<Share> resultList = marketUtils.queryInstalledMarketPkgs(getActivity());
                            if (resultList.size() > 0) {
                                marketUtils.shareWithDialog(resultList);
                            } else {
                                showToast("未监测到手机安装应用市场");
                            }
                        }

                        break;
                    case 8:
                        MobclickAgent.onEvent(getContext(), "Home_tx_ghp", Tool.getVersionName(getContext()));
                        startActivity(new Intent(getContext(), InviteFriendActivity.class));
                        break;
                }
            }
        });
    }

    private void openMyQrcode() {
        // The first call switches the flag from false to true and proceeds. A second tap before
        // any callback finds it already true, logs the repeat and returns.
        if (!isReq0.compareAndSet(false, true)) {
            MyLog.e("openMyQrcode repeat call.");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // posType comes from the "qrcodePosType" preference. An unset value is sent as whatever
        // getInt returns for a missing key.
        params.put("posType", String.valueOf(baseObj.appContext.getInt("qrcodePosType")));
        Map<String, String> fixedParams = FixedParamsUtil.getInstance(getContext()).getFixedParams();
        params.putAll(fixedParams);

        // The token is added before signing, so the sign covers posType, the fixed parameters and
        // the token. If signing throws, the error is printed and the request is still posted
        // without a "sign" entry.
        params.put("token", baseObj.appContext.getString("token"));
        try {
            String sign = SignUtil.mapToString(getContext(), params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(getContext()).post(1, "/api/user/qrcode", params, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("user/qrcode:" + result);
                isReq0.set(false);
                try {
                    // The raw result is parsed directly as QrcodeBean.DataBean. A non-null bean is
                    // handed to TuiGuangErWeiMaActivity under the extra key "param_sharedata". A
                    // parse error is shown as a toast.
                    QrcodeBean.DataBean bean = new Gson().fromJson(result, QrcodeBean.DataBean.class);
                    //跳转分享
                    if (bean != null) {
                        Intent intent1 = new Intent();
                        intent1.setClass(getContext(), TuiGuangErWeiMaActivity.class);
                        intent1.putExtra("param_sharedata", bean);
                        startActivity(intent1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    baseObj.showToast(e.getMessage());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Each failure path clears isReq0 so a later tap can retry.
                baseObj.showToast(errorMsg);
                isReq0.set(false);
                MyLog.e("getSystemData:" + errorMsg);
            }

            @Override
            public void onNetError(String errorMsg) {
                MyLog.e(errorMsg);
                isReq0.set(false);
                MyLog.e("getSystemData:" + errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by view id. The two balance areas open the same income record screen and
        // differ only in the analytics event. Tapping editInfoArea or imgHead opens
        // PersonalActivity. Tapping the settings icon finishes the host MineActivity.
        switch (v.getId()) {
            case R.id.img_meirihongbao:
                startActivity(new Intent(getContext(), MeiRiHongBaoActivity.class));
                break;
            case R.id.layoutMessage:
                MobclickAgent.onEvent(getContext(), "Home_tx_sz", Tool.getVersionName(getContext()));
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.layoutkyYuE:
                MobclickAgent.onEvent(getContext(), "Home_tx_kyye", Tool.getVersionName(getContext()));
                startActivity(new Intent(getContext(), RecordOfInComeActivity.class));
                break;
            case R.id.layoutZongShouYi:
                MobclickAgent.onEvent(getContext(), "Home_tx_zsy", Tool.getVersionName(getContext()));
                startActivity(new Intent(getContext(), RecordOfInComeActivity.class));
                break;
            case R.id.editInfoArea:
            case R.id.imgHead:
                MobclickAgent.onEvent(getContext(), "Home_tx_bj", Tool.getVersionName(getContext()));
                startActivity(new Intent(getContext(), PersonalActivity.class));
                break;
            case R.id.homeMsgArea:
                MobclickAgent.onEvent(getContext(), "Home_xx", Tool.getVersionName(getContext()));
                // Opens the notifier list with extra "index" set to 1.
                startActivity(new Intent(getContext(), ActNotifierList.class).putExtra("index", 1));
                break;
            case R.id.ivSetting:
                MineActivity ma = (MineActivity) getActivity();
                if (ma != null) {
                    ma.finish();
                }
                break;
            case R.id.layoutBusiness:
                if (Tool.checkApkExist(getContext(), "com.tencent.mobileqq")) {
                    // Uses businessQQ, which stays empty until /api/mine/about supplies the
                    // business contact.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + businessQQ + "&version=1";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    baseObj.showToast("您尚未安装QQ客户端！");
                }
                break;


        }
    }


    public void updateUserNickName(String nickName) {
        // Null or empty names are ignored, so the current nickname stays on screen.
        if (!TextUtils.isEmpty(nickName)) {
            tvUserNickName.setText(nickName);
        }
    }

    /**
     * Banner items from /api/mine/data, kept in the order the server sent them. Both
     * initRollingBanner and the banner click listener index into this list.
     */
    List<HomeVertivalRollingBean> bannerBeanList = new ArrayList<>();

    /**
     * Sends nothing when the fragment has no host activity or when MineActivity.putSignParams
     * returns null. Failure and network-error callbacks do nothing, so the banner keeps its
     * previous state.
     */
    private void getMyInfoData() {
        bannerBeanList.clear();
        MineActivity ma = (MineActivity) getActivity();
        if (ma != null) {
            HashMap<String, String> params = ma.putSignParams();
            if (params != null) {
                NetRequestUtil.getInstance(getContext()).post(1, "/api/mine/data", params, new HttpUtil.NewHttpRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        MyLog.e("mine/data:" + result);

                        try {
                            JSONObject jo = new JSONObject(result);
                            JSONArray arr = jo.optJSONArray("bannerInfos");
                            lotteryDrawUrl = jo.optString("lotteryDrawUrl");
                            lotteryUrls = jo.optJSONArray("lotteryUrls");


                            // initRollingBanner runs only for a non-empty "bannerInfos" array. A
                            // missing or empty array leaves the banner as it was.
                            if (arr != null && arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject js = arr.optJSONObject(i);
                                    // Each server item maps to a bean: "type" becomes the type,
                                    // "icon" the picture URL, "action" the action, and "title" the
                                    // title. Missing keys give 0 or an empty string through the
                                    // opt getters.
                                    int modelId = js.optInt("type");
                                    // 大图
                                    String appUrl = js.optString("icon");
                                    String webUrl = js.optString("action");
                                    HomeVertivalRollingBean bean = new HomeVertivalRollingBean();
                                    bean.setTitle(js.optString("title"));
                                    bean.setAction(webUrl);
                                    bean.setPic(appUrl);
                                    bean.setType(modelId);
                                    bannerBeanList.add(bean);

                                }
                                initRollingBanner();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onNetError(String errorMsg) {

                    }
                });
            }
        }
    }

    /**
     * Picks a uniformly random element and casts it to String. An empty array makes Random.nextInt
     * throw IllegalArgumentException, a non-string element throws ClassCastException, and "" is
     * returned only when the JSON lookup fails.
     */
    private String getRandomUrl(JSONArray jso) {
        Random random = new Random();
        int randomIndex = random.nextInt(jso.length());
        try {
            Object object = jso.get(randomIndex);
            return (String) object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";

    }

    private void getQQQunInfo() {
        // Signed parameters come from casting the fragment's context to ActBase, so the host must
        // be an ActBase.
        NetRequestUtil.getInstance(getContext()).post(1, "/api/mine/about", ((ActBase) getContext()).putSignParams(), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("ABOUT_US:" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    JSONArray jsonArray = jo.optJSONArray("mineAboutItemInfos");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject js = new JSONObject(jsonArray.get(i).toString());
                            int flag = js.optInt("flag");
                            String title = js.optString("title");
                            String subTitle = js.optString("subTitle");
                            String action = js.optString("action");
                            // Items are matched by their exact title text, and each item's
                            // "action" carries the value. The official-support value goes into row
                            // 3's subtitle, and the adapter is refreshed so the row shows it.
                            if ("官方客服QQ".equals(title)) {
                                guanfangkefuQQ = action;
                                for (MineData mineData : list) {
                                    if (mineData.id == 3) {
                                        mineData.subTitle = guanfangkefuQQ;
                                        break;
                                    }
                                }
                                mineAdapter.notifyDataSetChanged();

                            } else if ("商务QQ".equals(title)) {
                                businessQQ = action;
                                tv_business.setText(businessQQ);
                            } else if ("意见反馈".equals(title)) {
                                // The feedback info, user-notice URL and group key are only stored
                                // in preferences under these keys. Nothing on this screen reads
                                // them.
                                baseObj.appContext.setString("yijianfankui_info", action);
                            } else if ("用户须知".equals(title)) {
                                baseObj.appContext.setString("yonghuxuzhi_url", action);
                            } else if ("QQ群".equals(title)) {
                                baseObj.appContext.setString("qqqun_key", action);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFail(int errorCode, String errorMsg) {


            }

            @Override
            public void onNetError(String errorMsg) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK finishes the host activity. Other results just pass
        // through to the superclass.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (getActivity() != null) {
                getActivity().finish();
            }


        }
    }

    /**
     * Binds MineData rows to item_mine_func views.
     */
    class MineAdapter extends BaseRecyclerAdapter<MineData> {


        public MineAdapter(Context context, List<MineData> data) {
            super(context, R.layout.item_mine_func, data);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, MineData bean, int position) {
            View viewStub = holder.getView(R.id.view_stub);
            ImageView imgIcon = holder.getView(R.id.img_icon);
            TextView tvTitle = holder.getView(R.id.tv_title);
            TextView tvSubTitle = holder.getView(R.id.tv_sub_title);
            imgIcon.setImageResource(bean.icon);
            // Holders are recycled, so the stub and the subtitle are hidden first on every bind
            // and then shown only when the row asks for them. Without this reset, a recycled view
            // could keep another row's subtitle.
            viewStub.setVisibility(View.GONE);
            tvSubTitle.setVisibility(View.GONE);
            if (bean.showStub) {
                viewStub.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bean.subTitle)) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(bean.subTitle);
                // The subtitle color is applied only together with non-empty text. A row with an
                // empty subtitle keeps its color value unused.
                tvSubTitle.setTextColor(bean.subTitleColor);
            }

            tvTitle.setText(bean.title);

        }
    }

    /**
     * One menu row. id is the action key read by the click switch, icon is a drawable resource,
     * subTitleColor is an ARGB color applied to the subtitle text, and showStub makes the row's
     * view_stub visible.
     */
    class MineData {
        int id;
        int icon;
        String title;
        String subTitle;
        int subTitleColor;
        boolean showStub;

        public MineData(int id, int icon, String title, String subTitle, int subTitleColor, boolean showStub) {
            this.id = id;
            this.icon = icon;
            this.title = title;
            this.subTitle = subTitle;
            this.subTitleColor = subTitleColor;
            this.showStub = showStub;
        }
    }

}
