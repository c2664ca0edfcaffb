/*
 * Models three-step progress. oneStepInfo, twoStepInfo and threeStepInfo are nested static
 * classes, each with its own status and reward point. Steps two and three also carry a limit
 * object that holds their targets. The field names mirror the keys of the sample in the class
 * comment. Every nested object is null until it is set, so a chain such as
 * getTwoStepInfo().getTwoStepLimitInfo() needs a null check at each level. No code here compares
 * progress with limits or derives status; callers do that.
 */
package com.elraro.xueshengzhuan.bean;

public class NewRedpacketData {

    /**
     * oneStepInfo : {"installTaoquanbaStatus":1,"knowXueszStatus":1,"point":800,"status":1}
     * threeStepInfo : {"point":200,"screenshotCount":20,"status":1,"threeStepLimitInfo":{"limitScreenshotCount":20,"limitScreenshotPoint":1500,"limitXianwanPoint1":20000,"limitXianwanPoint2":20000},"xianwanPoint":20000}
     * twoStepInfo : {"inviteCount":2,"point":10000,"status":0,"twoStepLimitInfo":{"limitInviteCount":5,"limitXianwanCount":1},"xianwanCount":0}
     */

    private OneStepInfoBean oneStepInfo;
    /**
     * The fields are declared in the order one, three, two; the order has no effect on behavior.
     */
    private ThreeStepInfoBean threeStepInfo;
    private TwoStepInfoBean twoStepInfo;

    public OneStepInfoBean getOneStepInfo() {
        return oneStepInfo;
    }

    public void setOneStepInfo(OneStepInfoBean oneStepInfo) {
        this.oneStepInfo = oneStepInfo;
    }

    public ThreeStepInfoBean getThreeStepInfo() {
        return threeStepInfo;
    }

    public void setThreeStepInfo(ThreeStepInfoBean threeStepInfo) {
        this.threeStepInfo = threeStepInfo;
    }

    public TwoStepInfoBean getTwoStepInfo() {
        return twoStepInfo;
    }

    public void setTwoStepInfo(TwoStepInfoBean twoStepInfo) {
        this.twoStepInfo = twoStepInfo;
    }

    /**
     * Step one has two sub-statuses, a reward point and an overall status; the sample holds 1, 1,
     * 800 and 1.
     */
    public static class OneStepInfoBean {
        /**
         * installTaoquanbaStatus : 1
         * knowXueszStatus : 1
         * point : 800
         * status : 1
         */

        private int installTaoquanbaStatus; //1，安装淘趣吧 2，已经安装
        /**
         * The sub-status comments use the codes 1 and 2, while status uses 0 and 1. An int that is
         * never set reads 0, which is neither sub-status code.
         */
        private int knowXueszStatus; // 1，了解赚钱3步骤 2,已经了解
        private int point; //得到的奖励积分
        private int status; // 0，未完成 1，已完成,已领取

        public int getInstallTaoquanbaStatus() {
            return installTaoquanbaStatus;
        }

        public void setInstallTaoquanbaStatus(int installTaoquanbaStatus) {
            this.installTaoquanbaStatus = installTaoquanbaStatus;
        }

        public int getKnowXueszStatus() {
            return knowXueszStatus;
        }

        public void setKnowXueszStatus(int knowXueszStatus) {
            this.knowXueszStatus = knowXueszStatus;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Step three tracks screenshotCount and xianwanPoint against ThreeStepLimitInfoBean. In the
     * sample, screenshotCount 20 equals limitScreenshotCount 20 and xianwanPoint 20000 equals both
     * xianwan limits, and status is 1; nothing in this class links those values.
     */
    public static class ThreeStepInfoBean {
        /**
         * point : 200
         * screenshotCount : 20
         * status : 1
         * threeStepLimitInfo : {"limitScreenshotCount":20,"limitScreenshotPoint":1500,"limitXianwanPoint1":20000,"limitXianwanPoint2":20000}
         * xianwanPoint : 20000
         */

        private int point;       //得到的奖励积分
        private int screenshotCount; //截图任务总个数
        private int status;   // 1，已经完成,  0，未完成
        private ThreeStepLimitInfoBean threeStepLimitInfo;
        /**
         * Public, with no getter or setter, unlike its neighbours, and absent from the sample. It
         * stays null unless assigned directly.
         */
        public ThreeStepPointInfoBean threeStepPointInfo;
        /**
         * Progress value checked against the xianwan limits; the sample gives 20000.
         */
        private int xianwanPoint;


        /**
         * Holds step three's four thresholds. The sample sets the two xianwan limits to the same
         * 20000, but they are separate fields and can differ.
         */
        public static class ThreeStepLimitInfoBean {
            /**
             * limitScreenshotCount : 20
             * limitScreenshotPoint : 1500
             * limitXianwanPoint1 : 20000
             * limitXianwanPoint2 : 20000
             */

            private int limitScreenshotCount;
            private int limitScreenshotPoint;
            private int limitXianwanPoint1;
            private int limitXianwanPoint2;

            public int getLimitScreenshotCount() {
                return limitScreenshotCount;
            }

            public void setLimitScreenshotCount(int limitScreenshotCount) {
                this.limitScreenshotCount = limitScreenshotCount;
            }

            public int getLimitScreenshotPoint() {
                return limitScreenshotPoint;
            }

            public void setLimitScreenshotPoint(int limitScreenshotPoint) {
                this.limitScreenshotPoint = limitScreenshotPoint;
            }

            public int getLimitXianwanPoint1() {
                return limitXianwanPoint1;
            }

            public void setLimitXianwanPoint1(int limitXianwanPoint1) {
                this.limitXianwanPoint1 = limitXianwanPoint1;
            }

            public int getLimitXianwanPoint2() {
                return limitXianwanPoint2;
            }

            public void setLimitXianwanPoint2(int limitXianwanPoint2) {
                this.limitXianwanPoint2 = limitXianwanPoint2;
            }

        }

        /**
         * Public int fields that default to 0. Their names parallel limitXianwanPoint1,
         * limitXianwanPoint2 and limitScreenshotPoint in the limit object.
         */
        public static class ThreeStepPointInfoBean {
            public int xianwanPoint1;
            public int xianwanPoint2;
            public int screenshotPoint;
        }


        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getScreenshotCount() {
            return screenshotCount;
        }

        public void setScreenshotCount(int screenshotCount) {
            this.screenshotCount = screenshotCount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public ThreeStepLimitInfoBean getThreeStepLimitInfo() {
            return threeStepLimitInfo;
        }

        public void setThreeStepLimitInfo(ThreeStepLimitInfoBean threeStepLimitInfo) {
            this.threeStepLimitInfo = threeStepLimitInfo;
        }

        public int getXianwanPoint() {
            return xianwanPoint;
        }

        public void setXianwanPoint(int xianwanPoint) {
            this.xianwanPoint = xianwanPoint;
        }

    }

    /**
     * Step two counts invites and xianwan downloads against TwoStepLimitInfoBean. In the sample,
     * inviteCount 2 is below limitInviteCount 5 and xianwanCount 0 is below limitXianwanCount 1,
     * and status is 0.
     */
    public static class TwoStepInfoBean {
        /**
         * inviteCount : 2
         * point : 10000
         * status : 0
         * twoStepLimitInfo : {"limitInviteCount":5,"limitXianwanCount":1}
         * xianwanCount : 0
         */

        private int inviteCount; //邀请个数
        private int point;  //得到的奖励积分
        private int status;   //1，已经完成,  0，未完成
        /**
         * Null until set, so read it only after checking for null.
         */
        private TwoStepLimitInfoBean twoStepLimitInfo;
        private int xianwanCount;  //闲玩APP下载个数


        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public TwoStepLimitInfoBean getTwoStepLimitInfo() {
            return twoStepLimitInfo;
        }

        public void setTwoStepLimitInfo(TwoStepLimitInfoBean twoStepLimitInfo) {
            this.twoStepLimitInfo = twoStepLimitInfo;
        }

        public int getXianwanCount() {
            return xianwanCount;
        }

        public void setXianwanCount(int xianwanCount) {
            this.xianwanCount = xianwanCount;
        }

        /**
         * Holds step two's two targets; the sample gives 5 invites and 1 xianwan download.
         */
        public static class TwoStepLimitInfoBean {
            /**
             * limitInviteCount : 5
             * limitXianwanCount : 1
             */

            private int limitInviteCount;  // 邀请限制个数
            private int limitXianwanCount; // 闲玩APP要求个数

            public int getLimitInviteCount() {
                return limitInviteCount;
            }

            public void setLimitInviteCount(int limitInviteCount) {
                this.limitInviteCount = limitInviteCount;
            }

            public int getLimitXianwanCount() {
                return limitXianwanCount;
            }

            public void setLimitXianwanCount(int limitXianwanCount) {
                this.limitXianwanCount = limitXianwanCount;
            }


        }
    }
}
