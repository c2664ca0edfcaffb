// Stand-in for the cmgame mini-game platform SDK (not served by any registry): how the host app loads game icons.
package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(Context context, String url, ImageView imageView, int loadDrawable);
}
