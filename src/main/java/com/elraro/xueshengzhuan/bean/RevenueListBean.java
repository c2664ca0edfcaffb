package com.elraro.xueshengzhuan.bean;

import java.util.List;

/**
 * 收入排行榜（/api/rank/data）
 */
public class RevenueListBean {

    /**
     * 我的名次
     */
    private long myIndex;
    private List<RankDataMetaInfosBean> rankDataMetaInfos;

    public long getMyIndex() {
        return myIndex;
    }

    public List<RankDataMetaInfosBean> getRankDataMetaInfos() {
        return rankDataMetaInfos;
    }

    public static class RankDataMetaInfosBean {

        private String nickname;
        /**
         * 收入（分）
         */
        private long point;

        public String getNickname() {
            return nickname;
        }

        public long getPoint() {
            return point;
        }
    }
}
