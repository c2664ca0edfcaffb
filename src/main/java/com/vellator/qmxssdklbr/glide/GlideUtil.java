/*
 * Loads an image from a URL string into the given ImageView through Glide, using the given
 * Context.
 */
package com.vellator.qmxssdklbr.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    public static void loadImage(Context mContext, String iconUrl, ImageView iv_header_bg) {
        Glide.with(mContext)
                .load(iconUrl)
                .into(iv_header_bg);
    }
}
