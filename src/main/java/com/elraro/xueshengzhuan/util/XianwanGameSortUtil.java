/*
 * Orders game ads by weights read from app storage under "xianwanWeights". Each stored weight is
 * matched to the first item with the same adid. That item takes the weight and is moved from the
 * input list into the result, which is then sorted by weight, highest first. Items with no stored
 * weight are left in the caller's list and are not returned; with no stored weights the result is
 * empty.
 */
package com.elraro.xueshengzhuan.util;

import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.entity.XianwanWeight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XianwanGameSortUtil {
    public static List<GetXianWanEasyBean.ItemsBean> sort(BaseObj baseObj, List<GetXianWanEasyBean.ItemsBean> list) {

        List<GetXianWanEasyBean.ItemsBean> finalList = new ArrayList<>();
        List<XianwanWeight> xianwanWeightList = baseObj.appContext.getObject("xianwanWeights", ArrayList.class);
        if (xianwanWeightList != null && xianwanWeightList.size() > 0) {
            /*
              首先根据权重排序
            */
            List<GetXianWanEasyBean.ItemsBean> wtList = new ArrayList<>();

            for(XianwanWeight xianwanWeight: xianwanWeightList) {
                for(GetXianWanEasyBean.ItemsBean itemsBean: list) {
                    if(xianwanWeight.getAdid().equals(itemsBean.getAdid())) {
                        wtList.add(itemsBean);
                        // Removing inside the for-each is followed at once by break, so the
                        // iterator never advances over the changed list.
                        list.remove(itemsBean);
                        itemsBean.setWeight(xianwanWeight.getWeight());
                        break;
                    }
                }
            }
            finalList.addAll(wtList);
            //降序排序

            Collections.sort(finalList, new Comparator<GetXianWanEasyBean.ItemsBean>() {
                @Override
                public int compare(GetXianWanEasyBean.ItemsBean o1, GetXianWanEasyBean.ItemsBean o2) {
                    // Collections.sort is stable, so items of equal weight keep the order of the
                    // stored weight list.
                    if(o1.getWeight() > o2.getWeight()) {
                        return -1;
                    }else if(o1.getWeight() == o2.getWeight()) {
                        return 0;
                    }else {
                        return 1;
                    }
                }
            });

        }

        return finalList;
    }
}
