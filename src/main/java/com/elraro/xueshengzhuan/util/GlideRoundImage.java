/*
 * Glide transformation that redraws a bitmap at its own size with rounded corners. The radius is
 * given in dp and converted to pixels with the system display density. The source is painted
 * through a clamped BitmapShader into an ARGB_8888 bitmap, taken from Glide's pool when one is
 * available.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundImage extends BitmapTransformation {
    /**
     * The corner radius in pixels used by this instance.
     */
    private float radius = 0f;
    /**
     * Uses a default corner of 4 dp.
     */
    public GlideRoundImage(Context context){
        this(context,4);
    }
    public GlideRoundImage( Context context,int dp){
        // Density comes from the system resources, not from the context passed in, which is not
        // read: at density 3.0, 9 dp gives 27 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result always has the source's own size.
        return roundCrop(pool,toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source){
        if(source == null)
            return null;

        // Reuses a pooled bitmap of the same size when one exists and allocates a new one
        // otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(),Bitmap.Config.ARGB_8888);

        if(result == null)
            result = Bitmap.createBitmap(source.getWidth(),source.getHeight(),Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints source pixels one-to-one from the origin, and the rounded rectangle
        // limits where they are drawn.
        paint.setShader(new BitmapShader(source,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f,0f,source.getWidth(),source.getHeight());
        canvas.drawRoundRect(rectF,radius,radius,paint);

        return result;
    }
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
