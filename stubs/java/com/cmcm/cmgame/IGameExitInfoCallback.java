// Stand-in for the cmgame mini-game platform SDK (not served by any registry): what a closed game screen reports (JSON).
package com.cmcm.cmgame;

public interface IGameExitInfoCallback {
    void gameExitInfoCallback(String exitInfo);
}
