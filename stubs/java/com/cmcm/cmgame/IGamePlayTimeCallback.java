// Stand-in for the cmgame mini-game platform SDK (not served by any registry): seconds the game screen was open.
package com.cmcm.cmgame;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
