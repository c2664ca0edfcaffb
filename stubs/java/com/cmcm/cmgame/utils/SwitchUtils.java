// Stand-in for the cmgame mini-game platform SDK (not served by any registry): there is no remote
// switch behind the stand-in, so the permission-request switch is off.
package com.cmcm.cmgame.utils;

public class SwitchUtils {

    public static boolean isSwitchOn() {
        return false;
    }
}
