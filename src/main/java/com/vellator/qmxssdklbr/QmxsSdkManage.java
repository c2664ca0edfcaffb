/*
 * Acts as the single entry point of a task SDK. init stores the given context and prepares the
 * preferences store. It then records device, telephony, build and Wi-Fi details there as strings.
 * When an app id and a user id are known, it also calls the sdk/task/init endpoint. A successful
 * response saves a token, a server time offset and unit settings, and sets the init flag that the
 * task requests and screen-opening methods check first. Those requests start from common
 * parameters, add the saved token and a sign from Md5SignUtil, and pass the parsed results to
 * caller callbacks, so they only work after the asynchronous init succeeds.
 */
package com.vellator.qmxssdklbr;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.vellator.qmxssdklbr.act.QmSDKTQBStylePTMActivity;
import com.vellator.qmxssdklbr.act.QmSDKTasks1Activity;
import com.vellator.qmxssdklbr.act.QmSDKTasks2Activity;
import com.vellator.qmxssdklbr.act.QmSDKTasksActivity;
import com.vellator.qmxssdklbr.act.QmSDKWebActivity;
import com.vellator.qmxssdklbr.act.SDkTQBCommitTaskDetailActivity;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.constant.Constants;
import com.vellator.qmxssdklbr.interf.OnMyJoinTaskCount;
import com.vellator.qmxssdklbr.interf.OnServerContact;
import com.vellator.qmxssdklbr.interf.OnTasksCallback;
import com.vellator.qmxssdklbr.network.NetRequestUtil;
import com.vellator.qmxssdklbr.network.NewHttpRequestCallBack;
import com.vellator.qmxssdklbr.util.FixedParamsUtil;
import com.vellator.qmxssdklbr.util.Md5SignUtil;
import com.vellator.qmxssdklbr.util.MyLog;
import com.vellator.qmxssdklbr.util.SPConfigManager;
import com.vellator.qmxssdklbr.util.SoftInputUtil;
import com.vellator.qmxssdklbr.util.Tool;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK管理器：负责初始化、设备信息采集、维护SP数据以及任务相关接口
 */
public class QmxsSdkManage {


    /**
     * Whatever context was passed to init. It is used for preferences, system services, toasts and
     * starting screens, and it stays null until init runs.
     */
    public Context mApplicationContext;
    /**
     * Shared instance handed out by getInstance and kept for the life of the process.
     */
    public static QmxsSdkManage mQmxsSdkManage;
    /**
     * Set true only by a successful sdk/task/init response and false by its failure or error. It
     * starts false, so every guarded method refuses until the first successful response arrives.
     */
    public boolean init; //是否已完成接口初始化


    /**
     * Creates the shared manager on the first call; later calls return the same object, so state
     * set by init is seen by all callers.
     */
    public static QmxsSdkManage getInstance() {
        if (mQmxsSdkManage == null) {
            mQmxsSdkManage = new QmxsSdkManage();
        }
        return mQmxsSdkManage;
    }


    /**
     * 获取Mac地址
     */
    private String getMacAddress(WifiInfo info) {
        // Tries up to three sources in turn: the WifiInfo value below API 23, then the wlan0
        // address read through a shell process, then the eth0 address file. It returns the first
        // nonempty result. It returns an empty string when all three fail, because every exception
        // is either swallowed or only printed.
        String macSerial = "";
        // 检测版本，若为6.0以下版本，直接通过WifiManager获取即可
        if (Build.VERSION.SDK_INT < 23) {
            String macAddress = info.getMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
        }
        String str = "";

        Process pp = null;
        try {
            // Only the first non-null line of the process output is kept, trimmed of surrounding
            // whitespace.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
        } catch (Exception ex) {
        } finally {
            // Destroying the process in finally releases it even when reading throws.
            if (pp != null) {
                pp.destroy();
            }
        }
        // The eth0 text is upper-cased and cut to 17 characters, the length of six hex pairs
        // joined by five colons. For example, aa:bb:cc:dd:ee:ff followed by a newline becomes
        // AA:BB:CC:DD:EE:FF. Text shorter than 17 characters throws; the exception is caught, and
        // the empty macSerial is returned.
        if (macSerial == null || "".equals(macSerial)) {
            try {
                return loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return macSerial;
    }

    /**
     * api 初始化
     * @param appId
     * @param userId
     */
    private void initApi(String appId, String userId){
        // Copies the fixed parameters into a new map, so adding appKey and appParams leaves the
        // map held by FixedParamsUtil untouched. Unlike the task requests, this call adds no token
        // and no sign.
        Map<String, String> params = new HashMap<>(FixedParamsUtil.getInstance(mApplicationContext).getParams());
        params.put("appKey", appId);
        params.put("appParams", userId);
        // The request is asynchronous: init keeps its previous value until one of the three
        // callbacks runs, so isInit may still be false right after init returns.
        NetRequestUtil.getInstance().request("sdk/task/init", params, new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject dataObj = (JSONObject) obj;
                String token = dataObj.optString("token");
                // 日志中隐藏token
                String logText = TextUtils.isEmpty(token) ? dataObj.toString() : dataObj.toString().replace(token, "***");
                MyLog.logWithTag("QmxsSdkManage",logText);
                // TIME_DIFF is local time minus the server timestamp, in milliseconds. A local
                // clock of 1000500 against a server value of 1000000 stores 500. If timestamp is
                // absent, optLong yields 0 and the whole local time is stored.
                long time = dataObj.optLong("timestamp");
                long timeDiff = System.currentTimeMillis() - time;
                SPConfigManager timeConfig = SPConfigManager.getInstance();
                timeConfig.editor.putLong("TIME_DIFF", timeDiff);
                timeConfig.editor.apply();

                // Missing unit fields become 0 or an empty string through optInt and optString,
                // and they are still written, replacing any earlier values.
                int unitRatio = dataObj.optInt("unitRatio");
                int unitType = dataObj.optInt("unitType");
                String unitName = dataObj.optString("unitName");

                setString("unit_name", unitName);
                SPConfigManager rateConfig = SPConfigManager.getInstance();
                rateConfig.editor.putInt("unit_rate", unitRatio);
                rateConfig.editor.apply();
                SPConfigManager typeConfig = SPConfigManager.getInstance();
                typeConfig.editor.putInt("unit_type", unitType);
                typeConfig.editor.apply();
                // token_new1 is the key the task requests read their token from. app_userid is
                // what init falls back to and what setUserId compares against.
                setString("token_new1", token);
                setString("app_userid", userId);
                // Set last, after every preference is applied. Since apply updates the in-memory
                // values at once, a caller that sees isInit true can already read the token and
                // unit values.
                init =true;
            }

            @Override
            public void onFailure(int code, String msg) {
                MyLog.logWithTag("QmxsSdkManage","code" + code + " error:" + msg);
                // A failed or erroring call clears the flag. A re-initialization from setUserId
                // that fails therefore also turns off a session that was working before.
                init =false;
            }

            @Override
            public void onError(String error) {
                MyLog.logWithTag("QmxsSdkManage",error);
                init =false;
            }

        }
        );

    }

    /**
     * 初始化设备信息
     */
    private void initDevice(){
        // Reads telephony, build and Wi-Fi details and writes each one under its own string key.
        // Numbers are stored through String.valueOf. A failed android_id read is swallowed and
        // keeps its empty default.
        String android_id ="";
        try{
            android_id = Settings.System.getString(mApplicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        TelephonyManager tm = (TelephonyManager) mApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        //SIM卡的国家代码
        String simCountryIso ="";
        //SIM卡的运营商代码（MCC+MNC）
        String simOperator = "";
        //SIM卡服务商名字
        String operatorName = "";
        //设备当前所注册的网络所在的国家的iso标准码
        String networkCountryIso = "";
        //当前注册的网络运营商代码
        String networkOperator ="";
        //当前注册的网络运营商名字
        String networkOperatorName ="";
        //当前连接的网络类型。可以是NETWORK_TYPE_*中任意值之一。
        int networkType =0;
        //设备的电话类型。可以是PHONE_TYPE_*中任意值之一
        int phoneType =0;
        //SIM卡的SIM状态。可以是SIM_STATE_*中任意值之一
        int simState =0;
        // Without a TelephonyManager, every telephony key keeps its default; the int fields are
        // stored as "0".
        if (tm != null) {
            simCountryIso = tm.getSimCountryIso();
            simOperator =tm.getSimOperator();
            operatorName =tm.getSimOperatorName();
            networkCountryIso = tm.getNetworkCountryIso();
            networkOperator = tm.getNetworkOperator();
            networkOperatorName = tm.getNetworkOperatorName();
            networkType = tm.getNetworkType();
            phoneType = tm.getPhoneType();
            simState = tm.getSimState();
        }
        String radioVersion = Build.getRadioVersion();
        String osRelease = Build.VERSION.RELEASE;
        String osSdk = Build.VERSION.SDK;
        String osBrand = Build.BRAND;
        String osModel = Build.MODEL;
        String osId = Build.ID;
        String osDisplay = Build.DISPLAY;
        String osProduct = Build.PRODUCT;
        String osManufacturer = Build.MANUFACTURER;
        String osDevice = Build.DEVICE;
        String osHardware = Build.HARDWARE;
        String osFingerprint = Build.FINGERPRINT;
        String osSerial = Build.SERIAL;
        String osType = Build.TYPE;
        String osTags = Build.TAGS;
        String osHost = Build.HOST;
        String osUser = Build.USER;

        String osCodename = Build.VERSION.CODENAME;
        String osBuildIncremental = Build.VERSION.INCREMENTAL;
        String osBoard = Build.BOARD;
        String osBootloader = Build.BOOTLOADER;
        long osTime = Build.TIME;
        int osSdkInt = Build.VERSION.SDK_INT;

        String osCpuAbi1 = Build.CPU_ABI ;
        String osCpuAbi2 = Build.CPU_ABI2;
        String  wifiAddress = "";
        String  wifiSsid = "";
        String  wifiBssid = "";
        String  wifiIpAddress = "";
        WifiManager wifiManager = (WifiManager) mApplicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // When getConnectionInfo returns null, the four Wi-Fi keys are stored as empty strings.
        if (wifiInfo != null) {
            wifiAddress = getMacAddress(wifiInfo);
            wifiSsid = wifiInfo.getSSID();
            wifiBssid = wifiInfo.getBSSID();
            // The int is printed lowest byte first by longToIp2.
            wifiIpAddress = longToIp2(wifiInfo.getIpAddress());
        }

        // Each setString applies on its own. The two bluetooth keys are always written empty.
        setString("android_id", android_id);
        setString("simCountryIso",simCountryIso);
        setString("simOperator",simOperator);
        setString("OperatorName",operatorName);
        setString("networkCountryIso", networkCountryIso);
        setString("networkOperator",networkOperator);
        setString("networkOperatorName",networkOperatorName);
        setString("networkType",String.valueOf(networkType));
        setString("phoneType",String.valueOf(phoneType));
        setString("simState",String.valueOf(simState));
        setString("bluetoothMacAddress","");
        setString("bluetoothName","");
        setString("radioVersion",radioVersion);
        setString("osRelease",osRelease);
        setString("osSdk",osSdk);
        setString("osBrand",osBrand);
        setString("osModel",osModel);
        setString("osId",osId);
        setString("osDisplay",osDisplay);
        setString("osProduct",osProduct);
        setString("osManufacturer",osManufacturer);
        setString("osDevice",osDevice);
        setString("osHardware",osHardware);
        setString("osFingerprint",osFingerprint);
        setString("osSerial",osSerial);
        setString("osType",osType);
        setString("osTags",osTags);
        setString("osHost",osHost);
        setString("osUser",osUser);
        setString("osCodename",osCodename);
        setString("osBuildIncremental",osBuildIncremental);
        setString("osBoard",osBoard);
        setString("osBootloader",osBootloader);
        setString("osTime", String.valueOf(osTime));
        setString("osSdkInt", String.valueOf(osSdkInt));
        setString("osCpuAbi1",osCpuAbi1);
        setString("osCpuAbi2",osCpuAbi2);
        setString("wifiAddress",wifiAddress);
        setString("wifiSsid",wifiSsid);
        setString("wifiBssid",wifiBssid);
        setString("wifiIpAddress",wifiIpAddress);

    }


    /**
     * Exceptions from opening or reading the file reach the caller; getMacAddress catches them.
     */
    private String loadFileAsString(String filePath) throws Exception {
        FileReader reader = new FileReader(filePath);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Appends chunks of up to 4096 characters until read returns -1. An empty file gives an empty
     * string.
     */
    private String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    /**
     * Example: the int 0x0100A8C0 gives 0xC0=192, then 0xA8=168, 0x00=0 and 0x01=1, producing
     * 192.168.0.1. A negative int is sign-extended into the long, but each & 0xFF masks the extra
     * bits, so bytes of 128 or more still print correctly.
     */
    private String longToIp2(long ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Writes through the editor that init assigns to SPConfigManager, so it must run after that
     * assignment. apply finishes the disk write in the background.
     */
    private void setString(String key,String value){
        SPConfigManager config = SPConfigManager.getInstance();
        config.editor.putString(key, value);
        config.editor.apply();

    }


    /**
     * 获取任务列表
     * @param index
     * @param size
     * @param type
     * @param callback
     */
    public void getDatas(Context context,int index, int size, int type, final OnTasksCallback callback){
        // Refuses before a successful init. The callback gets onError, then a toast is shown on
        // the init context, or else on the passed context, or else only a log line is written. No
        // request is made.
        if(!isInit()){
            if(callback!=null) {
                callback.onError("应用还没有完成初始化");
            }
            if(mApplicationContext!=null){
                Toast.makeText(mApplicationContext, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else if(context!=null){
                Toast.makeText(context, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else {
                MyLog.logLong("应用还没有完成初始化");
            }
            return;
        }
        // Parameters are the fixed set plus type, index and size as strings. The token is added
        // only when initApi has saved a nonempty one.
        Map<String, String> params = new HashMap<>(FixedParamsUtil.getInstance(mApplicationContext).getParams());
        params.put("type", String.valueOf(type));
        params.put("index", String.valueOf(index));
        params.put("size", String.valueOf(size));

        String token = SPConfigManager.getInstance().sharedPreferences.getString("token_new1", "");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        // The sign is computed over every parameter gathered so far, including the token, and is
        // added last so it is not part of its own input. If signing throws, a null value is still
        // put under sign.
        String signValue = null;
        try {
            signValue = Md5SignUtil.sign(params, new String(Constants.signKeyBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sign", signValue);

        NetRequestUtil.getInstance().request("sdk/task/list", params, new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                JSONObject dataObj = (JSONObject) response;
                MyLog.logWithTag("DATAS>>", dataObj.toString());
                // A missing records array gives an empty list. A records entry that is not an
                // object makes getJSONObject throw JSONException, which skips only that entry.
                // Either way the callback still receives the list, which may be empty.
                JSONArray rcdObj = dataObj.optJSONArray("records");

                ArrayList<TaskBean> list = new ArrayList<>();

                if (rcdObj != null) {
                    for (int i = 0; i < rcdObj.length(); i++) {
                        try {
                            JSONObject obj = rcdObj.getJSONObject(i);

                            int currentCount = obj.optInt("currentCount");
                            String icon = obj.optString("icon");
                            String projectName = obj.optString("projectName");
                            int successCount = obj.optInt("successCount");
                            String taskItemId = obj.optString("taskItemId");
                            int taskPrice = obj.optInt("taskPrice");
                            String taskTypeIcon = obj.optString("taskTypeIcon");
                            String taskTypeId = obj.optString("taskTypeId");
                            String taskTypeTitle = obj.optString("taskTypeTitle");
                            String title = obj.optString("title");
                            String nickname = obj.optString("nickname");
                            String headimg = obj.optString("headimg");
                            int top = obj.optInt("top");
                            int totalCount = obj.optInt("totalCount");
                            // Missing numeric fields become 0 and missing strings become empty.
                            // Each bean also gets the unit name saved by initApi and two price
                            // strings from Tool.formatPrice, one without the unit and one with it.
                            TaskBean withdrawBean=new TaskBean(currentCount,icon,projectName,successCount,taskItemId, "", taskPrice,
                                    taskTypeIcon, taskTypeId, taskTypeTitle,title,top,totalCount,nickname,headimg);
                            withdrawBean.setUnit(SPConfigManager.getInstance().sharedPreferences.getString("unit_name", ""));
                            withdrawBean.setTaskPriceStr(Tool.formatPrice(taskPrice, false));
                            withdrawBean.setTaskPriceStrWithUnit(Tool.formatPrice(taskPrice, true));
                            list.add(withdrawBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            // Server-reported failures reach onCodeError together with their code; other errors
            // reach onError.
            @Override
            public void onFailure(int code, String msg) {
                MyLog.logWithTag("PUBLISH_DATAS>>", msg);
                if (callback != null) {
                    callback.onCodeError(code,msg);
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

        });

    }
    /**
     * Same as getDatas with type fixed at 1.
     */
    public void getEasyDatas(Context context,int index,int size,final OnTasksCallback callback){
        getDatas(context,index,size,1,callback);
    }

    /**
     * 获取我参与的任务数
     */
    public void getMyJoin(Context context,final OnMyJoinTaskCount countCallback){
        // Same init guard as getDatas, but a refusal sends no notice to the callback. The signed
        // request carries only the fixed parameters and the token.
        if(!isInit()){
            if(mApplicationContext!=null){
                Toast.makeText(mApplicationContext, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else if (context!=null){
                Toast.makeText(context, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else {
                MyLog.logLong("应用还没有完成初始化");
            }
            return;
        }
        Map<String, String> params = new HashMap<>(FixedParamsUtil.getInstance(mApplicationContext).getParams());

        String token = SPConfigManager.getInstance().sharedPreferences.getString("token_new1", "");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        String signValue = null;
        try {
            signValue = Md5SignUtil.sign(params, new String(Constants.signKeyBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sign", signValue);

        NetRequestUtil.getInstance().request("sdk/task/data", params, new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                JSONObject dataObj = (JSONObject) response;
                // taskCount becomes 0 when absent, and that 0 is still reported to the callback.
                int taskCount = dataObj.optInt("taskCount");

                if (countCallback != null) {
                    countCallback.onTaskCountChanged(taskCount);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onError(String error) {

            }

        });

    }


    /**
     * 获取客服联系地址
     */
    public void getServerUrl(Context context,final OnServerContact serverCallback){
        // Same guard and signing as getMyJoin, sent to sdk/task/about.
        if(!isInit()){
            if(mApplicationContext!=null){
                Toast.makeText(mApplicationContext, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else if (context!=null){
                Toast.makeText(context, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else {
                MyLog.logLong("应用还没有完成初始化");
            }
            return;
        }
        Map<String, String> params = new HashMap<>(FixedParamsUtil.getInstance(mApplicationContext).getParams());

        String token = SPConfigManager.getInstance().sharedPreferences.getString("token_new1", "");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        String signValue = null;
        try {
            signValue = Md5SignUtil.sign(params, new String(Constants.signKeyBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sign", signValue);

        NetRequestUtil.getInstance().request("sdk/task/about", params, new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                JSONObject dataObj = (JSONObject) response;
                // optString yields an empty string when contactUrl is absent, and that empty
                // string is still passed on.
                String contactUrl = dataObj.optString("contactUrl");

                if (serverCallback != null) {
                    serverCallback.onServerMessage(contactUrl);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onError(String error) {

            }

        });

    }

    /**
     * 初始化，填写参数
     */
    public void init(Context context, String appId) {
        // Passes an empty userId, so a user id saved by an earlier successful init is used if
        // there is one.
        init(context, appId, "");
    }

    /**
     * Stores the context and device data on every call. It contacts the server only when appId and
     * a userId, given or saved, are both nonempty. Otherwise isInit stays false until setUserId
     * supplies a user.
     */
    public void init(Context context,String appId ,String userId ) {
        //全局上下文
        mApplicationContext = context;
        //初始化SP存储
        SPConfigManager config = SPConfigManager.getInstance();
        // The preferences and editor are set up first because initDevice and every setString below
        // write through this editor.
        config.sharedPreferences = mApplicationContext.getSharedPreferences("sdk_sp_qmxs", Context.MODE_PRIVATE);
        config.sharedPreferences.getBoolean("isSetShortcut", false);
        config.editor = config.sharedPreferences.edit();
        //软键盘工具
        SoftInputUtil.getInstance().inputMethodManager = (InputMethodManager) mApplicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //初始化设备信息
        initDevice();
        //保存appId
        setString("appId", appId);

        // Example: a first launch with an empty userId and nothing saved skips initApi. A later
        // launch after a successful init finds app_userid saved and initializes on its own.
        if (Tool.isEmpty(userId)) {//第一次可能为空，需单独调用setUserId来设置
            userId = SPConfigManager.getInstance().sharedPreferences.getString("app_userid", "");
        }
        if (!Tool.isEmpty(appId) && !Tool.isEmpty(userId)) {
            initApi(appId, userId);
        }


    }


    /**
     * 判定是否初始化完成
     * @return
     */
    public boolean isInit() {
        // Reflects only the latest initApi outcome. It is not persisted, so each process starts
        // with false until a response arrives.
        return init;
    }

    /**
     * 打开日志
     */
    public void openLog() {
        // Sets MyLog's static switch, which affects logging across the whole process.
        MyLog.LOG_ENABLE = true;
    }

    /**
     * Every open method shares the init guard and starts its screen from the init context.
     * FLAG_ACTIVITY_NEW_TASK is required because that context may not be an Activity, and a
     * non-Activity context cannot start an Activity without it.
     */
    public void openMyJointask(Context context) {
        if(!isInit()){
            if(mApplicationContext!=null){
                Toast.makeText(mApplicationContext, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else if (context!=null){
                Toast.makeText(context, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else {
                MyLog.logLong("应用还没有完成初始化");
            }
            return;
        }
        mApplicationContext.startActivity(new Intent(mApplicationContext, QmSDKTQBStylePTMActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
    public void openSDKTaskCenter(Context context) {
        if(!isInit()){
            if(mApplicationContext!=null){
                Toast.makeText(mApplicationContext, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else if (context!=null){
                Toast.makeText(context, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else {
                MyLog.logLong("应用还没有完成初始化");
            }
            return;
        }
        mApplicationContext.startActivity(new Intent(mApplicationContext, QmSDKTasks1Activity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openSDKTaskDetail(Context context,TaskBean taskBean) {
        if(!isInit()){
            if(mApplicationContext!=null){
                Toast.makeText(mApplicationContext, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else if (context!=null){
                Toast.makeText(context, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else {
                MyLog.logLong("应用还没有完成初始化");
            }
            return;
        }

        // The task reaches the detail screen as the DeepTaskDetail extra, so that screen must read
        // it under this key.
        mApplicationContext.startActivity(new Intent(mApplicationContext, SDkTQBCommitTaskDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("DeepTaskDetail", taskBean));

    }

    /**
     * 启动SDK任务中心
     */
    @Deprecated
    public void openSDKTasks(Context context) {
        if(!isInit()){
            if(mApplicationContext!=null){
                Toast.makeText(mApplicationContext, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else if (context!=null){
                Toast.makeText(context, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else {
                MyLog.logLong("应用还没有完成初始化");
            }
            return;
        }
        mApplicationContext.startActivity(new Intent(mApplicationContext, QmSDKTasksActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
    @Deprecated
    public void openSDKTasks2(Context context) {
        if(!isInit()){
            if(mApplicationContext!=null){
                Toast.makeText(mApplicationContext, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else if (context!=null){
                Toast.makeText(context, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else {
                MyLog.logLong("应用还没有完成初始化");
            }
            return;
        }
        mApplicationContext.startActivity(new Intent(mApplicationContext, QmSDKTasks2Activity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    public void openServerAct(Context context,String url) {
        if(!isInit()){
            if(mApplicationContext!=null){
                Toast.makeText(mApplicationContext, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else if (context!=null){
                Toast.makeText(context, "应用还没有完成初始化", Toast.LENGTH_SHORT).show();
            }else {
                MyLog.logLong("应用还没有完成初始化");
            }
            return;
        }
        // The url is passed unchanged as the webUrl extra, with no check here for empty or null.
        mApplicationContext.startActivity(new Intent(mApplicationContext, QmSDKWebActivity.class).putExtra("webUrl",url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Reads preferences, so it must follow init. There are three cases. If the saved user differs
     * from userId, initApi runs again even when already initialized. Otherwise an initialized
     * session returns at once. Otherwise initApi runs. Both request paths throw RuntimeException
     * when the saved appId is empty, and an empty userId skips the request. Example: with u1
     * saved, setUserId("u2") re-initializes as u2, while setUserId("u1") after a successful init
     * does nothing.
     */
    public void setUserId(String userId) {
        String user = SPConfigManager.getInstance().sharedPreferences.getString("app_userid", "");
        if (!Tool.isEmpty(user) && !user.equals(userId)) {
            String appId = SPConfigManager.getInstance().sharedPreferences.getString("appId", "");
            if (Tool.isEmpty(appId)) {
                throw new RuntimeException("请务必先调用init方法设置appId和appSecret");
            }

            // appId is known to be nonempty here, so only userId decides whether the request is
            // sent.
            if (!Tool.isEmpty(appId) && !Tool.isEmpty(userId)) {
                initApi(appId, userId);
            }
            return;
        }
        if(isInit()){
            return;
        }
        String appId = SPConfigManager.getInstance().sharedPreferences.getString("appId", "");
        if (Tool.isEmpty(appId)) {
            throw new RuntimeException("请务必先调用init方法设置appId");
        }

        if (!Tool.isEmpty(appId) && !Tool.isEmpty(userId)) {
            initApi(appId, userId);
        }

    }

}
