package com.elraro.xueshengzhuan.bean;

/**
 * 首页“最近在玩”的一项：闲玩试玩游戏（type 1，obj为GetXianWanYouXiBean.ItemsBean）
 * 或小游戏（type 2，obj为GameInfo）
 */
public class GameNearestBean {

    private int type;
    private String imgurl;
    private long lastTime;
    private Object obj;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
