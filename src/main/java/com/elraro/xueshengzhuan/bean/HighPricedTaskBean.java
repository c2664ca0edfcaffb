package com.elraro.xueshengzhuan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 高额截图任务列表（/api/capture/data、/api/capture/new/list、/api/capture/new/list/part）
 */
public class HighPricedTaskBean {

    private PageInfoBean pageInfo;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public static class PageInfoBean {

        /**
         * 1 = 还有下一页
         */
        private int hasMore;
        private List<RecordListBean> recordList;

        public int getHasMore() {
            return hasMore;
        }

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /**
         * 一个截图任务（CaptureRecord）
         */
        public static class RecordListBean implements Serializable {

            /**
             * captureId
             */
            private int id;
            private String icon;
            private String title;
            private String subTitle;
            private int point;
            /**
             * -1未领取 0审核中 1已通过 2未通过
             */
            private int userStatus;
            /**
             * -1 = 没有进行中的领取
             */
            private int runningStatus;
            /**
             * 2 = 没有需要填写的资料；-100 为客户端占位行
             */
            private int type;
            private String userError;

            public RecordListBean() {
            }

            public RecordListBean(int type) {
                this.type = type;
            }

            public int getId() {
                return id;
            }

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public int getPoint() {
                return point;
            }

            public int getUserStatus() {
                return userStatus;
            }

            public int getRunningStatus() {
                return runningStatus;
            }

            public int getType() {
                return type;
            }

            public String getUserError() {
                return userError;
            }
        }
    }
}
