// Stand-in for the Umeng share SDK (not served by any registry): an image to share, from a URL,
// a file, a bitmap or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private File mFile;
    private Bitmap mBitmap;
    private int mResId;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public UMImage(Context context, File file) {
        mFile = file;
        mUrl = file == null ? null : file.getAbsolutePath();
    }

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        mResId = resId;
    }
}
