package com.elraro.xueshengzhuan.bean;

import java.util.List;

/**
 * 任务中心（/api/task/center/data）：签到、每日任务、新人任务
 */
public class TaskCenterBean {

    private SignDataInfoBean signDataInfo;
    private int maxVideoAdCount;
    private String adIcon;
    private List<String> adList;
    private DailyDataInfoBean dailyDataInfo;
    private NewcomerDataInfoBean newcomerDataInfo;

    public SignDataInfoBean getSignDataInfo() {
        return signDataInfo;
    }

    public int getMaxVideoAdCount() {
        return maxVideoAdCount;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public List<String> getAdList() {
        return adList;
    }

    public DailyDataInfoBean getDailyDataInfo() {
        return dailyDataInfo;
    }

    public NewcomerDataInfoBean getNewcomerDataInfo() {
        return newcomerDataInfo;
    }

    public static class SignDataInfoBean {

        /**
         * 已连续签到天数
         */
        private int signDay;
        /**
         * 0 = 今天未签到
         */
        private int status;
        private int posType;
        /**
         * 每天的签到奖励（分），按7天一周排列
         */
        private List<Short> signList;

        public int getSignDay() {
            return signDay;
        }

        public int getStatus() {
            return status;
        }

        public int getPosType() {
            return posType;
        }

        public List<Short> getSignList() {
            return signList;
        }
    }

    public static class DailyDataInfoBean {

        private int posType;
        private List<DailyTypeInfosBean> dailyTypeInfos;

        public int getPosType() {
            return posType;
        }

        public List<DailyTypeInfosBean> getDailyTypeInfos() {
            return dailyTypeInfos;
        }

        public static class DailyTypeInfosBean {

            /**
             * 10000-10006, 20000(视频), 20001, 20003(看新闻)
             */
            private int type;
            private String title;
            /**
             * 奖励（分）
             */
            private int point;
            private int count;
            private int limitCount;
            /**
             * 0 = 未领取，1 = 已领取
             */
            private int status;

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public int getPoint() {
                return point;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getLimitCount() {
                return limitCount;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }

    public static class NewcomerDataInfoBean {

        public String fastEarnUrl;
        private List<NewcomerDataMetaInfosBean> newcomerDataMetaInfos;

        public List<NewcomerDataMetaInfosBean> getNewcomerDataMetaInfos() {
            return newcomerDataMetaInfos;
        }

        public static class NewcomerDataMetaInfosBean {

            /**
             * 100103, 100105 ...
             */
            private int type;
            private String title;
            /**
             * 奖励（分）
             */
            private int point;
            /**
             * 0 = 未领取，1 = 已领取
             */
            private int status;
            private int currentPoint;
            private int limitPoint;
            /**
             * 1 = 条件任务：currentPoint达到limitPoint才可领取
             */
            private int limitType;

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public int getPoint() {
                return point;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getCurrentPoint() {
                return currentPoint;
            }

            public int getLimitPoint() {
                return limitPoint;
            }

            public int getLimitType() {
                return limitType;
            }
        }
    }
}
