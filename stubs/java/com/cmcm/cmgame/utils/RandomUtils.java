// Stand-in for the cmgame mini-game platform SDK (not served by any registry): random numbers.
package com.cmcm.cmgame.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random sRandom = new Random();

    public static int nextInt(int bound) {
        return sRandom.nextInt(bound);
    }
}
