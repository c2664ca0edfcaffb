package com.elraro.xueshengzhuan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 闲玩试玩列表（try_api_list.ashx / try_api_list_easy.ashx）的返回，字段名与接口的key一致，
 * 因为ItemsBean还会用Gson原样转回JSON交给H5页面。
 */
public class GetXianWanYouXiBean implements Serializable {

    /**
     * status : 0
     * msg :
     * items : [{"adid":"37777","adname":"推荐","adnamecut":"推荐","imgurl":"","showmoney":"0.00","earnmoney":"0","intro":"","playinfo":"","ustatus":0}]
     */

    private int status;
    private String msg;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {

        private String adid;
        /**
         * 文字字段都是URL编码过的，显示前需URLDecoder.decode
         */
        private String adname;
        private String adnamecut;
        private String imgurl;
        private String showmoney;
        private String earnmoney;
        private String intro;
        private String playinfo;
        /**
         * 0 = 用户还没玩过
         */
        private int ustatus;

        public ItemsBean() {
        }

        /**
         * 占位用：只设置显示字段
         */
        public ItemsBean(String adname, String imgurl, String earnmoney) {
            this.adname = adname;
            this.imgurl = imgurl;
            this.earnmoney = earnmoney;
        }

        public String getAdid() {
            return adid;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public String getAdname() {
            return adname;
        }

        public void setAdname(String adname) {
            this.adname = adname;
        }

        public String getAdnamecut() {
            return adnamecut;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getShowmoney() {
            return showmoney;
        }

        public String getEarnmoney() {
            return earnmoney;
        }

        public String getIntro() {
            return intro;
        }

        public String getPlayinfo() {
            return playinfo;
        }

        public int getUstatus() {
            return ustatus;
        }
    }
}
