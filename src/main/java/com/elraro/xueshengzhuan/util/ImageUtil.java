/*
 * Wraps Glide's request chain in static helpers. Each one starts with Glide.with(context), loads a
 * URL, a file or a resource id, and can add an error image, a placeholder, a disk cache strategy,
 * a rounded-corner GlideRoundImage transform or GIF decoding before targeting the ImageView. Only
 * the first two helpers check for a null context; the rest pass it straight to Glide.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class ImageUtil {

    // 直接加载图片
    public static void loadImg(Context context, String url, ImageView iv) {
        // A null context skips the load without any error, leaving the ImageView unchanged.
        if (context != null) {
            Glide.with(context)
                    .load(url)  //图片地址
                    .into(iv);
        }
    }
    /**
     * 直接加载文件
     */
    public static void loadImgByFile(Context context, File file, ImageView iv){
        if (context != null) {
            Glide.with(context)
                    .load(file)  //图片地址
                    .into(iv);
        }
    }

    // 加载图片出错
    public static void loadImg(Context context, String url, ImageView iv,
                               int error) {
        // The error drawable resource replaces the image if the load fails.
        Glide.with(context)
                .load(url)  //图片地址
                .error(error)
                .into(iv);
    }

    // 使用glide加载图片(加载中图片)，(加载错误图片)
    public static void loadImg(Context context, String url, ImageView iv,
                               int error, int placeholder) {
        Glide.with(context)
                .load(url)  //图片地址
                .placeholder(placeholder) //占位图
                .error(error)
                .into(iv);
    }

    // 使用glide加载圆角图片(加载中图片)，(加载错误图片)
    public static void loadImgToRound(Context context, String url, ImageView iv,
                                      int error, int placeholder) {
        // Fixed 9 dp corner.
        Glide.with(context)
                .load(url)
                .transform(new GlideRoundImage(context,9))
                .placeholder(placeholder).error(error).into(iv);
    }

    // 使用glide加载圆角图片(加载中图片)，(加载错误图片)
    public static void loadImgToRound(Context context, String url, ImageView iv,
                                      int error, int placeholder,int radius){
        // The radius is in dp and is converted to pixels inside GlideRoundImage.
        Glide.with(context).load(url).transform(new GlideRoundImage(context,radius)).placeholder(placeholder).error(error).into(iv);
    }

    // 使用glide加载圆角图片
    public static void loadImgToRound(Context context, String url, ImageView iv,int radius){
        Glide.with(context).load(url).transform(new GlideRoundImage(context,radius)).into(iv);
    }


    // 使用glide加载图片设置磁盘缓存
    public static void loadImg(Context context, String url, ImageView iv,
                               DiskCacheStrategy disCache) {
        // The caller chooses what Glide stores on disk for this request.
        Glide.with(context)
                .load(url)  //图片地址
                .diskCacheStrategy(disCache)
                .into(iv);
    }

    //Glide加载Gif图片
    public static void loadGifImg(Context context, String url, ImageView iv, int error, int placeholder) {
        //加载GIF图片需要使用asGif()方法
        Glide.with(context).asGif().load(url).
                placeholder(placeholder).error(error).into(iv);
    }
    /**
     * asGif makes Glide decode the data as an animated GIF.
     */
    public static void loadGifImg(Context context, String url, ImageView iv) {
        Glide.with(context).asGif().load(url).into(iv);
    }
    /**
     * Here the int is a resource id, which Glide loads from the app's resources.
     */
    public static void loadGifImg(Context context,int url, ImageView iv) {
        Glide.with(context).asGif().load(url).into(iv);
    }
}
