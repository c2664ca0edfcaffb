// Stand-in for the cmgame mini-game platform SDK (not served by any registry): the stand-in's game
// screen is not a (X5) web page, so X5 never counts as started for it.
package com.cmcm.cmgame.utils;

public class X5Helper {

    public static boolean getMX5InitSuccess() {
        return false;
    }
}
