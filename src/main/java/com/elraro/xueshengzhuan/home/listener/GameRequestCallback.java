/*
 * Callback interface for a game request: requestRecommends and requestEasys receive the two item
 * lists, and requestOver takes no data.
 */
package com.elraro.xueshengzhuan.home.listener;

import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;

import java.util.List;

public interface GameRequestCallback {

    void requestOver();

    void requestRecommends(List<GetXianWanYouXiBean.ItemsBean> ItemsBeans);

    void requestEasys(List<GetXianWanEasyBean.ItemsBean> easyGamesBeans);

}
