/*
 * Read-only ranking row for one mini game, filled entirely by the constructor; the package-private
 * fields have getters only.
 */
package com.elraro.xueshengzhuan.entity;

import org.json.JSONObject;

// 每个小游戏的排行信息
public class MiniGameRanking extends BaseEntity {
    // 游戏icon的url
    String iconUrl;
    // 游戏名称
    String name;
    // 该游戏当前玩的次数
    int playCount;
    // 当前排名
    int ranking;
    // 该游戏目前可以获得的积分值
    int canGetPoint;

    public MiniGameRanking(String iconUrl, String name, int playCount, int ranking, int canGetPoint) {
        this.iconUrl = iconUrl;
        this.name = name;
        this.playCount = playCount;
        this.ranking = ranking;
        this.canGetPoint = canGetPoint;
    }

    /**
     * Returns true for any non-null object without reading it, so the fields keep their
     * constructor values; null falls through to BaseEntity, which returns false.
     */
    @Override
    public boolean fromJson(JSONObject info) {
        if (info != null) {
            return true;
        }
        return super.fromJson(info);
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getName() {
        return this.name;
    }

    public int getPlayCount() {
        return this.playCount;
    }

    public int getRanking() {
        return this.ranking;
    }

    public int getCanGetPoint() {
        return this.canGetPoint;
    }
}
