/*
 * Adapts Glide to the game SDK's IImageLoader so SDK images load through Glide, with one drawable
 * shown both while loading and on failure.
 */
package com.elraro.xueshengzhuan.gamesdk;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cmcm.cmgame.IImageLoader;

public class CmGameImageLoader implements IImageLoader {
    @Override
    public void loadImage(Context context, String url, ImageView iv, int loadDrawable) {
        Glide.with(context).load(url).placeholder(loadDrawable).error(loadDrawable).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(iv);
    }
}
