// Stand-in for the cmgame mini-game platform SDK (not served by any registry): the game list can be read.
package com.cmcm.cmgame;

public interface IGameListReadyCallback {
    void onGameListReady();
}
