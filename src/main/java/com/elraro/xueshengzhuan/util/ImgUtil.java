/*
 * Turns an image picked through a gallery Intent into a downsampled, JPEG-compressed Bitmap. The
 * Uri is first turned into a file path, by a document-provider lookup, a content resolver query on
 * the DATA column, or the path of a file Uri. getImage then reads only the image bounds, chooses a
 * sample size for a 480x800 target, decodes the file, and passes the result to compressImage.
 * compressImage re-encodes the bitmap as JPEG until it is at most about 100 KB. Any unresolved
 * path gives a null result.
 */
package com.elraro.xueshengzhuan.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImgUtil {
    //使用打开的图库选取图片，4.4以上
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static Bitmap handleImageOnKitKat(Context context, Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // Authorities other than the media and downloads documents providers leave imagePath null,
        // so the method returns null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的uri，取出document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids take the form type:number; "image:42" yields "42", so the id
                // must contain a colon.
                String id = docId.split(":")[1];  //解析出数字格式的id
                // The id is concatenated into the query, which gives "_id=42".
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(context,MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            }else if("com.android.providers.downloads.documents".equals(uri.getAuthority())){
                try {
                    // The downloads document id must parse as a long before it is appended to the
                    // public downloads Uri.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(context,contentUri, null);
                } catch (NumberFormatException e) {
                    // A non-numeric download id leaves imagePath null.
                }
            }
        }else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，使用普通方式处理
            imagePath = getImagePath(context,uri, null);
        }else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already holds the path, so no query is needed.
            imagePath = uri.getPath();
        }
        return getImage(imagePath);     /*压缩图片*/
    }

    //对图片进行处理，解决图片4.4以前放入imageview显示不对的问题
    public static Bitmap handleImageBeforeKitKat(Context context, Intent data){
        Uri uri = data.getData();
        // Before KitKat the picked Uri is queried directly, with no document-provider handling.
        String imagePath = getImagePath(context,uri, null);
        return getImage(imagePath);

    }

    //通过图片的uri获取url
    public static String getImagePath(Context context,Uri uri, String selection) {
        String path = null;
        // 通过URL和selection获取真实路径
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 图像压缩工具
     * @param bitmapSource 原始图片数据源
     * @return 压缩后的图片
     */

    public static Bitmap compressImage(Bitmap bitmapSource) {
        if (bitmapSource == null) {
            return null;
        }

        //ByteArrayOutputStream接口将某类型的数据转换为byte数组
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        //开始压缩
        bitmapSource.compress(Bitmap.CompressFormat.JPEG, 100, out);

        //控制压缩好的图片不超过100k，（略微大于100k）
        int quality = 100;

        // Size is checked in whole KB, so 100.9 KB counts as 100 and stops the loop, which is why
        // the result can be slightly over 100 KB. The first pass re-encodes at quality 100 again,
        // then each later pass lowers the quality by 10: 90, 80 and so on.
        while (out.toByteArray().length / 1024 > 100) {
            //循环判断是否大于100kb，大于继续压缩
            out.reset();//重置baos即清空baos

            //压缩图片,先压缩，在转换成数组，再生成图片
            bitmapSource.compress(Bitmap.CompressFormat.JPEG, quality, out);
            //每次都减少 10
            quality -= 10;
        }

        //把压缩后的数据通过BitmapFactory.decodeStream解析成位图
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
        return bitmap;
    }

    /**
     * 图像的获取 & 压缩
     * @param imagePath
     * @return
     */
    public static Bitmap getImage(String imagePath) {

        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容

        //做该项设置时发现bitmap为空
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight, which are -1 if the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, newOpts);

        newOpts.inJustDecodeBounds = false; //答应初始化图像

       int  w = newOpts.outWidth;
       int  h = newOpts.outHeight;

        float hh = 800f;
        float ww = 480f;

        // The sample factor is the longer side over a 480x800 target, e.g. 1920x1080 gives 1920 /
        // 480 = 4. Square images are scaled by their width.
        int be = 1;
        //下面是压缩的逻辑 （图片宽高和预期相差多少，采用相差比例大的压缩方案）
        if (w >= h && w > ww) {
            // A failed bounds read (w = h = -1) matches neither branch, so be stays 1 and the
            // second decode returns null.
            be = (int) (newOpts.outWidth / ww);

        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);

        }

        // Keeps the sample size at least 1.
        if(be <= 0)
            be = 1 ;

        // The decoder rounds inSampleSize down to a power of two, so a computed 3 acts as 2.
        newOpts.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(imagePath, newOpts);

        // compressImage returns null when the decode failed.
        return compressImage(bitmap);
    }
}
