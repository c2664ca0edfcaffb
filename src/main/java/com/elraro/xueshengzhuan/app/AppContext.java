package com.elraro.xueshengzhuan.app;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.AdListBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.gamesdk.CmGameImageLoader;
import com.elraro.xueshengzhuan.newnetframwork.config.ProjectInit;
import com.elraro.xueshengzhuan.nineonecpl.bean.NineoneGameItem;
import com.elraro.xueshengzhuan.server.MyPushIntentService;
import com.elraro.xueshengzhuan.util.JuheInitUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.SoftInputUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.vellator.qmxssdklbr.QmxsSdkManage;
import com.xianwan.sdklibrary.helper.XWAdSdk;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口（manifest中的Application）。负责各SDK与网络框架的初始化，
 * 并提供本地存储：所有读写都委托给AppConfig（同一个"sp"与"base64"文件），
 * 所以经AppContext写入的key也能经AppConfig读到，反之亦然。
 */
public class AppContext extends Application {

    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    public static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String UMENG_CHANNEL = "xueshengzhuan";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String TT_APP_ID = "YOUR_TT_APP_ID";
    public static final String CMGAME_APP_ID = "YOUR_CMGAME_APP_ID";
    public static final String CMGAME_APP_HOST = "YOUR_CMGAME_APP_HOST";
    public static final String QMXS_APP_ID = "YOUR_QMXS_APP_ID";

    public static AppContext appContext;

    /**
     * 看资讯赚钱的广告列表，ActMain从/api/view/ad/data填充
     */
    public static List<AdListBean> adNewsZhuanList = new ArrayList<>();
    /**
     * 最近一次拉取的闲玩游戏列表
     */
    public static List<GetXianWanYouXiBean.ItemsBean> adGameList = new ArrayList<>();
    /**
     * 91淘金游戏列表
     */
    public static List<NineoneGameItem> nineoneGameList = new ArrayList<>();

    /**
     * 赚钱页各栏目今日可赚（元）
     */
    public static double gameanEarn;
    public static double weijiaCanEarn;
    public static double highCanEarn;

    /**
     * 穿山甲广告位id，调用处随机取一个
     */
    public static String[] popWindowIds = {"YOUR_POPWINDOW_CODE_ID"};
    public static String[] taskCenterIds = {"YOUR_TASKCENTER_VIDEO_CODE_ID"};
    public static String[] gameRewardIds = {"YOUR_GAME_REWARD_VIDEO_CODE_ID"};
    public static String[] gameFullVideoIds = {"YOUR_GAME_FULL_VIDEO_CODE_ID"};
    public static String[] gameExpressInteractionIds = {"YOUR_GAME_INTERACTION_CODE_ID"};
    public static String[] gameExpressBannerIds = {"YOUR_GAME_BANNER_CODE_ID"};

    private AppConfig appConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        appConfig = AppConfig.getAppConfig(this);

        // 网络框架：全局context与接口地址
        ProjectInit.init(this);

        SoftInputUtil.getInstanse().inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initUmeng();
        initTTAd();
        initX5();
        initCmGame();
        XWAdSdk.init(this, JuheInitUtil.XIANWAN_APPID, JuheInitUtil.XIANWAN_SECRET);

        // 高价任务SDK：以已登录用户初始化；用户变化时setString("UserId")会通知SDK
        QmxsSdkManage.getInstance().init(this, QMXS_APP_ID, getString("UserId"));
    }

    private void initUmeng() {
        UMConfigure.init(this, UMENG_APPKEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
        PlatformConfig.setWeixin(WX_APP_ID, WX_APP_SECRET);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);

        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                MyLog.e("AppContext", "umeng deviceToken:" + deviceToken);
                setString("deviceToken", deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                MyLog.e("AppContext", "umeng register fail:" + code + " " + message);
            }
        });
    }

    private void initTTAd() {
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId(TT_APP_ID)
                .appName(getString(R.string.app_name))
                .useTextureView(true)
                .allowShowNotify(true)
                .supportMultiProcess(false)
                .build());
    }

    private void initX5() {
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean success) {
                MyLog.e("AppContext", "x5 init:" + success);
            }
        });
    }

    private void initCmGame() {
        CmGameAppInfo cmGameAppInfo = new CmGameAppInfo();
        cmGameAppInfo.setAppId(CMGAME_APP_ID);
        cmGameAppInfo.setAppHost(CMGAME_APP_HOST);
        CmGameAppInfo.TTInfo ttInfo = new CmGameAppInfo.TTInfo();
        ttInfo.setRewardVideoId(gameRewardIds[0]);
        ttInfo.setFullVideoId(gameFullVideoIds[0]);
        ttInfo.setExpressInteractionId(gameExpressInteractionIds[0]);
        ttInfo.setExpressBannerId(gameExpressBannerIds[0]);
        cmGameAppInfo.setTtInfo(ttInfo);
        CmGameSdk.initCmGameSdk(this, cmGameAppInfo, new CmGameImageLoader(), false);
    }

    /**
     * 采集设备信息存入本地，SplashActivity、FixedParamsUtil等读取。
     * imei/imsi only overwrite a stored value when the device gives one, so the generated
     * fallbacks that SplashActivity stores survive later launches.
     */
    public void initDevice() {
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        String imei = "";
        String imsi = "";
        String phoneNumber = "";
        String simSerialNumber = "";
        String deviceSoftwareVersion = "";
        String simCountryIso = "";
        String simOperator = "";
        String operatorName = "";
        String networkCountryIso = "";
        String networkOperator = "";
        String networkOperatorName = "";
        int networkType = 0;
        int phoneType = 0;
        int simState = 0;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The identifiers need READ_PHONE_STATE and are refused to normal apps from Android 10.
            try {
                imei = tm.getDeviceId();
            } catch (Exception e) {
            }
            try {
                imsi = tm.getSubscriberId();
            } catch (Exception e) {
            }
            try {
                phoneNumber = tm.getLine1Number();
            } catch (Exception e) {
            }
            try {
                simSerialNumber = tm.getSimSerialNumber();
            } catch (Exception e) {
            }
            try {
                deviceSoftwareVersion = tm.getDeviceSoftwareVersion();
            } catch (Exception e) {
            }
            simCountryIso = tm.getSimCountryIso();
            simOperator = tm.getSimOperator();
            operatorName = tm.getSimOperatorName();
            networkCountryIso = tm.getNetworkCountryIso();
            networkOperator = tm.getNetworkOperator();
            networkOperatorName = tm.getNetworkOperatorName();
            try {
                networkType = tm.getNetworkType();
            } catch (Exception e) {
            }
            phoneType = tm.getPhoneType();
            simState = tm.getSimState();
        }
        String wifiAddress = "";
        String wifiSsid = "";
        String wifiBssid = "";
        String wifiIpAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                wifiAddress = wifiInfo.getMacAddress();
                wifiSsid = wifiInfo.getSSID();
                wifiBssid = wifiInfo.getBSSID();
                int ip = wifiInfo.getIpAddress();
                wifiIpAddress = (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
            }
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(imei)) {
            setString("imei", imei);
        }
        if (!TextUtils.isEmpty(imsi)) {
            setString("imsi", imsi);
        }
        setString("phone_model", Build.MODEL);
        setString("android_id", android_id);
        setString("phone_number", phoneNumber);
        setString("simSerialNumber", simSerialNumber);
        setString("deviceSoftwareVersion", deviceSoftwareVersion);
        setString("simCountryIso", simCountryIso);
        setString("simOperator", simOperator);
        setString("OperatorName", operatorName);
        setString("networkCountryIso", networkCountryIso);
        setString("networkOperator", networkOperator);
        setString("networkOperatorName", networkOperatorName);
        setString("networkType", String.valueOf(networkType));
        setString("phoneType", String.valueOf(phoneType));
        setString("simState", String.valueOf(simState));
        setString("bluetoothMacAddress", "");
        setString("bluetoothName", "");
        setString("cpuInfo", getCpuInfo());
        setString("radioVersion", Build.getRadioVersion());
        setString("osRelease", Build.VERSION.RELEASE);
        setString("osSdk", Build.VERSION.SDK);
        setString("osBrand", Build.BRAND);
        setString("osModel", Build.MODEL);
        setString("osId", Build.ID);
        setString("osDisplay", Build.DISPLAY);
        setString("osProduct", Build.PRODUCT);
        setString("osManufacturer", Build.MANUFACTURER);
        setString("osDevice", Build.DEVICE);
        setString("osHardware", Build.HARDWARE);
        setString("osFingerprint", Build.FINGERPRINT);
        setString("osSerial", Build.SERIAL);
        setString("osType", Build.TYPE);
        setString("osTags", Build.TAGS);
        setString("osHost", Build.HOST);
        setString("osUser", Build.USER);
        setString("osCodename", Build.VERSION.CODENAME);
        setString("osBuildIncremental", Build.VERSION.INCREMENTAL);
        setString("osBoard", Build.BOARD);
        setString("osBootloader", Build.BOOTLOADER);
        setString("osTime", String.valueOf(Build.TIME));
        setString("osSdkInt", String.valueOf(Build.VERSION.SDK_INT));
        setString("osCpuAbi1", Build.CPU_ABI);
        setString("osCpuAbi2", Build.CPU_ABI2);
        setString("wifiAddress", wifiAddress);
        setString("wifiSsid", wifiSsid);
        setString("wifiBssid", wifiBssid);
        setString("wifiIpAddress", wifiIpAddress);
    }

    /**
     * The "Hardware" (or else "model name") line of /proc/cpuinfo, "" when unreadable.
     */
    private String getCpuInfo() {
        String modelName = "";
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int index = line.indexOf(':');
                if (index < 0) {
                    continue;
                }
                String name = line.substring(0, index).trim();
                if ("Hardware".equals(name)) {
                    modelName = line.substring(index + 1).trim();
                    break;
                }
                if (modelName.length() == 0 && "model name".equals(name)) {
                    modelName = line.substring(index + 1).trim();
                }
            }
            reader.close();
        } catch (Exception e) {
        }
        return modelName;
    }

    public void setString(String key, String value) {
        appConfig.setString(key, value);
        // 用户变化时通知高价任务SDK
        if ("UserId".equals(key) && !TextUtils.isEmpty(value)) {
            QmxsSdkManage.getInstance().setUserId(value);
        }
    }

    public String getString(String key) {
        return appConfig.getString(key);
    }

    public void setInt(String key, int value) {
        appConfig.setInt(key, value);
    }

    public int getInt(String key) {
        return appConfig.getInt(key);
    }

    public void setLong(String key, long value) {
        appConfig.setLong(key, value);
    }

    public long getLong(String key) {
        return appConfig.getLong(key);
    }

    public float getFloat(String key) {
        return appConfig.getFloat(key);
    }

    public void setBoolean(String key, boolean value) {
        appConfig.setBoolean(key, value);
    }

    public boolean getBoolean(String key) {
        return appConfig.getBoolean(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return appConfig.getBoolean(key, defValue);
    }

    public boolean containsKey(String key) {
        return appConfig.containsKey(key);
    }

    public void setObject(String key, Serializable value) {
        appConfig.setObject(key, value);
    }

    public Object getObject(String key) {
        return appConfig.getObject(key);
    }

    public <T> T getObject(String key, Class<T> aClass) {
        return appConfig.getObject(key, aClass);
    }

    /**
     * 从服务器返回的cookie（如"JSESSIONID=abc; Path=/"）中取出会话id保存为"JSESSIONID"，
     * Tool.getValidateUrl读取它。A cookie without JSESSIONID is stored whole.
     */
    public void setJSessionId(String cookie) {
        String sessionId = cookie;
        if (cookie != null) {
            int start = cookie.indexOf("JSESSIONID=");
            if (start >= 0) {
                start += "JSESSIONID=".length();
                int end = cookie.indexOf(';', start);
                sessionId = end < 0 ? cookie.substring(start) : cookie.substring(start, end);
            }
        }
        appConfig.setString("JSESSIONID", sessionId);
    }

    public void initUser(User user) {
        appConfig.initUser(user);
    }

    /**
     * 本地保存的用户，未登录为null
     */
    public User getUser_2() {
        return appConfig.getUser();
    }

    public User getCurrentUser() {
        return appConfig.getUser();
    }

    public void updateUser(User user) {
        appConfig.updateUser(user);
    }

    public void updateUserPointByExc(int count) {
        appConfig.updateUserPointByExc(count);
    }
}
