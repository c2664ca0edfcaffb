/*
 * Shows one game trial task passed in through the intent, loads its live state from a remote API
 * once a token is obtained, and walks the user through three steps: download the APK, install it,
 * then launch the game. getDetail gets the token and hands off to getDetailByApi, which fills the
 * header, account info and first unfinished subtask, may save a changed first subtask and post a
 * refresh event, and always finishes with report(). Download progress is kept by the system
 * DownloadManager. Its id is stored in appContext under the task id so a later visit can resume
 * polling, and DownloadHandler polls every 100 ms until the percent reaches 100 or a failure code.
 * onStop and later onResume calls share timing values in appContext to decide whether to refetch
 * details and claim points when the user comes back from the game.
 */
package com.elraro.xueshengzhuan.nineonecpl;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.eventarch.EventSubscribe;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.nineonecpl.bean.GameItem;
import com.elraro.xueshengzhuan.nineonecpl.bean.NineoneGameItem;
import com.elraro.xueshengzhuan.nineonecpl.tokencallback.TokenCallback;
import com.elraro.xueshengzhuan.system.StatusBarUtils;
import com.elraro.xueshengzhuan.util.DecimalFormatUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.TaskCallbackPoint;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NineOneCplDetailActivity extends ActBase implements View.OnClickListener {

    private TextView tv_title, tv_dateleft,tv_newuserTask;
    private TextView tv_point;
    private TextView tv_regstatus,tv_regstatus_tag,tv_userId,tv_rechargeCount,tv_winCount;
    private TextView tv_nogameinfo,tv_refresh;
    private TextView tv_playeara,tv_playeara2;
    private ImageView img_icon;
    private File apkFile;
    private DownloadManager downloadManager;
    DownloadHandler downloadHandler;
    private long mTaskId;
    /**
     * Starts at -1, which matches none of the STATUS constants, so a tv_dostep1 click does nothing
     * until setStep1Status or DownloadHandler assigns a real status.
     */
    private int apkStatus = -1;
    private static final int STATUS_NOTDOWN = 1; // 未下载
    private static final int STATUS_HASDOWN = 2; // 下载完成
    private static final int STATUS_HASINSTALL = 3; // 已安装
    private static final int STATUS_DOWNING = 4; // 下载中

    /**
     * Set by installApk and startGame. The next onResume that finds the package installed clears
     * it and then checks the time away and claims points.
     */
    private boolean clickOpenApp;//是否点击APP打开
    /**
     * Stays false through the first onResume after onCreate, so that call skips the install check;
     * getDetail(true) covers it on first load.
     */
    private boolean onresume;//是否已经加载过
    private GameItem gameItem ;

    private View ll_gameinfo,view_stub,ll_guide;
    private TextView tv_step1,tv_dostep1,tv_step2,tv_step3,tv_step2_tip,tv_dostep2,tv_dostep3;

    /**
     * Filled from the response's CredentialID, so setStep1Status, installApk and startGame all
     * depend on getDetailByApi having succeeded first.
     */
    private String taskPackageName;//包名
    private String gameTaskId;//任务ID
    private String UrlDownload;//下载地址
    /**
     * Overwritten by every subtask the response loop visits, so report() sends the Group of the
     * last subtask reached before the loop stopped.
     */
    private int groupId;
    /**
     * Makes the guide overlay's visibility be decided once, from the first response that has
     * subtasks, so later refreshes never reopen it.
     */
    private boolean hasShowGuide;
    /**
     * Assigned in getDetail's success callback right before getDetailByApi reads it for the
     * request.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_nineonecpl_detail);
        XSZEventBus.getDefault().register(this);
        // The launching intent must carry a GameItem under "obj"; without it gameItem is null and
        // the next line throws.
        gameItem = (GameItem) getIntent().getSerializableExtra("obj");
        gameTaskId = gameItem.IDTask;
        // Created before getDetail so the handler exists by the time setStep1Status or a click
        // posts poll messages.
        downloadHandler = new DownloadHandler(this);
        initHeader("任务详情");
        if (statusBarView != null) {
            // From KitKat on, the status bar spacer is sized to the stored statusbar_height and
            // given the header background; older versions collapse it to zero height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, baseObj.appContext.getInt("statusbar_height")));
                statusBarView.setBackgroundResource(R.drawable.shape_home_top);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                statusBarView.setLayoutParams(params);
            }
        }
        initView();
        setView();
        // true makes the first load also work out the download/install state of step 1; the
        // refresh button passes false and leaves that state alone.
        getDetail(true);
    }




    private void initView() {
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_dateleft = (TextView) findViewById(R.id.tv_dateleft);
        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_regstatus = (TextView) findViewById(R.id.tv_regstatus);
        tv_regstatus_tag = (TextView) findViewById(R.id.tv_regstatus_tag);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_nogameinfo = (TextView) findViewById(R.id.tv_nogameinfo);
        ll_gameinfo = (View) findViewById(R.id.ll_gameinfo);
        tv_userId = (TextView) findViewById(R.id.tv_userId);
        tv_rechargeCount = (TextView) findViewById(R.id.tv_rechargeCount);
        tv_winCount = (TextView) findViewById(R.id.tv_winCount);
        tv_newuserTask  = (TextView) findViewById(R.id.tv_newuserTask);
        tv_playeara = (TextView) findViewById(R.id.tv_playeara);
        tv_playeara2 = (TextView) findViewById(R.id.tv_playeara2);

        tv_step1 = (TextView) findViewById(R.id.tv_step1);
        tv_dostep1 = (TextView) findViewById(R.id.tv_dostep1);
        tv_step2 = (TextView) findViewById(R.id.tv_step2);
        tv_step2_tip = (TextView) findViewById(R.id.tv_step2_tip);
        tv_dostep2 = (TextView) findViewById(R.id.tv_dostep2);
        tv_step3 = (TextView) findViewById(R.id.tv_step3);
        tv_dostep3 = (TextView) findViewById(R.id.tv_dostep3);
        view_stub = (View) findViewById(R.id.view_stub);
        ll_guide = (View) findViewById(R.id.ll_guide);
        // Kept hidden until a response carries a non-empty AccountInfo array.
        ll_gameinfo.setVisibility(View.GONE);

        // Steps 2 and 3 start grey. Only setStep1Status or onResume, after finding the package
        // installed, switch step 2 to the active gradient.
        tv_dostep2.setBackgroundDrawable(DrawableUtil.getGradientDrawable(this,20,0xffc3c3c3,0,0));
        tv_dostep3.setBackgroundDrawable(DrawableUtil.getGradientDrawable(this,20,0xffc3c3c3,0,0));
        tv_step2.setBackgroundResource(R.drawable.shape_line);
        tv_step2.setTextColor(getResources().getColor(R.color.colorFF7A19));
        tv_playeara.setBackgroundDrawable(DrawableUtil.getGradientDrawable(this,5,0xfff4f4f4,0,0));
        tv_playeara2.setBackgroundDrawable(DrawableUtil.getGradientDrawable(this,5,0xffffffff,0,0));
        findViewById(R.id.img_guide_iknow).setOnClickListener(this);

        // Sets view_stub's height to tv_playeara's top on screen, e.g. a location y of 640 gives a
        // 640 px stub. The listener stays registered, so this reruns on every layout pass.
        tv_playeara.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                tv_playeara.getLocationOnScreen(location);
                MyLog.e("location x:"+location[0]+" y:"+location[1]);
                view_stub.getLayoutParams().height = location[1];

            }
        });

    }

    /**
     * Fills the parts known from the intent's GameItem and shows the not-registered default until
     * the API response replaces it. tv_dostep1 stays disabled until setStep1Status picks a status.
     */
    private void setView() {
        ImageUtil.loadImg(this, gameItem.Logo, img_icon);
        tv_title.setText(gameItem.AppName);
        tv_point.setText(DecimalFormatUtil.getInstanse().getOneDecimal(gameItem.GoldSum));
        tv_regstatus.setText("尚未注册");
        tv_nogameinfo.setVisibility(View.VISIBLE);
        ll_gameinfo.setVisibility(View.GONE);
        tv_regstatus_tag.setVisibility(View.INVISIBLE);

        tv_dostep1.setOnClickListener(this);
        tv_dostep2.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);

        tv_dostep1.setEnabled(false);

    }


    /**
     * Fetches a token through NineoneTokenUtil and only on success calls the API. On failure the
     * message is toasted and no loading dialog is shown.
     */
    private void getDetail(final boolean setDownStatus){
        NineoneTokenUtil.getToken(this, new TokenCallback() {
            @Override
            public void onSuccess(String value) {
                token = value;
                getDetailByApi(setDownStatus);
            }

            @Override
            public void onFial(String msg) {
                baseObj.showToast(msg);
            }
        });
    }

    /**
     * The loading dialog opened here is closed on every path: the early return inside the subtask
     * loop, the end of onSuccess, and onFail.
     */
    private void getDetailByApi(final boolean setDownStatus) {
        showLoadingDialog("加载中");
        HashMap<String,String> params = new HashMap<>();
        params.put("IDTask",gameItem.IDTask);
        params.put("Token",token);
        NetRequestUtil.getInstance(this).get(0, NineoneTokenUtil.apiHost(this) + "/app/json/act/getDetail", params,
                new HttpUtil.HttpRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // An unparsable body leaves jsonObject null, which skips every UI update
                        // below but still runs report() and closes the dialog.
                        JSONObject jsonObject = null;
                        try{
                            jsonObject = new JSONObject(json);
                        }catch (Exception e){

                        }

                        if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            try {
                                // Both reads share one try. A missing UrlDownload throws before
                                // CredentialID is read, which leaves taskPackageName at its
                                // previous value, null on the first load.
                                UrlDownload = data.getString("UrlDownload");
                                taskPackageName = data.getString("CredentialID");
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            int canPlay = data.optInt("CanPlay");
                            final int days = data.optInt("Days");
                            tv_dateleft.setText("任务剩余"+days+"天");

                            // Only the first load re-evaluates step 1; refreshes keep whatever
                            // download state is already shown.
                            if(setDownStatus){
                                setStep1Status();
                            }

                            JSONArray accountInfo = data.optJSONArray("AccountInfo");
                            // The first four entries map by index to tv_userId, tv_winCount,
                            // tv_rechargeCount and tv_newuserTask, and later entries are ignored.
                            // All four are hidden first, so two entries show only tv_userId and
                            // tv_winCount.
                            if(accountInfo != null && accountInfo.length() > 0){
                                tv_regstatus.setText("试玩信息");
                                tv_regstatus_tag.setVisibility(View.VISIBLE);
                                tv_nogameinfo.setVisibility(View.GONE);
                                ll_gameinfo.setVisibility(View.VISIBLE);

                                tv_userId.setVisibility(View.INVISIBLE);
                                tv_rechargeCount.setVisibility(View.INVISIBLE);
                                tv_winCount.setVisibility(View.INVISIBLE);
                                tv_newuserTask.setVisibility(View.INVISIBLE);

                                for(int i = 0 ; i < accountInfo.length() ; i++){
                                    JSONObject item = accountInfo.optJSONObject(i);
                                    if(item != null){
                                        String key = item.optString("Key");
                                        String value = item.optString("Val");
                                        if(i == 0){
                                            tv_userId.setText(key + "：");
                                            tv_userId.append(value);
                                            tv_userId.setVisibility(View.VISIBLE);
                                        }
                                        if(i == 1){
                                            tv_winCount.setText(key + "：");
                                            tv_winCount.append(value);
                                            tv_winCount.setVisibility(View.VISIBLE);
                                        }
                                        if(i == 2){
                                            tv_rechargeCount.setText(key + "：");
                                            tv_rechargeCount.append(value);
                                            tv_rechargeCount.setVisibility(View.VISIBLE);
                                        }
                                        if(i == 3){
                                            tv_newuserTask.setText(key + "：");
                                            tv_newuserTask.append(value);
                                            tv_newuserTask.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }



                            }

                            //查询第一个任务奖励是否领取
                            JSONArray subTaskList = data.optJSONArray("SubTaskList");
                            // Keeps the shared AppContext.nineoneGameList entry for this task in
                            // step with the first subtask, then finds the subtask to show.
                            if(subTaskList != null && subTaskList.length() > 0 ){
                                //玩游戏任务是否领奖
                                for (NineoneGameItem obj : AppContext.nineoneGameList) {
                                    // Matches on IDTask and breaks after the first match, so at
                                    // most one list entry is updated.
                                    if (obj.getGameItem().IDTask.equals(gameItem.IDTask)) {
                                        String taskstring = subTaskList.optJSONObject(0).toString();
                                        //当前存储的数据
                                        String savedstring = baseObj.appContext.getString(gameItem.IDTask + "_91gamedetail4");
                                        String dbstring = "";
                                        try {
                                            JSONObject jsonObjectdb = new JSONObject(savedstring);
                                            dbstring = jsonObjectdb.optString("91game_subtasklist");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (!taskstring.equals(dbstring)) {
                                            // The State of the first object in the subtask's List
                                            // becomes the reward state, and it stays 1 when List
                                            // is absent or holds no object values.
                                            JSONObject listObj = JSONUtil.GetJSONOBJFromJSONObject(taskstring, "List");
                                            int type = 1;
                                            if (listObj != null) {
                                                Iterator<String> keys = listObj.keys();
                                                while (keys.hasNext()) {
                                                    JSONObject taskobj = listObj.optJSONObject(keys.next());
                                                    if (taskobj != null) {
                                                        type = taskobj.optInt("State");
                                                        break;
                                                    }
                                                }
                                            }
                                            // Only when the first subtask changed: updates the
                                            // shared item in memory, saves the new record, and
                                            // posts refresh_91taojin so subscribers reload.
                                            obj.setState(type);
                                            obj.setSubTaskList(taskstring);
                                            obj.setCanPlay(canPlay);
                                            //提醒更新记录
                                            JSONObject updateobj = new JSONObject();
                                            try {
                                                updateobj.put("91game_canplay", canPlay);
                                                updateobj.put("91game_subtasklist", taskstring);
                                                updateobj.put("91game_pck", obj.getPackageName());
                                                updateobj.put("91game_isreward", type);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            baseObj.appContext.setString(gameItem.IDTask + "_91gamedetail4", updateobj.toString());
                                            //需要提示更新
                                            XSZEventBus.getDefault().post("refresh_91taojin");
                                        }
                                        break;
                                    }
                                }

                                // Walks subtasks in order and, inside each, its List entries,
                                // stopping at the first entry whose State is 1.
                                for(int i  = 0 ; i < subTaskList.length() ; i ++){

                                    JSONObject item = subTaskList.optJSONObject(i);

                                    if(item != null){
                                        String Desc = item.optString("Desc");
                                        groupId = item.optInt("Group");
                                        JSONObject list = item.optJSONObject("List");
                                        if(list != null){

                                            Iterator<String> iterator = list.keys();
                                            int position = 0;
                                            while (iterator.hasNext()){
                                                String vl = iterator.next();
                                                JSONObject subItem = list.optJSONObject(vl);

                                                if(subItem != null){

                                                    int state = subItem.optInt("State"); //2已完成 1未完成

                                                    // The guide overlay depends only on the very first
                                                    // entry of the first subtask: hidden if it is
                                                    // already completed (State 2), shown otherwise.
                                                    if(i == 0 && position == 0){
                                                        if(!hasShowGuide){
                                                            //如果第一个是完成状态，则默认不弹试玩指南
                                                            hasShowGuide = true;
                                                            ll_guide.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
                                                        }
                                                    }


                                                    /**显示第一个未完成的任务*/
                                                    if(state == 1){
                                                        // For TaskContent "Reach level 5", TaskGold "0.5"
                                                        // and Unit "coins", the tip reads "Reach level 5
                                                        // +0.5coins", with "+0.5coins" in the red span.
                                                        String TaskContent = subItem.optString("TaskContent");
                                                        String TaskGold = subItem.optString("TaskGold");
                                                        String Unit = subItem.optString("Unit");
                                                        tv_step2_tip.setText(TaskContent +" ");
                                                        SpannableString ball = new SpannableString("+" + TaskGold + Unit);
                                                        ball.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorFA3A50)), 0, ball.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                        tv_step2_tip.append(ball);

                                                        // The Desc shown is the one from the subtask that
                                                        // holds the unfinished entry. tv_playeara2 gets the
                                                        // text, but its visibility is not changed here.
                                                        if(!Tool.isEmptyNull(Desc)){
                                                            tv_playeara.setText(Desc);
                                                            tv_playeara2.setText(Desc);
                                                            tv_playeara.setVisibility(View.VISIBLE);
                                                        }else{
                                                            tv_playeara.setVisibility(View.GONE);
                                                        }
                                                        closeLoadingDialog();
                                                        report();
                                                        // Returns from the whole onSuccess, which is why the
                                                        // dialog is closed and report() is called here
                                                        // instead of at the end.
                                                        return;
                                                    }
                                                }
                                                position ++;
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        // Reached when the data is missing or no entry has State 1. groupId is
                        // then the last subtask visited, or its earlier value if none was visited.
                        report();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onFail(String error) {
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Posts the task id and group with the basic parameters, signed by putSignParams. A success is
     * only logged, a failure status is toasted, and network errors are ignored.
     */
    private void report() {
        HashMap<String,String> params = getBasicParam();
        params.put("idTask",gameTaskId);
        params.put("group", String.valueOf(groupId));

        NetRequestUtil.getInstance(this).post(1, "/api/taojin/report", putSignParams(params),
                new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        MyLog.e("NINEONE_REPORT:"+response);
                    }

                    @Override
                    public void onFail(int status, String msg) {
                        baseObj.showToast(msg);
                    }

                    @Override
                    public void onNetError(String errorMsg) {

                    }
                });
    }

    //设置第一步状态
    private void setStep1Status(){
        // Installed wins outright. Otherwise the APK path is <external
        // storage>/xszhuan/<package>.apk, the same place the download in onClick writes to.
        if (Tool.isPkgInstalled(this, taskPackageName)) {
            tv_dostep1.setText("已安装");
            apkStatus = STATUS_HASINSTALL;
            /**更新下view*/
            tv_dostep2.setBackgroundResource(R.drawable.shape_gradient_91down);
            tv_step2.setBackgroundDrawable(DrawableUtil.getGradientDrawable(this,20,getResources().getColor(R.color.colorFF7A19),0,0));
            tv_step2.setTextColor(getResources().getColor(R.color.white));
        } else {
            File dir = new File(Environment.getExternalStorageDirectory(), "xszhuan");
            apkFile = new File(dir.getPath(), taskPackageName + ".apk");
            // File present with a stored download id: 100% or more means done and the id is
            // cleared, anything less resumes polling. File present without an id counts as already
            // downloaded.
            if (isApkFileName(taskPackageName) && apkFile.exists()) {
                long taskId = baseObj.appContext.getLong(gameTaskId);
                if (taskId > 0) {
                    if (getDownloadPercent(taskId) >= 100) {
                        tv_dostep1.setText("已下载");
                        apkStatus = STATUS_HASDOWN;
                        tv_dostep1.setEnabled(true);
                        baseObj.appContext.setLong(gameTaskId, 0);
                    } else {
                        apkStatus = STATUS_DOWNING;
                        mTaskId = taskId;
                        // mTaskId must be set before this first poll, because DownloadHandler
                        // reads mTaskId on every tick.
                        downloadHandler.sendEmptyMessageDelayed(1, 100);
                    }
                } else {
                    tv_dostep1.setText("已下载");
                    apkStatus = STATUS_HASDOWN;
                    tv_dostep1.setEnabled(true);
                }
            } else {
                // No file but a stored id means a download may still be running, so polling
                // resumes. Neither file nor id offers a fresh download.
                long taskId = baseObj.appContext.getLong(gameTaskId);
                if (taskId > 0) {
                    apkStatus = STATUS_DOWNING;
                    mTaskId = taskId;
                    downloadHandler.sendEmptyMessageDelayed(1, 100);
                } else {
                    tv_dostep1.setText("立即下载");
                    apkStatus = STATUS_NOTDOWN;
                    tv_dostep1.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh: //刷新按钮
                getDetail(false);
                break;
            case R.id.tv_dostep1: //立即下载、立即安装
                // Each status leads to one action: install a finished download, toast while
                // downloading, or start a new download. STATUS_HASINSTALL and the initial -1 do
                // nothing.
                if (apkStatus == STATUS_HASDOWN) {
                    installApk();
                }else if(apkStatus == STATUS_DOWNING){
                    baseObj.showToast("下载中");
                } else if(apkStatus == STATUS_NOTDOWN) {


                    // Refuses to download unless the URL is non-empty, starts with "http", and the
                    // package name forms a bare file name with no path parts.
                    if(Tool.isEmptyNull(UrlDownload) || !UrlDownload.startsWith("http") || !isApkFileName(taskPackageName)){
                        baseObj.showToast("下载地址有误");
                        return;
                    }


                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(UrlDownload));
                        request.setAllowedOverRoaming(false);
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE| DownloadManager.Request.NETWORK_WIFI);
                        // The MIME type comes from the URL's file extension, e.g. a URL ending in
                        // ".apk" maps to the Android package archive type. An unknown extension
                        // gives null.
                        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(UrlDownload));
                        request.setMimeType(mimeString);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        request.setVisibleInDownloadsUi(true);
                        // Writes to the public "xszhuan" folder as <package>.apk, the file
                        // setStep1Status looks for on later visits.
                        request.setDestinationInExternalPublicDir("/xszhuan/", taskPackageName + ".apk");
                        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        mTaskId = downloadManager.enqueue(request);
                        // Saves the download id under the task id so leaving and reopening this
                        // page can resume polling through setStep1Status.
                        baseObj.appContext.setLong(gameTaskId, mTaskId);
                        downloadHandler.sendEmptyMessageDelayed(1, 100);
                }
                break;
            case R.id.tv_dostep2: //开始游戏
                startGame();
                break;
            case R.id.img_guide_iknow:
                ll_guide.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * File.getName returns only the last path segment, so "com.a.b" passes ("com.a.b.apk" equals
     * itself) while "../x" fails (name "x.apk" differs).
     */
    private static boolean isApkFileName(String name) {
        if (Tool.isEmptyNull(name)) {
            return false;
        }
        String fileName = name + ".apk";
        return fileName.equals(new File(fileName).getName());
    }

    /**
     * Returns 0–100 for progress or a negative code: -10 for a null cursor, -9 for no row, -8 for
     * a failed download or any exception. The first three cases also clear the stored id; the
     * exception path does not.
     */
    private int getDownloadPercent(long downloadId){
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        int percent = -1;
        Cursor cursor = null;
        try{
            cursor = downloadManager.query(query);
            if (cursor == null) {
                baseObj.appContext.setLong(gameTaskId, 0);
                percent = -10;
                return percent;
            }
            if(!cursor.moveToFirst()){
                baseObj.appContext.setLong(gameTaskId, 0);
                percent = -9;
                return percent;
            }else{
                int statusIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                if (cursor.getInt(statusIndex) == DownloadManager.STATUS_FAILED) {
                    baseObj.appContext.setLong(gameTaskId, 0);
                    percent = -8;
                    return percent;
                }
                int sizeIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                long download = cursor.getLong(sizeIndex);
                // A total size of zero or less, as before the server reports a length, counts as
                // 0% so the handler keeps polling.
                if (size <= 0) {
                    percent = 0;
                    return percent;
                }
                // Computed in long before the cast, e.g. 3,000,000 of 12,000,000 bytes gives
                // 300,000,000 / 12,000,000 = 25.
                percent = (int)(download * 100 / size);
                return percent;
            }
        } catch (Exception e){
            e.printStackTrace();
            baseObj.showToast(e.getLocalizedMessage());
            percent = -8;
            return percent;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Saves the package under two appContext keys and sets clickOpenApp so the next resume checks
     * the install. apkFile is assigned in setStep1Status's not-installed branch, which runs on
     * first load.
     */
    private void installApk(){
        clickOpenApp = true;
        baseObj.appContext.setString("TQBPackage",taskPackageName);
        baseObj.appContext.setString("NineoneUninstallPackage", taskPackageName);
        startActivity(Tool.getInstallAppIntent(this,apkFile));
    }


    /**开始游戏*/
    private void startGame(){
        try {
            PackageManager packageManager = getPackageManager();
            Intent intent = new Intent();
            // Returns null when nothing launchable is found for the package, which is shown as a
            // toast. Any exception is toasted as well.
            intent = packageManager.getLaunchIntentForPackage(taskPackageName);
            if (intent == null) {
                baseObj.showToast("未安装");
            } else {
                startActivity(intent);
                clickOpenApp = true;
            }
        }catch (Exception e){
            baseObj.showToast(e.getLocalizedMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(! onresume){
            //第一次，不处理
        }else{

            // On resumes after the first, an installed package marks step 1 done and activates
            // step 2, covering a return from the system installer.
            if (Tool.isPkgInstalled(this, taskPackageName)) {
                tv_dostep1.setText("已安装");
                apkStatus = STATUS_HASINSTALL;
            /**更新下view*/
                tv_dostep2.setBackgroundResource(R.drawable.shape_gradient_91down);
                tv_step2.setBackgroundDrawable(DrawableUtil.getGradientDrawable(this,20,getResources().getColor(R.color.colorFF7A19),0,0));
                tv_step2.setTextColor(getResources().getColor(R.color.white));

                if(clickOpenApp){
                    clickOpenApp = false;
                    // onStop saved clickAppTime as now minus shijiancha, so the offsets cancel and
                    // time is the milliseconds since onStop. Stopping at T and resuming at T+45000
                    // gives 45000, at least 30000, so details are refetched.
                    long time = System.currentTimeMillis()
                            - baseObj.appContext.getLong("shijiancha")
                            - baseObj.appContext.getLong("clickAppTime");
                    if (time >= 30 * 1000) {
                        getDetail(false);
                    }
                    // Points are claimed whenever the user returns after an install or launch,
                    // however short the time away.
                    getPointCallback();
                }

            }
        }

        onresume = true;
    }

    @EventSubscribe(tags = "get_91taojin_point")
    private void getPointCallback(){
        TaskCallbackPoint callbackPoint = new TaskCallbackPoint(this);
        callbackPoint.getPointByDoWalltask(1, putSignParams());
    }

    @EventSubscribe(tags = "start_taoquanba")
    private void startAppByReceiveEnent(){
       startGame();
        XSZEventBus.getDefault().post("refresh_91taojin");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stores the stop time with the shijiancha offset applied; onResume subtracts it again to
        // measure time away.
        long clickAppTime = System.currentTimeMillis()
                - baseObj.appContext.getLong("shijiancha");
        baseObj.appContext.setLong("clickAppTime", clickAppTime);
    }

    /**
     * Static, holding the activity only weakly, so pending delayed polls do not keep a destroyed
     * activity in memory. Only what == 1 is handled.
     */
    private static class DownloadHandler extends Handler {
        WeakReference<NineOneCplDetailActivity> activityRef;

        DownloadHandler(NineOneCplDetailActivity activity) {
            activityRef = new WeakReference<NineOneCplDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if(activityRef.get() == null){
                    return;
                }
                int down = activityRef.get().getDownloadPercent(activityRef.get().mTaskId);
                // Done: marks the download finished, clears the stored id, and opens the installer
                // at once. Polling stops because no new message is posted.
                if (down >= 100) {
                    activityRef.get().apkStatus = STATUS_HASDOWN;
                    activityRef.get().tv_dostep1.setText("已下载");
                    activityRef.get().tv_dostep1.setEnabled(true);
                    activityRef.get().baseObj.appContext.setLong(activityRef.get().gameTaskId, 0);
                    activityRef.get().installApk();
                }else if(down == -10 | down == -9 | down == -8) { // 查询下载进度失败
                    activityRef.get().apkStatus = STATUS_NOTDOWN;
                    activityRef.get().tv_dostep1.setText("立即下载");
                    activityRef.get().tv_dostep1.setEnabled(true);
                }else {
                    // Any other value, including 0 for an unknown total size, shows the percent
                    // such as "25%" and polls again in 100 ms.
                    activityRef.get().apkStatus = STATUS_DOWNING;
                    activityRef.get().tv_dostep1.setText(down+"%");
                    sendEmptyMessageDelayed(1, 100);
                }
            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the guide overlay is visible the back key is swallowed, so it can only be
        // dismissed through img_guide_iknow.
        if(keyCode == KeyEvent.KEYCODE_BACK && ll_guide.getVisibility() == View.VISIBLE){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery and drops queued polls. The download keeps running in
        // DownloadManager, and its stored id lets the next visit resume tracking it.
        XSZEventBus.getDefault().unRegister(this);
        if(downloadHandler != null){
            MyLog.e("stop check download");
            downloadHandler.removeCallbacksAndMessages(null);
        }

    }
}
