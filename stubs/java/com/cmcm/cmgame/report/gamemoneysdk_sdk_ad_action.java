// Stand-in for the cmgame mini-game platform SDK (not served by any registry): the ad-action report.
// There is no report server behind the stand-in, so the report goes to the log only.
package com.cmcm.cmgame.report;

import android.util.Log;

public class gamemoneysdk_sdk_ad_action {

    public void doReportEx(String gameName, String adId, String extra, byte action, String adPlace,
                           String scene, String adTypeName, String adSource) {
        Log.d("gamesdk_AdAction", "game: " + gameName + " adId: " + adId + " action: " + action
                + " place: " + adPlace + " type: " + adTypeName + " source: " + adSource);
    }
}
