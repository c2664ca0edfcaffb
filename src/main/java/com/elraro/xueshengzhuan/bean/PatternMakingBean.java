package com.elraro.xueshengzhuan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告墙的一个分组：标题和该组的广告
 */
public class PatternMakingBean {

    private int type;
    private String desc;
    private List<AdListBean> datas = new ArrayList<>();

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<AdListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<AdListBean> datas) {
        this.datas = datas;
    }
}
