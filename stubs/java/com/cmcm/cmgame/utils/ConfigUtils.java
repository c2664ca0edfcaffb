// Stand-in for the cmgame mini-game platform SDK (not served by any registry): there is no remote
// configuration behind the stand-in, so every key answers the caller's default. reportAd hands ad
// events to the app's IGameAdCallback.
package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.CmGameSdk;

public class ConfigUtils {

    public static <T> T get(String gameId, String key, T defaultValue, Class<T> type) {
        return defaultValue;
    }

    public static void reportAd(String gameId, int adType, int action) {
        CmGameSdk.reportGameAdAction(gameId, adType, action);
    }
}
