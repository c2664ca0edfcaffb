package com.elraro.xueshengzhuan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心列表（私信会话和公告）
 */
public class CenterMsg {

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

        public static class RecordListBean implements Serializable {

            private int id;
            private String title;
            /**
             * HTML内容
             */
            private String contentTxt;
            private long createTime;
            private long lastTime;
            /**
             * 0 = 未读
             */
            private int status;
            private int type;
            /**
             * 会话的对方用户
             */
            private int sendUser;
            private int receiveUser;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContentTxt() {
                return contentTxt;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getLastTime() {
                return lastTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getType() {
                return type;
            }

            public int getSendUser() {
                return sendUser;
            }

            public int getReceiveUser() {
                return receiveUser;
            }
        }
    }
}
