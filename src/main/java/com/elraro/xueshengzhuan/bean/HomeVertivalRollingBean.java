/*
 * Describes one rolling home-page entry: a title, an action string, a picture and an int type
 * meant to be one of the TYPE_ constants. There are two sets of codes, 1 to 7 and 100001 to
 * 100007. Each constant ending in 2 equals 100000 plus the constant of the same name without it,
 * for example TYPE_QQ_CHAT2 = 100000 + TYPE_QQ_CHAT. Nothing here checks that type holds one of
 * these values.
 */
package com.elraro.xueshengzhuan.bean;

public class HomeVertivalRollingBean {

        public static final int   TYPE_H5_INNER = 1;// 内置H5
        public static final int   TYPE_H5_OUT = 2;// 外部浏览器
        public static final int   TYPE_QQ_CHAT = 3;// QQ聊天
        public static final int   TYPE_QQQUN = 4;// QQ群
        public static final int   TYPE_OPEN_APP = 5;// 打开其他APP 跳转别服的应用市场
        public static final int   TYPE_OPEN_SCHAME= 6;// 打开别服APP 传schame
        public static final int   TYPE_OPEN_ACTIVITY= 7;// 打开别服APP 的某个页面

        public static final int TYPE_QQ_CHAT2 = 100003;// QQ聊天
        public static final int TYPE_QQQUN2 = 100004;// QQ群
        public static final int TYPE_OPEN_APP2 = 100005;// 打开应用市场
        public static final int TYPE_OPEN_SCHAME2 = 100006;// 打开别服APP
        public static final int TYPE_OPEN_ACTIVITY2 = 100007;// 传schame 打开别服APP 的某个页面
        public static final int TYPE_H5_INNER2 = 100001;// 调用内置h5
        public static final int TYPE_H5_OUT2 = 100002;// 外部打开h5



        private String title;//标题
        private String action;//跳转地址
        private String pic;//图片
        private int type;//类型

        /**
         * Leaves type at 0, which matches none of the constants, and every string null.
         */
        public HomeVertivalRollingBean() {}

        /**
         * pic stays null with this constructor.
         */
        public HomeVertivalRollingBean(int type, String title, String action) {
            this.type = type;
            this.title = title;
            this.action = action;
        }

        /**
         * The parameter order is type, title, pic, then action. Passing the action third would
         * store it in pic.
         */
        public HomeVertivalRollingBean(int type, String title, String pic, String action) {
            this.type = type;
            this.title = title;
            this.action = action;
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
}
