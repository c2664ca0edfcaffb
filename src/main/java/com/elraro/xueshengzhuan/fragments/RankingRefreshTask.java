/*
 * Deferred refresh posted by RankingFragment's swipe listener: stops the spinner, reloads the
 * list, and in current mode also reloads the header.
 */
package com.elraro.xueshengzhuan.fragments;

class RankingRefreshTask implements Runnable {
    final RankingFragment fragment;

    RankingRefreshTask(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshLayout.setRefreshing(false);
        this.fragment.getDatas();
        if (this.fragment.weekType == 0) {
            this.fragment.getInitDatas();
        }
    }
}
