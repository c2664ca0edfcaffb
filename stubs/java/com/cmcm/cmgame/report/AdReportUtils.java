// Stand-in for the cmgame mini-game platform SDK (not served by any registry): there is no report
// server behind the stand-in, so ad errors go to the log only.
package com.cmcm.cmgame.report;

import android.util.Log;

public class AdReportUtils {

    public static void reportAdError(String where, int code, String message) {
        Log.w("gamesdk_AdReport", where + " code: " + code + " message: " + message);
    }
}
