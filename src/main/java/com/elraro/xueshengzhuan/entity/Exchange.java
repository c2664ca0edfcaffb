/*
 * Mutable holder for one exchange record, with a plain getter and setter per field and no
 * validation. Fields are package-private, so code in the same package can bypass the setters.
 * Nothing is initialized: strings start null, ints start at 0 and booleans start false until set.
 */
package com.elraro.xueshengzhuan.entity;

/**
 * 兑换item
 */
public class Exchange {

    String orderId;
    String account;
    String account2;
    String excInfo;
    String excDate;
    int excStatus;
    /**
     * The boolean accessors follow JavaBean naming (isShowAccount with setShowAccount, isUseYHQ
     * with setUseYHQ), so bean-style tools see properties showAccount and useYHQ rather than names
     * with the is prefix.
     */
    boolean isShowAccount;
    boolean isUseYHQ;
    int excPostType;

    int type;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount2() {
        return account2;
    }

    public void setAccount2(String account2) {
        this.account2 = account2;
    }

    public String getExcInfo() {
        return excInfo;
    }

    public void setExcInfo(String excInfo) {
        this.excInfo = excInfo;
    }

    public String getExcDate() {
        return excDate;
    }

    public void setExcDate(String excDate) {
        this.excDate = excDate;
    }

    public int getExcStatus() {
        return excStatus;
    }

    public void setExcStatus(int excStatus) {
        this.excStatus = excStatus;
    }

    public boolean isShowAccount() {
        return isShowAccount;
    }

    public void setShowAccount(boolean showAccount) {
        isShowAccount = showAccount;
    }

    public boolean isUseYHQ() {
        return isUseYHQ;
    }

    public void setUseYHQ(boolean useYHQ) {
        isUseYHQ = useYHQ;
    }

    public int getExcPostType() {
        return excPostType;
    }

    public void setExcPostType(int excPostType) {
        this.excPostType = excPostType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
