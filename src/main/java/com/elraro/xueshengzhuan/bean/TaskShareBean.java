package com.elraro.xueshengzhuan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分享文章/关注公众号任务列表
 */
public class TaskShareBean {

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
         * 一个分享任务，经Intent（"shareArticle"）传给详情页
         */
        public static class RecordListBean implements Serializable {

            private String title;
            private String subTitle;
            private String icon;
            private String iconUrl;
            private String shareUrl;
            private long createTime;
            /**
             * 每次有效阅读的奖励（分）
             */
            private int point;
            /**
             * 最多可得奖励（分）
             */
            private int maxPoint;
            private int totalCount;
            private int clickCount;
            private int userCount;
            private int shareType;
            /**
             * 1分享文章 2关注公众号
             */
            private int taskType;
            private String weixinCode;
            private String weixinPrefix;

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getIcon() {
                return icon;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getPoint() {
                return point;
            }

            public int getMaxPoint() {
                return maxPoint;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public int getClickCount() {
                return clickCount;
            }

            public int getUserCount() {
                return userCount;
            }

            public int getShareType() {
                return shareType;
            }

            public int getTaskType() {
                return taskType;
            }

            public String getWeixinCode() {
                return weixinCode;
            }

            public String getWeixinPrefix() {
                return weixinPrefix;
            }
        }
    }
}
