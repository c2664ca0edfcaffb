package com.elraro.xueshengzhuan.bean;

import java.util.List;

/**
 * 提现金额选项（/api/order/withdraw/data）
 */
public class SelectPriceBean {

    private int posType;
    private List<OrderPointInfosBean> orderPointInfos;
    private String alipayAccount;
    private String alipayRealname;
    private String phoneNumber;
    private String qqNumber;

    public int getPosType() {
        return posType;
    }

    public List<OrderPointInfosBean> getOrderPointInfos() {
        return orderPointInfos;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayRealname() {
        return alipayRealname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public static class OrderPointInfosBean {

        /**
         * 花费积分（分）
         */
        private int point;
        /**
         * 作为pointType提交
         */
        private int type;
        private String descript;
        /**
         * 仅客户端使用：是否选中
         */
        private boolean select;

        public int getPoint() {
            return point;
        }

        public int getType() {
            return type;
        }

        public String getDescript() {
            return descript;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
