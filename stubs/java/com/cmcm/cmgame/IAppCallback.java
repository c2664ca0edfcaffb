// Stand-in for the cmgame mini-game platform SDK (not served by any registry): a game was picked.
package com.cmcm.cmgame;

public interface IAppCallback {
    void gameClickCallback(String gameName, String gameId);
}
