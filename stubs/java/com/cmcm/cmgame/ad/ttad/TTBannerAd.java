// Stand-in for the cmgame mini-game platform SDK's express banner (not served by any registry; the
// app's own TTAdManager/TTAdUtils in this package are not stand-ins): the same banner as
// NativeBannerAd, made for a game screen.
package com.cmcm.cmgame.ad.ttad;

import android.app.Activity;

import com.cmcm.cmgame.activity.NativeBannerAd;

public class TTBannerAd extends NativeBannerAd {

    public TTBannerAd(Activity activity) {
    }
}
