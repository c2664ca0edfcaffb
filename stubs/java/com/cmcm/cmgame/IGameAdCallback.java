// Stand-in for the cmgame mini-game platform SDK (not served by any registry): an ad event in a game (adType 1 reward video, 2 full screen,
// 3 banner, 4 interaction; action 1 shown, 2 clicked, 3 closed).
package com.cmcm.cmgame;

public interface IGameAdCallback {
    void onGameAdAction(String gameId, int adType, int action);
}
