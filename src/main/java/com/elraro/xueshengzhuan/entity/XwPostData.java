package com.elraro.xueshengzhuan.entity;

/**
 * 上报给服务器的闲玩请求：请求地址和原始返回，Gson序列化为 {"url":..,"data":..}
 */
public class XwPostData {

    private String url;
    private String data;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(String data) {
        this.data = data;
    }
}
