// Stand-in for the cmgame mini-game platform SDK (not served by any registry): the game screen opened (1) or closed (2).
package com.cmcm.cmgame;

public interface IGameStateCallback {
    void gameStateCallback(int state);
}
