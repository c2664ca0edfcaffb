package com.elraro.xueshengzhuan.bean;

import java.util.List;

/**
 * 分享数据（各 /api/.../share/data 接口）。继承海报字段（qrcodeUrl 等），
 * 这样“文案邀请”可以把整个ShareBean当作QrcodeBean.DataBean交给TuiGuangErWeiMaActivity。
 */
public class ShareBean extends QrcodeBean.DataBean {

    private List<ShareInfosBean> shareInfos;

    public List<ShareInfosBean> getShareInfos() {
        return shareInfos;
    }

    /**
     * 一个分享目标；二维码海报的字段（url、text、w/h/x/y、textSize、textPos）与 QrcodeBean.DataBean 相同。
     */
    public static class ShareInfosBean extends QrcodeBean.DataBean {

        /**
         * 1朋友圈 2微信好友 3QQ空间 4QQ好友 5微博；-1为客户端添加的“文案邀请”
         */
        private int shareType;
        /**
         * 1友盟分享 2自定义（微信图片分享）
         */
        private int optType;
        /**
         * 1链接 2图片/二维码海报
         */
        private int contentType;
        private String title;
        private String descript;
        private String icon;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getOptType() {
            return optType;
        }

        public int getContentType() {
            return contentType;
        }

        public String getTitle() {
            return title;
        }

        public String getDescript() {
            return descript;
        }

        public String getIcon() {
            return icon;
        }
    }
}
