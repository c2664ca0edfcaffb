/*
 * Pairs a cmgame GameInfo with a play count; both are set once in the constructor and read through
 * getters only.
 */
package com.elraro.xueshengzhuan.entity;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

public class CustomMiniGame {
    private GameInfo gameInfo;

    private int playCount;

    public CustomMiniGame(GameInfo gameInfo, int playCount) {
        this.gameInfo = gameInfo;
        this.playCount = playCount;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public int getPlayCount() {
        return this.playCount;
    }
}
