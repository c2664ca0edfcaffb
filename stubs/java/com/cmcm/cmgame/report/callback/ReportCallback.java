// Stand-in for the cmgame mini-game platform SDK (not served by any registry): what the game screen reports back to the platform.
package com.cmcm.cmgame.report.callback;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

public interface ReportCallback {
    void onGameOpen(GameInfo gameInfo);

    void onGameExit(GameInfo gameInfo, int playTimeInSeconds);
}
