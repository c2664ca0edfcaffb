package com.elraro.xueshengzhuan.newnetframwork.config;

import android.content.Context;
import android.text.TextUtils;

import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.util.FinalUrl;

/**
 * 网络框架初始化：保存全局context和接口地址，由AppContext.onCreate调用init
 */
public class ProjectInit {

    /**
     * System property naming another API host (e.g. http://127.0.0.1:8080), read once in init.
     */
    public static final String PROPERTY_API_HOST = "xsz.api.host";
    /**
     * AppConfig ("sp") key naming another API host, read once in init when the property is unset.
     */
    public static final String KEY_API_HOST = "api_host";

    /**
     * Order of the host: the system property, then the stored pref, then FinalUrl's value. The
     * setting may be "host:port" (http is assumed) or a full "scheme://host:port"; a trailing "/"
     * is dropped, since paths start with "/". A host named by a setting serves the task SDK's
     * paths too, so the SDK's base address is pointed at it as well.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        String host = System.getProperty(PROPERTY_API_HOST);
        if (TextUtils.isEmpty(host)) {
            host = AppConfig.getAppConfig(appContext).getString(KEY_API_HOST);
        }
        boolean fromSetting = !TextUtils.isEmpty(host);
        if (!fromSetting) {
            host = new FinalUrl().url;
        }
        if (!host.contains("://")) {
            host = "http://" + host;
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        if (fromSetting) {
            com.vellator.qmxssdklbr.constant.Constants.baseUrl = host + "/";
        }
        Configurator.CONFIGS.put(ConfigKeys.APPLICATION_CONTEXT, appContext);
        Configurator.getInstance().withApihost(host).configure();
    }

    public static Configurator getConfigurator() {
        return Configurator.getInstance();
    }

    /**
     * Throws until init has run.
     */
    public static Context getApplicationContext() {
        return getConfigurator().getConfiguration(ConfigKeys.APPLICATION_CONTEXT);
    }

    /**
     * 接口地址，不以"/"结尾。Throws until init has run.
     */
    public static String getApiHost() {
        return getConfigurator().getConfiguration(ConfigKeys.API_HOST);
    }
}
