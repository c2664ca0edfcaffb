/*
 * Callback interface that hands back a list of GameNearestBean entries through its single
 * requestOver method.
 */
package com.elraro.xueshengzhuan.home.listener;

import com.elraro.xueshengzhuan.bean.GameNearestBean;

import java.util.List;

public interface HastryGamesRequestCallback {

    void requestOver(List<GameNearestBean> gameNearestBeans);

}
