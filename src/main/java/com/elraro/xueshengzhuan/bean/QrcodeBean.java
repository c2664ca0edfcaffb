package com.elraro.xueshengzhuan.bean;

import java.io.Serializable;

/**
 * 推广二维码海报（/api/user/qrcode 的 data 直接解析为 DataBean）
 */
public class QrcodeBean {

    /**
     * 海报背景图 qrcodeUrl，二维码内容 url，二维码在海报上的位置和大小 w/h/x/y，
     * 海报文字 text（{{0}} 替换为用户ID）及其字号 textSize 和上边距 textPos
     */
    public static class DataBean implements Serializable {

        private String qrcodeUrl;
        private String url;
        private String text;
        private int w;
        private int h;
        private int x;
        private int y;
        private Float textSize;
        private Integer textPos;

        public String getQrcodeUrl() {
            return qrcodeUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public Float getTextSize() {
            return textSize;
        }

        public Integer getTextPos() {
            return textPos;
        }
    }
}
