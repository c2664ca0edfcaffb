/*
 * Serializable bean for the last-clicked ad: an ad id, a game id and lastTime as a long. The
 * getters and setters are plain, nothing is validated, and lastTime stays 0 until it is set.
 */
package com.elraro.xueshengzhuan.entity;

import java.io.Serializable;

/**
 * 记录上一次点击的广告的时间的bean类
 */
public class TmpNearestBean implements Serializable {
    private String adid;
    private String gameId;
    private long lastTime;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
