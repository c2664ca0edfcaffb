// Stand-in for the cmgame mini-game platform SDK (not served by any registry): the platform account (JSON).
package com.cmcm.cmgame;

public interface IGameAccountCallback {
    void onGameAccount(String loginInfo);
}
