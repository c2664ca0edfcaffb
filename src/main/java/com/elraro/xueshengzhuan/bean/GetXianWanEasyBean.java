/*
 * Models a list response: status, msg, info, a server timestamp and a list of ItemsBean entries.
 * The field names mirror the keys of the sample in the class comment. Both classes implement
 * Serializable, so a whole response can go into an Intent or Bundle extra, as long as the List
 * held is itself serializable. Nothing here validates status or links it to the list; each field
 * is stored and returned as given.
 */
package com.elraro.xueshengzhuan.bean;

import java.io.Serializable;
import java.util.List;

public class GetXianWanEasyBean implements Serializable {

    /**
     * status : 0
     * msg :
     * info : 查询成功！
     * current_timestamp : 1504185402
     * list : [{"adid":"37777","adname":"推荐","adnamecut":"推荐","issue":" 期","playtime":"","playinfo":"","imgurl":"","adlink":"","longMoney":0,"magnitude":"","unit":"","earnmoney":"0","showmoney":"0.00"}]
     */

    private int status;
    private String msg;
    private String info;
    /**
     * Kept as a long; the sample value 1504185402 also fits in an int.
     */
    private long current_timestamp;
    /**
     * Null until setList runs, so callers must check for null before iterating.
     */
    private List<ItemsBean> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getCurrent_timestamp() {
        return current_timestamp;
    }

    public void setCurrent_timestamp(long current_timestamp) {
        this.current_timestamp = current_timestamp;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean.
     */
    public List<ItemsBean> getList() {
        return list;
    }

    public void setList(List<ItemsBean> list) {
        this.list = list;
    }

    /**
     * One ad entry. Its money fields earnmoney and showmoney are strings, and only longMoney is an
     * int. weight is not among the sample keys; only the (adid, weight) constructor and setWeight
     * set it.
     */
    public static class ItemsBean implements Serializable {
        /**
         * adid : 37777
         * adname : 推荐
         * adnamecut : 推荐
         * issue :  期
         * playtime :
         * playinfo :
         * imgurl :
         * adlink :
         * longMoney : 0
         * magnitude :
         * unit :
         * earnmoney : 0
         * showmoney : 0.00
         */

        private String adid;
        private String adname;
        private String adnamecut;
        private String issue;
        private String playtime;
        private String playinfo;
        /**
         * Text such as "0.00" in the sample is kept as given, so no rounding or number parsing
         * happens here.
         */
        private String showmoney;
        private String imgurl;
        private String earnmoney;
        private String adlink;
        /**
         * An int, unlike the string money fields, so it holds whole numbers only; the sample value
         * is 0.
         */
        private int longMoney;
        private String magnitude;
        private String unit;

        /**
         * Stays 0 for entries built with the no-argument or three-argument constructor.
         */
        private int weight;

        /**
         * Leaves every String null and every int 0.
         */
        public ItemsBean() {}

        /**
         * Builds an entry that carries only an id and a weight; every other field is null, and
         * longMoney is 0.
         */
        public ItemsBean(String adid, int weight) {
            this.adid = adid;
            this.weight = weight;
        }
        /**
         * Builds a display entry from a name, an image and earnmoney; adid stays null and weight
         * 0.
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

        public void setAdnamecut(String adnamecut) {
            this.adnamecut = adnamecut;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getPlaytime() {
            return playtime;
        }

        public void setPlaytime(String playtime) {
            this.playtime = playtime;
        }

        public String getPlayinfo() {
            return playinfo;
        }

        public String getShowmoney() {
            return showmoney;
        }

        public void setShowmoney(String showmoney) {
            this.showmoney = showmoney;
        }

        public void setPlayinfo(String playinfo) {
            this.playinfo = playinfo;
        }

        public String getEarnmoney() {
            return earnmoney;
        }

        public void setEarnmoney(String earnmoney) {
            this.earnmoney = earnmoney;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getAdlink() {
            return adlink;
        }

        public void setAdlink(String adlink) {
            this.adlink = adlink;
        }

        public int getLongMoney() {
            return longMoney;
        }

        public void setLongMoney(int longMoney) {
            this.longMoney = longMoney;
        }

        public String getMagnitude() {
            return magnitude;
        }

        public void setMagnitude(String magnitude) {
            this.magnitude = magnitude;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
