/*
 * Shows a three-tier new-user reward screen and works out which tiers the user may open. onCreate
 * builds three fixed-height lists, subscribes to bus events, then posts to the newer-data
 * endpoint. The parsed NewRedpacketData drives the points balance, the unlock state of tiers two
 * and three, and the rows of each list. The second tier is filled only after a separate game-list
 * request. Bus events from the download service, other screens and startTQB update row text,
 * trigger a reload, or close the screen, and onResume reloads when startTQB has flagged it.
 */
package com.elraro.xueshengzhuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.adapter.NewRedPacketAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.bean.NewRedpacket;
import com.elraro.xueshengzhuan.bean.NewRedpacketData;
import com.elraro.xueshengzhuan.dialog.BaseDialog;
import com.elraro.xueshengzhuan.dialog.BindWXDialog;
import com.elraro.xueshengzhuan.dialog.CanOpenNewRedDialog;
import com.elraro.xueshengzhuan.dialog.CannotOpenNewRedDialog;
import com.elraro.xueshengzhuan.dialog.SetSelphoneDialog;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.EventSubscribe;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.JhWallManager;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.TaskCallbackPoint;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新手红包
 */
public class NewRedPacketActivity extends ActBase implements View.OnClickListener {
    /**
     * Balance label set in initData to the value of canExc.
     */
    TextView tv_point;
    /**
     * The plain and unlock layouts of tiers one and two are swapped by initOneStepAdapter once
     * each tier's conditions are met.
     */
    View ll_hongbao0, ll_hongbao1, ll_hongbao2, ll_hongbao1_unlock, ll_hongbao2_unlock;
    ImageView img_tixian;
    RecyclerView recyclerView_hongbao1, recyclerView_hongbao2,recyclerView_hongbao0;
    /**
     * data0 holds exactly two fixed rows built in setView, and the code indexes rows 0 and 1
     * directly; data1 and data2 are cleared and rebuilt on each load.
     */
    List<NewRedpacket> data0, data1, data2;
    NewRedPacketAdapter newRedPacketAdapter0, newRedPacketAdapter1, newRedPacketAdapter2;
    /**
     * Game list from the fast-task request; stays null until that request succeeds, and is reused
     * on later loads instead of fetching again.
     */
    List<GetXianWanEasyBean.ItemsBean> items =null;

    /**
     * Latest server state for all three tiers; null until the first successful parse, and replaced
     * on every reload.
     */
    private NewRedpacketData newRedpacketData;
    /**
     * Remaining points: starts at 1000 and has the points of every tier with status > 0
     * subtracted, e.g. tier one opened for 300 and the others unopened gives 700.
     */
    private int canExc = 1000;
    /**
     * True when a tier is unopened (status 0) and its conditions are met; recomputed in
     * initOpenHBViewStatus and read by tixian.
     */
    boolean canStepOneOpen, canStepTwoOpen, canStepThreeOpen;

    /**
     * Package name checked for install state and used for the launch intent in startTQB.
     */
    private String tqb_package="com.vellator.oneshop";

    /**
     * Non-null while a download started from this screen is running, so a second tap does not
     * start another; cleared by the download_over event.
     */
    Intent downService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bus is registered before initData so refresh and download events arriving during the
        // first request are delivered.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newredpacket);
        setStatusBarSetting(true, R.color.red_newredpacket);

        initView();
        setView();

        XSZEventBus.getDefault().register(this);

        initData();
    }

    private void initView() {
        tv_point = (TextView) findViewById(R.id.tv_point);
        img_tixian = (ImageView) findViewById(R.id.img_tixian);
        ll_hongbao1 = findViewById(R.id.ll_hongbao1);
        ll_hongbao2 = findViewById(R.id.ll_hongbao2);
        ll_hongbao1_unlock = findViewById(R.id.ll_hongbao1_unlock);
        ll_hongbao2_unlock = findViewById(R.id.ll_hongbao2_unlock);
        ll_hongbao0=findViewById(R.id.ll_hongbao0);
        recyclerView_hongbao1 = (RecyclerView) findViewById(R.id.recyclerView_hongbao1);
        recyclerView_hongbao2 = (RecyclerView) findViewById(R.id.recyclerView_hongbao2);
        recyclerView_hongbao0=(RecyclerView)findViewById(R.id.recyclerView_hongbao0);

        findViewById(R.id.imgback).setOnClickListener(this::onClick);
        img_tixian.setOnClickListener(this::onClick);

        // Start with the plain layout of both tiers showing; initOneStepAdapter switches to the
        // unlock layouts only when the server data allows.
        ll_hongbao1.setVisibility(View.VISIBLE);
        ll_hongbao1_unlock.setVisibility(View.GONE);
        ll_hongbao2.setVisibility(View.VISIBLE);
        ll_hongbao2_unlock.setVisibility(View.GONE);
    }


    /**
     * Builds the three lists and their click handling once; only data0 gets rows here, while data1
     * and data2 are filled later from server data.
     */
    private void setView() {
        //初始化第一级红包的adapter
        recyclerView_hongbao0.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is turned off, so the list itself never scrolls and the
                // parent layout handles scrolling.
                return false;
            }
        });

        data0 = new ArrayList<>();
        // Row ids matter: the click handler below acts only on id 2, and initOneStepAdapter
        // updates row 0 and row 1 by position.
        data0.add(new NewRedpacket(1, R.mipmap.red_liaojiexsz, "", "了解学生赚", "学生赚是一款做任务赚钱的APP\n每天10分钟，月赚500元", 0, "去完成"));
        data0.add(new NewRedpacket(2, R.mipmap.red_xiazai,"","下载一个APP","下载后用微信登录并试玩1分钟",0,"立即下载"));

        newRedPacketAdapter0 = new NewRedPacketAdapter(this, data0);
        recyclerView_hongbao0.setAdapter(newRedPacketAdapter0);
        newRedPacketAdapter0.setOnItemClickListener((view, holder, s, i) -> {
            // A row with status > 0 is already done, so clicks on it are ignored.
            if (s.status>0){
                return;
            }

            if (s.id==2) {
                // If the app is already installed it is launched; if not, a download starts only
                // when none is running. With a download already running the tap does nothing.
                if (Tool.isPkgInstalled(NewRedPacketActivity.this,tqb_package)){
                    startTQB();
                }else if (downService==null){
                    downService=new Intent(NewRedPacketActivity.this, DownloadService.class);
                    downService.putExtra("DownUrl","https://cdn.partner-app.example/partner_v7.07.apk");
                    downService.putExtra("ApkName","taoquanba");
                    downService.putExtra("isShowProDialog",false);
                    downService.putExtra("isDeleteExist", true);
                    // Progress and completion come back through the download_progress and
                    // download_over events handled below.
                    startService(downService);
                    return;
                }
            }
        });

        //初始化第二级红包的adapter
        recyclerView_hongbao1.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        data1 = new ArrayList<>();

        newRedPacketAdapter1 = new NewRedPacketAdapter(this, data1);
        recyclerView_hongbao1.setAdapter(newRedPacketAdapter1);
        newRedPacketAdapter1.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<NewRedpacket>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, NewRedpacket s, int i) {
                // Game rows are built with icon id 0 and the invite row with a drawable, so the
                // icon id is what tells the two apart. A game row is matched back to its source
                // item by title, and the first match opens its detail page.
                if (s.iconResId==0) {
                    for (GetXianWanEasyBean.ItemsBean item : items)
                        if (item.getAdname().equals(s.title)) { jumpXWDetail(item, 5); break; }
                }else {
                    startActivity(new Intent(NewRedPacketActivity.this,InviteFriendActivity.class));
                }
            }
        });

        //初始化第三级红包的adapter
        recyclerView_hongbao2.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        data2 = new ArrayList<>();

        newRedPacketAdapter2 = new NewRedPacketAdapter(this, data2, 2);
        recyclerView_hongbao2.setAdapter(newRedPacketAdapter2);
        newRedPacketAdapter2.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<NewRedpacket>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, NewRedpacket s, int i) {
                // Ids 1 and 2 are the two game-points rows and 3 is the screenshot row, as
                // assigned in initThreeAdapter.
                if (s.id == 1 || s.id == 2) {
                    startActivity(new Intent(NewRedPacketActivity.this, GameList2Activity.class).putExtra("param_type", 0).putExtra("sourceType", 1).putExtra("_sourceType", 5));
                } else if (s.id == 3) {
                    startActivity(new Intent(NewRedPacketActivity.this, HighamountListActivity.class));
                }
            }
        });


    }

    /**
     * Fills tier two. The game list is fetched only when none is cached; a failed request,
     * unparsable reply or missing list leaves the tier empty without a message.
     */
    private void initErjihbDatas() {
        if (items==null||items.size() == 0) {
            //从接口获取数据
            String buf = getXianWanFastRequestUrl();
            NetRequestUtil.getInstance(this).get(0, buf, null, new HttpUtil.HttpRequestCallBack() {
                @Override
                public void onSuccess(String t) {
                    GetXianWanEasyBean bean = null;
                    try {
                        bean = new Gson().fromJson(t, GetXianWanEasyBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A parse exception leaves bean null, so this check also covers malformed
                    // JSON.
                    if (bean == null || bean.getList()==null)
                        return;
                    items = bean.getList();
                    initTwoAdapter();
                }

                @Override
                public void onFail(String errorNo) {
                }
            });
        }else {
            initTwoAdapter();
        }
    }

    /**
     * Shows download progress as a percentage on row 1 of tier one, e.g. 42 gives the downloading
     * text followed by 42%.
     */
    @EventSubscribe(tags = "download_progress")
    private void updateProgressBar(Integer a){
        data0.get(1).statusText="下载中"+a+"%";
        newRedPacketAdapter0.notifyDataSetChanged();
    }

    @EventSubscribe(tags = "download_over")
    private void downOver(){
        // Clearing the running-download marker lets a later tap start a new download.
        downService=null;

        data0.get(1).statusText="已下载";
        newRedPacketAdapter0.notifyDataSetChanged();

        // Saves the package name in app settings under TQBPackage.
        baseObj.appContext.setString("TQBPackage",tqb_package);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshData is set by startTQB, so coming back after launching the other app reloads
        // everything once and then clears the flag.
        if (baseObj.appContext.getBoolean("refreshData")){
            baseObj.appContext.setBoolean("refreshData",false);
            initData();
        }else if (data0.size()>1&&Tool.isPkgInstalled(this,tqb_package)){
            data0.get(1).statusText="已安装";
            newRedPacketAdapter0.notifyDataSetChanged();
        }

        // When JhWallManager reports a download, a points request is sent with signed parameters
        // on every resume.
        if (JhWallManager.isDownLoad()) {
            TaskCallbackPoint apoint = new TaskCallbackPoint(this);
            apoint.getPointByDoWalltask(1, putSignParams());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgback:
                finish();
                break;
            case R.id.img_tixian:
                tixian();
                break;
        }
    }

    /**
     * Chooses the dialog for a withdraw tap. With no tier openable it shows the cannot-open
     * dialog. Otherwise WeChat binding is required first, and a phone number is required only if
     * some tier already has status > 0. Once both checks pass, the can-open dialog appears.
     */
    private void tixian() {
        if (!canStepOneOpen && !canStepTwoOpen && !canStepThreeOpen) {
            new CannotOpenNewRedDialog(this).show();
        } else {
            User user = baseObj.appContext.getUser_2();
            // A missing openId stops here with the bind dialog; the user must tap again after
            // binding.
            if (Tool.isEmpty(user.getOpenId())) {
                new BindWXDialog(this).show();
                return;
            }
            if (newRedpacketData.getOneStepInfo().getStatus()>0||newRedpacketData.getTwoStepInfo().getStatus()>0||newRedpacketData.getThreeStepInfo().getStatus()>0) {
                //只有在能打开或者已经打开过红包的情况下判断手机号
                if (Tool.isEmptyNull(user.getMobile())) {
                    new SetSelphoneDialog(this, new BaseDialog.SureCallback() {
                        @Override
                        public void sure(int type, Bundle bundle) {
                            // Confirming the phone dialog with type 1 runs tixian again, so the
                            // remaining checks are repeated with the updated user.
                            if (type == 1)
                                tixian();
                        }
                    }).show();
                    return;
                }
            }

            new CanOpenNewRedDialog(this).show();
        }
    }

    /**
     * Also runs on the refresh_newred event. It sends the fixed params plus token, signed over
     * those entries, and rebuilds the whole screen from the reply.
     */
    @EventSubscribe(tags = "refresh_newred")
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        map.put("token", baseObj.appContext.getString("token"));
        try {
            // The sign is computed after token is added, so it covers the fixed params and the
            // token; if signing throws, the request is still sent without a sign.
            map.put("sign", SignUtil.mapToString(getApplicationContext(), map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(this).post(1, "/api/newer/data", map, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String t) {
                MyLog.e("newer/data:" + t);
                try {
                    newRedpacketData = new Gson().fromJson(t, NewRedpacketData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse exception leaves the previous newRedpacketData in place, so a bad reply
                // after an earlier success redraws from the old data.
                if (newRedpacketData!=null) {
                    // Reset before subtracting, so repeated reloads do not subtract the same tier
                    // twice.
                    canExc=1000;
                    if (newRedpacketData.getOneStepInfo().getStatus()>0){
                        canExc -= newRedpacketData.getOneStepInfo().getPoint();
                    }
                    if (newRedpacketData.getTwoStepInfo().getStatus()>0) {
                        canExc -= newRedpacketData.getTwoStepInfo().getPoint();
                    }
                    if (newRedpacketData.getThreeStepInfo().getStatus()>0) {
                        canExc -= newRedpacketData.getThreeStepInfo().getPoint();
                    }
                    tv_point.setText(Tool.getJifen(canExc, 1, false));

                    initOpenHBViewStatus();

                    // If the user has not yet been marked as knowing the app, that is reported to
                    // the server first and tier one is drawn after the reply; otherwise tier one
                    // is drawn at once.
                    if (newRedpacketData.getOneStepInfo().getKnowXueszStatus()==0){
                        initKnowXsz();
                    }else {
                        initOneStepAdapter();
                    }

                }
            }

            @Override
            public void onFail(int errorcode, String errorNo) {
                baseObj.showToast(errorNo);
            }

            @Override
            public void onNetError(String error) {
                MyLog.e(error);
                baseObj.showToast("网络错误，请稍候再试");
            }
        });
    }

    /**
     * Recomputes which tiers are openable and, if any is, shows the can-open dialog after 300 ms.
     * Closing the dialog plays a scale animation on the withdraw button.
     */
    private void initOpenHBViewStatus() {
        // Stops any animation left from an earlier load before the state is recomputed.
        img_tixian.clearAnimation();

        // Tier one needs both the know-app and install flags set. When initKnowXsz runs in the
        // same load, the know flag is still 0 here, so tier one counts as not openable until the
        // next reload.
        canStepOneOpen = newRedpacketData.getOneStepInfo().getStatus()==0 &&
                        newRedpacketData.getOneStepInfo().getKnowXueszStatus()>0&&
                        newRedpacketData.getOneStepInfo().getInstallTaoquanbaStatus()>0 ;
        // Tier two needs the game count and invite count to reach their limits; tier three needs
        // game points at least the second points limit and screenshot count at least its limit.
        canStepTwoOpen = newRedpacketData.getTwoStepInfo().getStatus()==0&&
                newRedpacketData.getTwoStepInfo().getXianwanCount() >= newRedpacketData.getTwoStepInfo().getTwoStepLimitInfo().getLimitXianwanCount() &&
                newRedpacketData.getTwoStepInfo().getInviteCount() >= newRedpacketData.getTwoStepInfo().getTwoStepLimitInfo().getLimitInviteCount();
        canStepThreeOpen = newRedpacketData.getThreeStepInfo().getStatus()==0&&
                newRedpacketData.getThreeStepInfo().getXianwanPoint() >= newRedpacketData.getThreeStepInfo().getThreeStepLimitInfo().getLimitXianwanPoint2() &&
                newRedpacketData.getThreeStepInfo().getScreenshotCount() >= newRedpacketData.getThreeStepInfo().getThreeStepLimitInfo().getLimitScreenshotCount();

        if (canStepOneOpen||canStepTwoOpen||canStepThreeOpen) {
            baseObj.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CanOpenNewRedDialog dialog = new CanOpenNewRedDialog(NewRedPacketActivity.this, newRedpacketData, new BaseDialog.SureCallback() {
                        @Override
                        public void sure(int type, Bundle bundle) {
                            // Type 2 from the dialog asks for WeChat binding and type 3 asks for a
                            // phone number; a confirmed phone entry re-runs tixian.
                            if (type == 2) {
                                new BindWXDialog(NewRedPacketActivity.this).show();
                                baseObj.showToast("绑定微信公众号后可提现");
                            } else if (type == 3) {
                                new SetSelphoneDialog(NewRedPacketActivity.this, new BaseDialog.SureCallback() {
                                    @Override
                                    public void sure(int type, Bundle bundle) {
                                        if (type == 1)
                                            tixian();
                                    }
                                }).show();
                                baseObj.showToast("绑定手机号码可提现");
                            }
                        }
                    });
                    dialog.show();

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Animation a = AnimationUtils.loadAnimation(NewRedPacketActivity.this, R.anim.scale_large_small);
                            a.setDuration(300);
                            img_tixian.startAnimation(a);
                        }
                    });
                }
            }, 300);
        }

    }

    /**
     * Tells the server the user has read the intro. On success only the local flag is set to 1,
     * without a reload, and tier one is then drawn; on failure tier one is not drawn in this load.
     */
    private void initKnowXsz() {
        final HashMap<String, String> _map = new HashMap<>();
        _map.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        _map.put("token", baseObj.appContext.getString("token"));
        try {
            _map.put("sign", SignUtil.mapToString(getApplicationContext(), _map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(this).post(1, "/api/newer/know", _map, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String t) {
                MyLog.e("newer/know:" + t);

                newRedpacketData.getOneStepInfo().setKnowXueszStatus(1);
                initOneStepAdapter();
            }

            @Override
            public void onFail(int errorcode, String errorNo) {
                baseObj.showToast(errorNo);
            }

            @Override
            public void onNetError(String error) {
                MyLog.e(error);
                baseObj.showToast("网络错误，请稍候再试");
            }
        });
    }


    /**
     * Redraws tier one and, when its conditions allow, unlocks and fills tiers two and three. Row
     * 0 is always marked done here, because this runs only after the know-app step is recorded.
     */
    private void initOneStepAdapter() {
        data0.get(0).status=1;

        // Label precedence: installed beats a downloaded APK file in external storage, which beats
        // the default download label.
        String statusText="立即下载";
        if (Tool.isPkgInstalled(this,tqb_package)){
            statusText="已安装";
        }else {
            String filePath = Environment.getExternalStorageDirectory()+"/xszhuan";
            File file = new File(filePath, "taoquanba" + ".apk");
            if (file.exists()) {
                statusText = "已下载";
            }
        }

        // Row 1's done state comes from the server install flag, not from the local install check,
        // so an installed but unreported app stays clickable.
        data0.get(1).status=newRedpacketData.getOneStepInfo().getInstallTaoquanbaStatus();
        data0.get(1).statusText=statusText;
        newRedPacketAdapter0.notifyDataSetChanged();

        // Tier two unlocks when tier one is opened (status 1) or both of its tasks are done, even
        // if tier one is not opened yet.
        if (newRedpacketData.getOneStepInfo().getStatus() == 1 || (newRedpacketData.getOneStepInfo().getInstallTaoquanbaStatus()>0 && newRedpacketData.getOneStepInfo().getKnowXueszStatus() > 0)) {
            ll_hongbao1.setVisibility(View.GONE);
            ll_hongbao1_unlock.setVisibility(View.VISIBLE);
            initErjihbDatas();

            boolean done = newRedpacketData.getTwoStepInfo().getXianwanCount() >= newRedpacketData.getTwoStepInfo().getTwoStepLimitInfo().getLimitXianwanCount();
            boolean inviteDone = newRedpacketData.getTwoStepInfo().getInviteCount() >= newRedpacketData.getTwoStepInfo().getTwoStepLimitInfo().getLimitInviteCount();
            // Tier three is shown only inside an unlocked tier two, when tier two is opened or its
            // game and invite counts both reach their limits.
            if (newRedpacketData.getTwoStepInfo().getStatus() > 0 || (done && inviteDone)) {
                ll_hongbao2.setVisibility(View.GONE);
                ll_hongbao2_unlock.setVisibility(View.VISIBLE);
                initThreeAdapter();
            }
        }
    }

    /**
     * Builds tier-two rows from the cached game list, capped at the game-count limit. Games
     * already in haveDonegameIds come first and are marked done, then not-done games fill the
     * rest. An invite row is added at the end when an invite limit exists.
     */
    private void initTwoAdapter() {
        data1.clear();
        String haveDonegameIds = baseObj.appContext.getString("haveDonegameIds");
        if (!Tool.isEmptyNull(haveDonegameIds)) {
            int index = 0;
            for (GetXianWanEasyBean.ItemsBean bean : items) {
                // The stored list gets a leading comma and each id is searched with commas around
                // it, so an id matches only when it is followed by a comma in the stored list. For
                // example, stored 12,34, becomes ,12,34, and matches ,34,.
                if (("," + haveDonegameIds).contains("," + bean.getAdid() + ",")) {
                    index++;
                    // Rows are numbered from 1 in list order and use icon id 0, which the click
                    // handler treats as a game row.
                    NewRedpacket item = new NewRedpacket(index,0,
                            bean.getImgurl(), bean.getAdname(),
                            bean.getPlayinfo(),1,"立即下载");
                    data1.add(item);
                    if (data1.size() >= newRedpacketData.getTwoStepInfo().getTwoStepLimitInfo().getLimitXianwanCount())
                        break;
                }
            }
            // The second pass uses the same membership test to skip games already added, and keeps
            // numbering from where the first pass stopped.
            if (data1.size() < newRedpacketData.getTwoStepInfo().getTwoStepLimitInfo().getLimitXianwanCount()) {
                for (GetXianWanEasyBean.ItemsBean bean : items) {
                    if (("," + haveDonegameIds).contains("," + bean.getAdid() + ",")) {

                    } else {
                        index++;
                        NewRedpacket item = new NewRedpacket(index,0,
                                bean.getImgurl(), bean.getAdname(),
                                bean.getPlayinfo(),0,"立即下载");
                        data1.add(item);
                        if (data1.size() >= newRedpacketData.getTwoStepInfo().getTwoStepLimitInfo().getLimitXianwanCount())
                            break;
                    }
                }
            }

        } else {
            int index = 0;
            for (GetXianWanEasyBean.ItemsBean bean : items) {
                index++;
                NewRedpacket item = new NewRedpacket(index,0,
                        bean.getImgurl(), bean.getAdname(),
                        bean.getPlayinfo(),0,"立即下载");
                data1.add(item);

                if (data1.size() >= newRedpacketData.getTwoStepInfo().getTwoStepLimitInfo().getLimitXianwanCount())
                    break;
            }
        }
        // The invite row uses id 21 and a drawable icon, so clicks on it open the invite screen.
        if (newRedpacketData.getTwoStepInfo().getTwoStepLimitInfo().getLimitInviteCount() > 0) {
            boolean inviteDone = newRedpacketData.getTwoStepInfo().getInviteCount() >= newRedpacketData.getTwoStepInfo().getTwoStepLimitInfo().getLimitInviteCount();
            data1.add(new NewRedpacket(21, R.mipmap.new_erjihb_invite, "", "邀请" + newRedpacketData.getTwoStepInfo().getTwoStepLimitInfo().getLimitInviteCount() + "个好友",
                    "好友完成一个游戏任务",
                    inviteDone ? 1 : 0, "立即邀请"));
        }
        newRedPacketAdapter1.notifyDataSetChanged();
    }

    /**
     * Builds tier-three rows from the server limits, adding a row only for each limit above 0. Ids
     * 1 and 2 are the two game-points thresholds and id 3 is the screenshot count. Each row
     * carries its reward and current progress for the adapter to show.
     */
    private void initThreeAdapter() {
        int limitXianwanPoint1 = newRedpacketData.getThreeStepInfo().getThreeStepLimitInfo().getLimitXianwanPoint1();//累计游戏积分要求1
        int limitXianwanPoint2 = newRedpacketData.getThreeStepInfo().getThreeStepLimitInfo().getLimitXianwanPoint2();//累计游戏积分要求2
        int limitScreenshotPoint = newRedpacketData.getThreeStepInfo().getThreeStepLimitInfo().getLimitScreenshotPoint();//截图单个任务积分要求
        int limitScreenshotCount = newRedpacketData.getThreeStepInfo().getThreeStepLimitInfo().getLimitScreenshotCount();//累计完成截图任务数

        data2.clear();
        if (limitXianwanPoint1 > 0) {
            boolean step1Done = newRedpacketData.getThreeStepInfo().getXianwanPoint() >=
                    newRedpacketData.getThreeStepInfo().getThreeStepLimitInfo().getLimitXianwanPoint1();
            NewRedpacket item = new NewRedpacket(1,R.mipmap.new_gaojihb_game,"",
                    "累计获得游戏奖励≥" + Tool.getJifen(limitXianwanPoint1, 0, true),
                    "在游戏赚钱完成游戏任务",
                    step1Done ? 1 : 0,"去完成");
            // Both game rows take the same current game points as progress; only their thresholds
            // and rewards differ.
            item.rewordPoint=newRedpacketData.getThreeStepInfo().threeStepPointInfo.xianwanPoint1;
            item.progressPoint=newRedpacketData.getThreeStepInfo().getXianwanPoint();
            data2.add(item);
        }
        if (limitXianwanPoint2 > 0) {
            boolean step2Done = newRedpacketData.getThreeStepInfo().getXianwanPoint() >=
                    newRedpacketData.getThreeStepInfo().getThreeStepLimitInfo().getLimitXianwanPoint2();
            NewRedpacket item = new NewRedpacket(2,R.mipmap.new_gaojihb_game,"",
                    "累计获得游戏奖励≥" + Tool.getJifen(limitXianwanPoint2, 0, true),
                    "在游戏赚钱完成游戏任务",
                    step2Done ? 1 : 0,"已安装");
            item.rewordPoint=newRedpacketData.getThreeStepInfo().threeStepPointInfo.xianwanPoint2;
            item.progressPoint=newRedpacketData.getThreeStepInfo().getXianwanPoint();
            data2.add(item);
        }
        if (limitScreenshotCount > 0) {
            boolean step3Done = newRedpacketData.getThreeStepInfo().getScreenshotCount() >=
                    newRedpacketData.getThreeStepInfo().getThreeStepLimitInfo().getLimitScreenshotCount();
            NewRedpacket item = new NewRedpacket(3,R.mipmap.new_gaojihb_jietu,"",
                    "累计完成截图任务≥" + limitScreenshotCount + "个",
                    "单个任务奖励需≥" + Tool.getJifen(limitScreenshotPoint, 1, true),
                    step3Done ? 1 : 0,"已安装");
            item.rewordPoint=newRedpacketData.getThreeStepInfo().threeStepPointInfo.screenshotPoint;
            // The screenshot row tracks progress as a count against a total, unlike the
            // point-based game rows.
            item.totalCount=limitScreenshotCount;
            item.progressCount=newRedpacketData.getThreeStepInfo().getScreenshotCount();
            data2.add(item);
        }
        
        newRedPacketAdapter2.notifyDataSetChanged();
    }

    @EventSubscribe(tags = "start_taoquanba")
    private void startTQB() {
            PackageManager packageManager = getPackageManager();// 获取包管理器
            Intent intent = new Intent();
            // 通过包名获取启动Intent
            intent = packageManager.getLaunchIntentForPackage(tqb_package);
            if (intent == null){
                baseObj.showToast("未安装");
            }else {
                startActivity(intent);
            }
        // Set even when launching fails, so the next onResume always reloads the data.
        baseObj.appContext.setBoolean("refreshData",true);
    }

    @EventSubscribe(tags = "close_newredpacket_activity")
    private void closeSelf(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so bus events stop reaching this screen once
        // it is destroyed.
        XSZEventBus.getDefault().unRegister(this);
    }
}
