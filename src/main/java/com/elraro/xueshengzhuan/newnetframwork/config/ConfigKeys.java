/*
 * Keys for the shared configuration map; Configurator shown uses API_HOST and CONFIG_READY.
 */
package com.elraro.xueshengzhuan.newnetframwork.config;

/***
 *  配置网络请求key
 */
public enum ConfigKeys {
    API_HOST,
    APPLICATION_CONTEXT,
    INTERCEPTOR,
    CONFIG_READY
}
