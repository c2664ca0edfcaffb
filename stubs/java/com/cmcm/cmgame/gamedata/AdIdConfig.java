// Stand-in for the cmgame mini-game platform SDK (not served by any registry): the ad ids a game
// screen uses when the game has none of its own, read from CmGameAppInfo.TTInfo (set by the host
// app). The stand-in has no native-banner id and no interaction-ad data, so those are empty.
package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.CmGameSdk;

public class AdIdConfig {

    private static CmGameAppInfo.TTInfo ttInfo() {
        CmGameAppInfo info = CmGameSdk.getCmGameAppInfo();
        return info == null || info.getTtInfo() == null ? new CmGameAppInfo.TTInfo() : info.getTtInfo();
    }

    public static String getDefaultRewardVideoId() {
        return ttInfo().getRewardVideoId();
    }

    public static String getDefaultFullVideoId() {
        return ttInfo().getFullVideoId();
    }

    public static String getDefaultExpressInteractionId() {
        return ttInfo().getExpressInteractionId();
    }

    public static String getExpressBannerId() {
        return ttInfo().getExpressBannerId();
    }

    public static String getNativeBannerId() {
        return "";
    }

    public static String getInteractionData() {
        return "";
    }
}
