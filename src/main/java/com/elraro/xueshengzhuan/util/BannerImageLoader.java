/*
 * Loads banner images with Glide for the banner's ImageLoader contract, applying a configurable
 * scale type (FIT_XY by default) and optional rounded corners.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.elraro.xueshengzhuan.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    ScaleType scaleType = ScaleType.FIT_XY;
    /**
     * Zero by default; only a positive value switches to rounded loading through ImageUtil.
     */
    int roundCorner;

    public BannerImageLoader() {
    }

    public BannerImageLoader(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public BannerImageLoader(ScaleType scaleType, int roundCorner) {
        this.scaleType = scaleType;
        this.roundCorner = roundCorner;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (context == null) {
            return;
        }
        //防止activity被销毁后继续进行操作
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (imageView != null)
            imageView.setScaleType(scaleType);

        if (path instanceof String) {
            String url = (String) path;

            // Paths ending in gif or Gif go straight to Glide even when roundCorner is set, so
            // GIFs are never rounded; spellings such as GIF take the non-GIF path.
            if (url.endsWith("gif") || url.endsWith("Gif") ){
                Glide.with(context).load(path).into(imageView);
            }else{
                if (roundCorner > 0) {
                    // default_banner_img serves as both the placeholder and the error image.
                    ImageUtil.loadImgToRound(context, (String) path, imageView, R.mipmap.default_banner_img,
                            R.mipmap.default_banner_img, roundCorner);
                } else {
                    Glide.with(context).load(path).into(imageView);
                }
            }
        } else if (path instanceof Integer) {
            Integer resources = (Integer) path;

            Glide.with(context).load(resources).into(imageView);
        }



    }
}
