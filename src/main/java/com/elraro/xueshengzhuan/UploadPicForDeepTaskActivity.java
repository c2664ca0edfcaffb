/*
 * Runs the screen for a multi-step screenshot task: it asks the server for the task's status and
 * content, then fills a step list (top) and an info list (bottom). The user claims the task, picks
 * a photo per slot, and commits the collected picture URLs plus the filled extra fields.
 * taskStatus decides what the main button does and whether rows react to taps. The countdown timer
 * counts runningTime down and returns the task to idle when it reaches zero. posNow and scanType
 * remember which slot a picked photo belongs to until the upload_image_success event arrives and
 * stores its URL in uploadMap or infoUploadMap.
 */
package com.elraro.xueshengzhuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.JietuExampleAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.JietuTaskstepAdapter;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.bean.HighPricedTaskBean;
import com.elraro.xueshengzhuan.bean.JietuBean;
import com.elraro.xueshengzhuan.bean.JietuScanExample;
import com.elraro.xueshengzhuan.bean.JietuTaskBean;
import com.elraro.xueshengzhuan.dialog.BaseDialog;
import com.elraro.xueshengzhuan.dialog.ConfirmCancelTaskDialog;
import com.elraro.xueshengzhuan.dialog.DownloadApkDialog;
import com.elraro.xueshengzhuan.dialog.InstallMarketDialog;
import com.elraro.xueshengzhuan.dialog.JietuTaskUploadSucDialog;
import com.elraro.xueshengzhuan.eventarch.EventSubscribe;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.ActivityUploadPicUtil;
import com.elraro.xueshengzhuan.util.Constants;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.MD52;
import com.elraro.xueshengzhuan.util.MarketUtils;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.ParseBannerClickUril;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the header's text_other (give up) and the bottom tv_get_task
 * button; row taps go through the adapters' own listeners set in setView.
 */
public class UploadPicForDeepTaskActivity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * The single countdown timer. startCountdown replaces it, and it is cancelled when the time
     * runs out, when the activity is finishing, or after a successful commit.
     */
    Timer mTimer;

    private View ll_info;                //顶部信息
    /**
     * Task record from the intent extra "param_page_data"; its id is sent as captureId in every
     * request, and a type of 2 hides the header and turns infos into extra step rows.
     */
    private HighPricedTaskBean.PageInfoBean.RecordListBean gaoETaskBean;
    private ImageView img_icon;
    private TextView tv_title;
    private TextView tv_point;
    /**
     * Set from the server status in getInitData, by the pick and give-up replies, and by the timer
     * reaching zero; both row listeners refuse taps while it is 0.
     */
    private int taskStatus;  //0 空闲，1进行中，2审核中
    RecyclerView recyclerView_top;
    /**
     * Step rows for the top list; for a type-2 task the info entries are appended here too,
     * numbered after the steps.
     */
    List<JietuTaskBean> datas_top;
    JietuTaskstepAdapter jietuTaskstepAdapter;

    //下载进度弹框
    DownloadApkDialog downloadApkDialog;

    RecyclerView recyclerView;
    TextView tv_get_task;

    JietuExampleAdapter adapter;
    /**
     * Info rows for the bottom list; filled only when the task type is not 2.
     */
    List<JietuBean> datas;
    /**
     * Keyed by the adapter position of the tapped row in the step list (infoUploadMap: in the info
     * list), not by a step id. Every URL placed here is sent on commit, steps first, in key order.
     */
    HashMap<Integer, String> uploadMap;   // 保存上传过图片的
    /**
     * Info-list pictures keyed by bottom-list position; commitTask shifts these keys past the step
     * positions so they are sent after all step pictures.
     */
    HashMap<Integer, String> infoUploadMap = new HashMap<>();
    /**
     * Shared with the bottom adapter; commitTask compares its size with needExtraCount and
     * serializes it with Gson as the "extra" parameter.
     */
    HashMap<String, String> uploadExtra;
    ActivityUploadPicUtil activityUploadPicUtil;
    /**
     * Set together with scanType just before pickPhoto, so the later upload_image_success event
     * knows which row the URL belongs to.
     */
    int posNow;
    private String wx;
    private String desc;//微信信息
    private TextView tv_step_shuoming;
    private View ll_step_shuoming;
    /**
     * Stays -1 until a row is tapped; with -1 an arriving URL lands in uploadMap and neither
     * adapter is refreshed.
     */
    int scanType = -1;//0最上，1，下
    /**
     * Counts only info entries that carry an example picture (icons or picUrl); step entries do
     * not add to it. Reset to 0 each time content is parsed.
     */
    int needUploadCount;
    /**
     * Counts info entries with a non-empty field; reset only in the branch that fills the bottom
     * list, so a type-2 task keeps its initial 0.
     */
    int needExtraCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jietu_detail);
        // Registration must precede any download or upload event; it is undone in onDestroy, which
        // also runs after the early finish below.
        XSZEventBus.getDefault().register(this);

        // Without this record there is nothing to request, so the screen shows an error toast and
        // finishes before any view is set up.
        gaoETaskBean = (HighPricedTaskBean.PageInfoBean.RecordListBean) getIntent().getSerializableExtra("param_page_data");

        if (gaoETaskBean == null) {
            baseObj.showToast("数据错误，请稍后再试");
            finish();
            return;
        }
        initHeader("任务详情");
        // The give-up action stays hidden until a status reply says the task is running with time
        // left.
        text_other.setText("放弃任务");
        text_other.setVisibility(View.GONE);
        text_other.setOnClickListener(this);
        // Photo picking starts through this helper, and its result is handed back to it in
        // onActivityResult; its own upload-success toast is turned off.
        activityUploadPicUtil = new ActivityUploadPicUtil(this, null, null);
        activityUploadPicUtil.setShowUploadSucToast(false);
        initView();

        // setView must run before getInitData, because the data callback fills datas_top and datas
        // and notifies the adapters created there.
        setView();

        //在请求数据时会更新任务状态
        getInitData(true);

    }

    private void initView() {
        ll_info = findViewById(R.id.ll_info);
        recyclerView_top = findViewById(R.id.recyclerView_top);
        recyclerView = findViewById(R.id.recyclerView);
        tv_get_task = findViewById(R.id.tv_get_task);
        img_icon = findViewById(R.id.img_icon);
        tv_title = findViewById(R.id.tv_title);
        tv_point = findViewById(R.id.tv_point);
        View ll_error = findViewById(R.id.ll_error);
        // The record's user error appears in the error banner only when it is non-empty; otherwise
        // the banner keeps its layout visibility.
        if(!Tool.isEmptyNull(gaoETaskBean.getUserError())){
            ll_error.setVisibility(View.VISIBLE);
            TextView tv_error = findViewById(R.id.tv_error);
            tv_error.setText(gaoETaskBean.getUserError());
        }
        ll_step_shuoming = findViewById(R.id.ll_step_shuoming);
        ll_step_shuoming.setVisibility(View.GONE);
        tv_step_shuoming = findViewById(R.id.tv_step_shuoming);
        // Both layout managers refuse vertical scrolling, so neither list scrolls on its own.
        recyclerView_top.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    private void setView() {
        ImageUtil.loadImgToRound(this, gaoETaskBean.getIcon(), img_icon, R.drawable.zhanweitu, R.drawable.zhanweitu);

        tv_title.setText(gaoETaskBean.getTitle());
        tv_point.setText(Tool.getJifen(gaoETaskBean.getPoint(), 1, false));

        // The maps are created once and handed to the adapters. Later changes here are followed by
        // notifyDataSetChanged and not by setting the maps again.
        uploadMap = new HashMap<>();
        uploadExtra = new HashMap<>();
        datas_top = new ArrayList<>();
        jietuTaskstepAdapter = new JietuTaskstepAdapter(this, datas_top);
        jietuTaskstepAdapter.setUploadMap(uploadMap);
        recyclerView_top.setAdapter(jietuTaskstepAdapter);
        jietuTaskstepAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<JietuTaskBean>() {

            @Override
            public void onClick(View v, RecyclerView.ViewHolder holder, JietuTaskBean obj, int position) {

                // Until the task is claimed, no button in a step row does anything except show
                // this toast.
                if (taskStatus == 0) {
                    baseObj.showToast("请先领取任务", 0, true);
                    return;
                }

                if (v.getId() == R.id.tv_openmarket) {//打开应用市场
                    // If the listed market app is installed, its detail page for the target
                    // package opens; otherwise the user is offered a download of the market app.
                    if (Tool.isPkgInstalled(UploadPicForDeepTaskActivity.this, obj.marketPkg)) {// 应用商店已安装
                        MarketUtils.launchAppDetail(UploadPicForDeepTaskActivity.this, obj.pkgName, obj.marketPkg);
                    } else {
                        InstallMarketDialog dialog = new InstallMarketDialog(UploadPicForDeepTaskActivity.this, new BaseDialog.SureCallback() {
                            @Override
                            public void sure(int requstCode, Bundle data) {
                                //开始下载
                                if (downService == null) {
                                    // A non-null downService means a download is already running;
                                    // downOver clears it so a new one can start.
                                    downService = new Intent(UploadPicForDeepTaskActivity.this, DownloadService.class);
                                    downService.putExtra("DownUrl", obj.marketUrl);
                                    downService.putExtra("ApkName", obj.keyword);
                                    downService.putExtra("isShowProDialog", true);
                                    downService.putExtra("isDeleteExist", false);
                                    startService(downService);
                                } else {
                                    baseObj.showToast("正在下载");
                                }
                            }
                        });
                        dialog.show();
                    }
                } else if (v.getId() == R.id.ll_wait_jietu) {//截图
                    // Marks the tap as coming from the top list, so uploadImageSuccess stores the
                    // URL in uploadMap under this row position.
                    scanType = 0;
                    posNow = position;
                    activityUploadPicUtil.pickPhoto();
                } else if (v.getId() == R.id.img_close) {//删除上传的图片
                    // Only the key for this row is dropped; the count check in commitTask will
                    // then fail until the slot is filled again.
                    uploadMap.remove(position);
                    jietuTaskstepAdapter.notifyDataSetChanged();
                } else if (v.getId() == R.id.tv_openlink) {//打开链接
                    ParseBannerClickUril.handlerJietuClick(UploadPicForDeepTaskActivity.this, obj);
                } else if (v.getId() == R.id.img_erweima) {//保存或分享二维码
                    handlerQrcode(obj);
                }
            }
        });
        datas = new ArrayList<>();
        adapter = new JietuExampleAdapter(this, datas);
        adapter.setUploadMap(infoUploadMap);
        adapter.setUploadExtra(uploadExtra);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, RecyclerView.ViewHolder holder, Object obj, int position) {

                if (taskStatus == 0) {
                    baseObj.showToast("请先领取任务", 0, true);
                    return;
                }

                // Same flow as the step list, but scanType 1 routes the uploaded URL into
                // infoUploadMap.
                if (v.getId() == R.id.ll_wait_jietu) {
                    scanType = 1;
                    posNow = position;
                    activityUploadPicUtil.pickPhoto();
                } else if (v.getId() == R.id.img_close) {
                    infoUploadMap.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        tv_get_task.setOnClickListener(this);

        // Type 2 tasks hide the icon, title and points header.
        if (gaoETaskBean.getType() == 2) {//隐藏顶部信息
            ll_info.setVisibility(View.GONE);
        } else {
            ll_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches each QR image as the MD5 of its URL plus ".jpg" in the xsz_qrcode folder, so the same
     * URL reuses the saved file. Type 1 saves it to the album, and type 2 shares it. shareType 2/1
     * go to WeChat friend/moments, 4/3 to QQ/QZone, and any other value does nothing.
     */
    private void handlerQrcode(JietuTaskBean obj) {
        String fileName = MD52.GetMD5Code(obj.url) + ".jpg";
        File localfile = new File(Constants.SDPATH + "xsz_qrcode", fileName);
        if (obj.type == 1) {
            if (localfile.exists()) {// 本地存在
                MyLog.e("localfile had saved before");
                // The file already exists, so the album is only asked to pick it up again and no
                // download happens.
                Tool.notifyAlbumUpdate(UploadPicForDeepTaskActivity.this, null, fileName, localfile);
                baseObj.showToast("二维码保存成功");
            } else {// 本地不存在，网络下载
                // The image is loaded as a Bitmap and written at quality 100 under the same cached
                // name, so the next tap takes the local branch.
                Glide.with(this).asBitmap().load(obj.url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (bitmap != null) {
                            Tool.saveMyBitmap(UploadPicForDeepTaskActivity.this, fileName, "xsz_qrcode", bitmap, 100);
                            baseObj.showToast("二维码保存成功");
                        }
                    }
                });
            }
        } else if (obj.type == 2) {
            // shareType 0 means no share target, so this returns before any download is started.
            if (obj.shareType == 0) return;
            if (localfile.exists()) {// 本地存在
                // 微信/微信朋友圈
                if (obj.shareType == 2 || obj.shareType == 1) {
                    doShareFileByApp(localfile, obj.shareType == 2 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);

                } else if (obj.shareType == 4 || obj.shareType == 3) {  // QQ/QQ空间
                    doShareWebPic(localfile, obj.shareType == 4 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE);
                }
            } else {// 本地不存在，网络下载
                Glide.with(this).asBitmap().load(obj.url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (bitmap != null) {
                            File localfile = Tool.saveMyBitmap(UploadPicForDeepTaskActivity.this, fileName, "xsz_qrcode", bitmap, 100);
                            // Sharing happens only if the file returned by the save exists;
                            // otherwise a save-failure toast is shown.
                            if (localfile.exists()) {// 如果保存本地成功
                                // 微信/微信朋友圈
                                if (obj.shareType == 2 || obj.shareType == 1) {
                                    doShareFileByApp(localfile, obj.shareType == 2 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);

                                } else if (obj.shareType == 4 || obj.shareType == 3) {  // QQ/QQ空间
                                    doShareWebPic(localfile, obj.shareType == 4 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE);
                                }
                            } else {
                                baseObj.showToast("二维码保存本地失败");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取任务状态、剩余时间以及任务步骤
     *
     * @param initContent 是否初始化任务内容
     */
    private void getInitData(boolean initContent) {

        // The basic parameters plus captureId are signed by putSignParams before posting to the
        // detail endpoint.
        HashMap<String, String> params = getBasicParam();
        params.put("captureId", String.valueOf(gaoETaskBean.getId()));
        NetRequestUtil.getInstance(this).post(1, "/api/capture/mult/extend", putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String t) {
                MyLog.e("HIGH_PRICED_TASK_DETAIL>>" + t);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(t);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    // optInt returns 0 when "status" is missing, so a reply without it is shown as
                    // under review.
                    int status = obj.optInt("status");//0 审核中
                    if (status == 0) {
                        tv_get_task.setText("审核中");
                        taskStatus = 2;
                    } else {
                        text_other.setVisibility(View.VISIBLE);
                        tv_get_task.setText("提交截图");
                        taskStatus = 1;
                        // runningTime is the remaining seconds. A running status with 0 or less
                        // time falls back to idle, and the give-up action is hidden again.
                        runningTime = obj.optInt("runningTime");
                        if (runningTime > 0) {
                            startCountdown();
                        } else {
                            text_other.setVisibility(View.GONE);
                            taskStatus = 0;
                            tv_get_task.setText("领取任务");
                        }
                    }

                    // getInitData(false) only refreshes status and timer; the lists are rebuilt
                    // only when initContent is true.
                    if (initContent) {
                        JSONObject objContent = null;
                        try {
                            // "content" is itself a JSON string nested in the reply. A parse
                            // failure is swallowed, which leaves objContent null and the lists
                            // unchanged.
                            String content = obj.optString("content");
                            objContent = new JSONObject(content);
                        } catch (Exception e) {
                        }

                        if (objContent != null) {
                            int i = 0;
                            needUploadCount = 0;
                            //需要全部截图
                            List<JietuScanExample> jeituExamples = new ArrayList<>();
                            JSONArray steps = objContent.optJSONArray("steps");
                            JSONArray infos = objContent.optJSONArray("infos");
                            JSONObject other = objContent.optJSONObject("other");
                            // A missing "other" becomes an empty object, so the optString calls
                            // below yield "" instead of failing.
                            if (other == null) other = new JSONObject();
                            wx = other.optString("code");//微信信息
                            desc = other.optString("desc");
                            String course = other.optString("course");//说明
                            if (!Tool.isEmptyNull(course)) {
                                ll_step_shuoming.setVisibility(View.VISIBLE);
                                tv_step_shuoming.setText(Html.fromHtml(course));
                            }
                            // The infos handling is nested inside this check, so a reply with no
                            // steps also ignores its infos.
                            if (steps != null && steps.length() > 0) {
                                datas_top.clear();
                                for (i = 0; i < steps.length(); i++) {
                                    JSONObject obj1 = steps.optJSONObject(i);
                                    JietuTaskBean bean = new JietuTaskBean();
                                    if (bean.fromJson(obj1)) {
                                        datas_top.add(bean);
                                        // icons may hold a JSON array string or a single URL. For
                                        // a two-element array, two examples share the step title;
                                        // for a plain URL, the JSONException falls back to one
                                        // example with the whole string. An empty array also falls
                                        // back to the whole string.
                                        if (!Tool.isEmptyNull(bean.icons)) {
                                            //icons为图片地址或者数组
                                            try {
                                                JSONArray array = new JSONArray(bean.icons);
                                                if (array.length() > 0) {
                                                    for (int m = 0; m < array.length(); m++) {
                                                        jeituExamples.add(new JietuScanExample(bean.title, array.optString(m)));
                                                    }
                                                } else {
                                                    jeituExamples.add(new JietuScanExample(bean.title, bean.icons));
                                                }
                                            } catch (Exception e) {
                                                jeituExamples.add(new JietuScanExample(bean.title, bean.icons));
                                            }
                                        }
                                    }
                                }
                                if (infos != null && infos.length() > 0) {
                                    // For type 2, infos become extra top rows. With 3 steps, the
                                    // first info gets index 4 (size 3 + 1) and the next 5, since
                                    // each add grows datas_top.
                                    if (gaoETaskBean.getType() == 2) {//不需要填写信息
                                        for (i = 0; i < infos.length(); i++) {
                                            JSONObject obj1 = infos.optJSONObject(i);
                                            JietuTaskBean bean = new JietuTaskBean();
                                            if (bean.fromJson(obj1)) {
                                                bean.index = datas_top.size() + 1;
                                                datas_top.add(bean);
                                                if (!Tool.isEmptyNull(bean.icons)) {
                                                    // Info rows with a picture add to the required
                                                    // count; their uploads land in uploadMap because
                                                    // they sit in the top list.
                                                    needUploadCount++;
                                                    jeituExamples.add(new JietuScanExample(bean.title, bean.icons, 2));
                                                }
                                            }
                                        }
                                    } else {
                                        // Every other type keeps infos in the bottom list, where
                                        // pictures and text fields are counted separately.
                                        needExtraCount = 0;
                                        datas.clear();
                                        //需要填写信息
                                        for (i = 0; i < infos.length(); i++) {
                                            JSONObject obj1 = infos.optJSONObject(i);
                                            JietuBean bean = new JietuBean();
                                            if (bean.fromJson(obj1)) {
                                                datas.add(bean);
                                                if (!Tool.isEmptyNull(bean.picUrl)) {
                                                    needUploadCount++;
                                                    jeituExamples.add(new JietuScanExample(bean.title, bean.picUrl, 2));
                                                }
                                                if (!Tool.isEmptyNull(bean.field))
                                                    needExtraCount++;
                                            }
                                        }
                                        // The bottom adapter gets the full example list, including
                                        // the step examples collected above.
                                        adapter.setJeituExamples(jeituExamples);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // The top adapter is given the same example list and refreshed
                                // even when infos were empty.
                                jietuTaskstepAdapter.setJeituExamples(jeituExamples);
                                jietuTaskstepAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                MyLog.e("HIGH_PRICED_TASK_DETAIL>>", msg);
            }

            @Override
            public void onNetError(String type) {

            }
        });
    }

    int runningTime;

    /**
     * Cancels any earlier timer, then ticks every 1000 ms starting at once on the Timer thread.
     * Each tick posts the remaining time to the button and then decrements runningTime. At zero it
     * marks the task idle, restores the claim label on the UI thread, and cancels itself.
     */
    private void startCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the activity is finishing, the timer stops itself instead of touching
                // views.
                if (isFinishing()) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    MyLog.e("timer is canceled by finish activity");
                    return;
                }
                showTimerText();
                runningTime--;
                if (runningTime <= 0) {
                    // taskStatus is reset here on the timer thread, while the label change is
                    // posted to the UI thread.
                    taskStatus = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_get_task.setText("领取任务");
                        }
                    });
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    MyLog.e("timer is canceled by overtimer");
                }
            }
        }, 0, 1000);
    }


    /**
     * Formats runningTime as an optional day count followed by hh:mm:ss. For example, 90061
     * seconds is 1 day (86400) with 3661 left, which gives 01:01:01, so the button reads
     * "提交截图（1天01:01:01)". Under a day, no day part is shown.
     */
    private void showTimerText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str = "";
                int hour = 0;
                int minute = 0;
                int sencond = 0;
                //算出过了多少天
                int dayPass = runningTime / (24 * 3600);
                if (dayPass > 0) {
                    str = str + (dayPass + "天");
                }
                hour = runningTime % (24 * 3600) / 3600;
                str = str + (hour < 10 ? "0" + hour : hour) + ":";
                minute = runningTime % (24 * 3600) % 3600 / 60;
                str = str + (minute < 10 ? "0" + minute : minute) + ":";
                sencond = runningTime % (24 * 3600) % 3600 % 60;
                str = str + (sencond < 10 ? "0" + sencond : sencond);

                tv_get_task.setText("提交截图（"+str+")");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is passed on; a cancelled pick leaves the slot
        // untouched.
        if (requestCode == 2 && resultCode == RESULT_OK && activityUploadPicUtil != null) {
            activityUploadPicUtil.doPhoto(requestCode, data);
        }
    }


    /**
     * Blocks a second pick or give-up while one is pending. It is cleared on fail, on network
     * error, on an unparsable pick reply, or 1 second after a successful pick. After a successful
     * give-up it stays set while the screen finishes.
     */
    boolean isRequest;

    /**
     * 领取任务
     * 放弃任务
     */
    private void optionTask(boolean isLingqu) {
        if (isRequest) return;
        isRequest = true;
        HashMap<String, String> params = getBasicParam();
        params.put("captureId", String.valueOf(gaoETaskBean.getId()));
        // The same signed parameters go to the pick or the give-up endpoint, depending on
        // isLingqu.
        String urlApi = isLingqu ? "/api/capture/mult/pick" : "/api/capture/mult/give/up";
        NetRequestUtil.getInstance(this).post(1, urlApi, putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String t) {
                MyLog.e("HIGH_PRICED_TASK_LINGQU>>" + t);
                //更新我的任务数量、刷新列表
                XSZEventBus.getDefault().post("highdeep_updatemytaskcount");
                XSZEventBus.getDefault().post("refresh_gaoetask");
                if (isLingqu) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(t);
                    } catch (Exception e) {
                    }
                    // If a pick reply can't be parsed, the status is reloaded from the server
                    // without rebuilding the lists.
                    if (obj == null) {
                        isRequest = false;
                        getInitData(false);
                        return;
                    }

                    text_other.setVisibility(View.VISIBLE);
                    taskStatus = 1;
                    // The pick reply carries the remaining seconds in "time", not in "runningTime"
                    // as the detail reply does.
                    runningTime = obj.optInt("time");
                    if (runningTime > 0) {
                        startCountdown();
                    } else {
                        text_other.setVisibility(View.GONE);
                        taskStatus = 0;
                        tv_get_task.setText("领取任务");
                    }

                    // The guard is released only after one second, so a quick second tap can't
                    // trigger commitTask with the new status.
                    baseObj.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRequest = false;
                        }
                    }, 1000);


                } else {
                    // A successful give-up resets local state and closes the screen.
                    taskStatus = 0;
                    runningTime = 0;
                    text_other.setVisibility(View.GONE);
                    finish();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                MyLog.e("HIGH_PRICED_TASK_LINGQU>>", msg);
                isRequest = false;
                baseObj.showToast(msg);
            }

            @Override
            public void onNetError(String type) {
                isRequest = false;
            }
        });
    }

    /**
     * 提交截图
     */
    private void commitTask() {
        // Step pictures and info pictures are counted together, so this compares the total count
        // only, not which slots are filled. The zero check also ensures sortMapByKey never returns
        // null below.
        HashMap<Integer, String> allUploads = new HashMap<>(uploadMap);
        // Info keys are shifted by the step count so they sort after every step key. With 3 step
        // rows, info positions 0 and 1 become keys 3 and 4.
        for (Map.Entry<Integer, String> e : infoUploadMap.entrySet()) {
            allUploads.put(datas_top.size() + e.getKey(), e.getValue());
        }
        if (allUploads.size() == 0 || allUploads.size() < needUploadCount) {
            baseObj.showToast("需要上传全部图片");
            return;
        }
        // Only the number of entries in uploadExtra is checked against needExtraCount, not which
        // fields they hold.
        if (uploadExtra == null || uploadExtra.size() < needExtraCount) {
            baseObj.showToast("信息需要填写完整");
            return;
        }

        // Builds a JSON array string by hand from the URLs in ascending key order. For example,
        // {0:"a", 3:"b"} gives ["a","b"].
        String shunxu = "";
        //按照顺序取出来 截图
        Map<Integer, String> map = sortMapByKey(allUploads);
        for (Integer key : map.keySet()) {
            if (TextUtils.isEmpty(shunxu)) {
                shunxu += "\"" + map.get(key) + "\"";
            } else {
                shunxu += (",\"" + map.get(key) + "\"");
            }
        }
        shunxu = "[" + shunxu + "]";
        Gson gson = new Gson();
        // Gson writes the field map as a JSON object for the "extra" parameter.
        String extraStr = gson.toJson(uploadExtra);
        MyLog.e("icons:" + shunxu);
        MyLog.e("extra:" + extraStr);
        HashMap<String, String> params = getBasicParam();
        params.put("icons", shunxu);
        params.put("captureId", String.valueOf(gaoETaskBean.getId()));
        params.put("extra", extraStr);
        NetRequestUtil.getInstance(this).post(1, "/api/capture/mult/commit", putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String t) {
                MyLog.e("HIGH_PRICED_TASK_COMMIT>>" + t);
                // After success the button shows review status and the countdown stops, so it can
                // no longer reset the task to idle.
                taskStatus = 2;
                //停止计时器
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                tv_get_task.setText("审核中");

                //更新我的任务数量、刷新列表
                XSZEventBus.getDefault().post("highdeep_updatemytaskcount");
                XSZEventBus.getDefault().post("refresh_gaoetask");
                //提交成功弹框，关闭后退出页面
                JietuTaskUploadSucDialog jietuTaskUploadSucDialog = new JietuTaskUploadSucDialog(UploadPicForDeepTaskActivity.this, wx, desc);
                jietuTaskUploadSucDialog.show();
                // The listener is attached after show(), which still works because dismissal
                // happens later, on user action.
                jietuTaskUploadSucDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });

            }

            @Override
            public void onFail(int errorCode, String msg) {
                MyLog.e("HIGH_PRICED_TASK_COMMIT>>", msg);
                // On failure only a toast is shown; taskStatus stays 1, so the user can retry.
                baseObj.showToast(msg);
            }

            @Override
            public void onNetError(String type) {

            }
        });
    }

    // 使用 Map按key进行排序
    private Map<Integer, String> sortMapByKey(Map<Integer, String> map) {
        // Returns null for an empty map; commitTask never reaches this with one. Otherwise it
        // returns a TreeMap whose key iteration is ascending.
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<Integer, String> sortMap = new TreeMap<Integer, String>(
                new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }


    @Override
    public void onClick(View v) {
        // Handles the header give-up action and the main button; each case depends on taskStatus.
        switch (v.getId()) {
            case R.id.text_other://放弃任务
                // Giving up needs a claimed task, and a confirmation dialog runs before
                // optionTask(false).
                if (taskStatus == 0) {
                    baseObj.showToast("您尚未领取任务");
                    return;
                }
                //二次确认放弃
                new ConfirmCancelTaskDialog(UploadPicForDeepTaskActivity.this, new BaseDialog.SureCallback() {
                    @Override
                    public void sure(int requstCode, Bundle data) {
                        optionTask(false);
                    }
                }).show();
                break;
            case R.id.tv_get_task:
                // The main button claims when idle, commits while running, and only shows a toast
                // while under review.
                if (taskStatus == 0) {//领取任务
                    optionTask(true);
                } else if (taskStatus == 1) {//提交截图
                    commitTask();
                } else {//还在审核中
                    baseObj.showToast("任务正在审核中");
                }
                break;
        }
    }

    /**
     * Invoked by XSZEventBus for the "download_start" tag; each start creates and shows a new
     * progress dialog.
     */
    @EventSubscribe(tags = "download_start")
    private void showProgressBar(Integer progress) {
        downloadApkDialog = new DownloadApkDialog(UploadPicForDeepTaskActivity.this);
        downloadApkDialog.show();
    }

    @EventSubscribe(tags = "download_progress")
    private void updateProgressBar(Integer percent) {
        // Progress is applied only while the dialog is showing; events after it is dismissed are
        // dropped.
        if (downloadApkDialog != null && downloadApkDialog.isShowing()) {
            downloadApkDialog.setProgressBar(percent);
        }
    }

    @EventSubscribe(tags = "download_over")
    private void downOver() {
        // Clearing downService lets the market-install flow start another download;
        // ParseBannerClickUril's own download reference is cleared too.
        downService = null;
        ParseBannerClickUril.setDownServiceNull();
        if (downloadApkDialog != null && downloadApkDialog.isShowing()) {
            downloadApkDialog.dismiss();
        }
    }

    @EventSubscribe(tags = "upload_image_success")
    private void uploadImageSuccess(String picUrl) {
        (scanType == 1 ? infoUploadMap : uploadMap).put(posNow, picUrl);
        if (scanType == 0) {
            jietuTaskstepAdapter.notifyDataSetChanged();
        } else if (scanType == 1) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the event methods stop being called after
        // destruction.
        XSZEventBus.getDefault().unRegister(this);
    }

    /**
     * Non-null while a market download is running; set in the install dialog callback and cleared
     * in downOver.
     */
    Intent downService;//应用市场apk下载

    /**
     * Orders keys by natural Integer order, so the sorted map yields step positions first and the
     * shifted info keys after them.
     */
    class MapKeyComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer o1, Integer o2) {
            return o1.compareTo(o2);
        }
    }
}
