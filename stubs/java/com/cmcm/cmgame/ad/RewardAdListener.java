// Stand-in for the cmgame mini-game platform SDK (not served by any registry): what a game's reward ad reports to the game screen.
package com.cmcm.cmgame.ad;

public interface RewardAdListener {
    void onAdShow();

    void onAdError();

    void onAdPlayComplete();

    void onAdClose();

    void onSkippedVideo();
}
