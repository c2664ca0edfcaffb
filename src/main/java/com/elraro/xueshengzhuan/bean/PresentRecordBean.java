package com.elraro.xueshengzhuan.bean;

/**
 * 提现/兑换记录（/api/order/detail/list 的 recordList 项）
 */
public class PresentRecordBean {

    private String title;
    private long createTime;
    private long point;
    /**
     * 0审核中 1已支付 500100-500102失败
     */
    private int status;

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPoint() {
        return point;
    }

    public int getStatus() {
        return status;
    }
}
