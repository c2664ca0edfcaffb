/*
 * A Glide bitmap transformation that makes an ARGB_8888 bitmap the same size as the source. It
 * takes that bitmap from Glide's pool, or creates one if the pool has none. It then prepares a
 * clamped BitmapShader paint and a Path on a canvas over it. updateDiskCacheKey, equals and
 * hashCode treat every instance as the same transformation. So all instances share one cache
 * identity.
 */
package com.vellator.qmxssdklbr.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundedCornersTransform extends BitmapTransformation {

    /**
     * Fixed bytes, encoded with Glide's CHARSET, that make this transformation's disk cache key.
     */
    public static final byte[] CACHE_KEY_BYTES = "com.vellator.qmxssdklbrGlideRoundedCornersTransform.1".getBytes(CHARSET);

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // A null source gives a null result before anything is drawn.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Sizes the target from the source bitmap, not from outWidth and outHeight.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP repeats the edge pixels if drawing reaches past the source bounds.
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        Path path = new Path();
        throw null;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(CACHE_KEY_BYTES);
    }

    /**
     * Names single corners and combinations of corners.
     */
    public enum CornerType {
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        TOP_LEFT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_LEFT,
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, which fits the single fixed cache key.
        return o instanceof GlideRoundedCornersTransform;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with equals, which ignores state.
        return 401468289;
    }
}
