/*
 * Keeps the app's storage paths under the external storage root and creates four of those
 * directories when the class is first loaded. Its static helpers clear and measure the files
 * directly inside downloadDirectoryPath, format a byte count for display, and report free external
 * space. As a GlideModule it returns a fixed name from glideName.
 */
package com.elraro.xueshengzhuan.util;

import android.os.Environment;
import android.os.StatFs;

import com.bumptech.glide.annotation.GlideModule;

import java.io.File;
import java.io.FileInputStream;
import java.lang.annotation.Annotation;

public class GlideConfig implements GlideModule{

    public static final String DISK_CACHE_NAME = "/xueshengzhuan";
    /**
     * 1024 * 1024 * 500 = 524,288,000 bytes.
     */
    public static final int DISK_CACHE_SIZE = 1024 * 1024 *500;

    //所有的缓存目录路径

    public static String downloadDirectoryPath = Environment.getExternalStorageDirectory() + DISK_CACHE_NAME;
    public static final String DownloadApkPath = "/xueshengzhuan/download/apk";      // 更新包下载的目录
    public static final String AppCarsh = "/xueshengzhuan/carsh";      //App崩溃日志
    public static final String LocalImg = "/xueshengzhuan/localImg";      //打包app的图片缓存目录
    public static final String ActivityCacheImg = "/xueshengzhuan/activityCacheImg";    //缓存展示活动的图片目录

    static{
        //本地缓存更新包的目录
        File cacheApkDir = new File(getDownloadPakPath());
        // The static block runs once, when the class loads; each directory is created only if it
        // is missing, and the catch only handles exceptions, because mkdirs signals an ordinary
        // failure by returning false.
        if (!cacheApkDir.exists()) {
            try {
                cacheApkDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //app崩溃日志
        File cacheLogDir = new File(getAppCarsh());
        if (!cacheLogDir.exists()) {
            try {
                cacheLogDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //本地图片缓存
        File localImgCacheDir = new File(getLocalImgCache());
        if (!localImgCacheDir.exists()) {
            try {
                localImgCacheDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //活动图片缓存
        File activityCacheDir = new File(getDownloadActivityImg());
        if (!activityCacheDir.exists()) {
            try {
                activityCacheDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //活动图片缓存
    public static String getDownloadActivityImg() {
        // Like the other path getters, this rebuilds the path from the current external storage
        // root on every call.
        return Environment.getExternalStorageDirectory() + ActivityCacheImg ;
    }

    /**
     * 获取更新包下载路径
     * @return
     */
    public static String getDownloadPakPath(){
        return Environment.getExternalStorageDirectory() + DownloadApkPath ;
    }

    /**
     * 获取App崩溃存放的路径
     * @return
     */
    public static String getAppCarsh(){
        return Environment.getExternalStorageDirectory() + AppCarsh ;
    }

    //图片本地缓存
    public static String getLocalImgCache(){
        return Environment.getExternalStorageDirectory() + LocalImg ;
    }
    /**
     * 清空Glide缓存
     */
    public static void deleteCache() {
        File cacheDir = new File(downloadDirectoryPath);
        // listFiles returns null when the directory is missing or is not a directory; the method
        // then does nothing.
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only direct entries are removed, and each result is ignored; File.delete cannot
            // remove a subdirectory that still holds files.
            file.delete();
        }
    }
    /**
     * 获取glide现有的缓存大小
     *cacheDir 当前缓存的路径
     * @return
     * @throws Exception
     */
    public static long getGlideCacheSize() throws Exception{
        File cacheDir = new File(downloadDirectoryPath);
        File[] files = cacheDir.listFiles();
        long x=0;
        if (files == null) {
            return x;
        }
        // Sums regular files directly inside the directory and skips subdirectories and their
        // contents.
        for (File file : files) {
            if(file.exists()&&file.isFile()){
                x+=getFileSize(file);
            }
        }
        return x;

    }
    /**
     *
     * 把字节数格式化为可读的大小
     */
    public static String getPrintSize(long size) {
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            // Integer division truncates: 1536 bytes becomes 1 and prints "1KB".
            size = size / 1024;
        }

        if (size < 1024) {
            return String.valueOf(size) + "KB";
        }
        if (size < 1024 * 1024) {
            // Keeps two digits of fraction, e.g. 1536 KB gives 153600 / 1024 = 150, printed as "1.50MB".
            size = (size * 100) / 1024;
            // A remainder under 10 gets a leading zero, so 1029 KB gives 102900 / 1024 = 100 and
            // prints "1.00MB".
            return String.valueOf(size / 100) + "." + (size % 100 < 10 ? "0" : "") + String.valueOf(size % 100) + "MB";

        } else {
            // First converts KB to MB, then keeps two decimals as in the MB branch: 1572864 KB
            // gives 1536 MB, then 153600 / 1024 = 150, printed "1.50GB".
            size = size / 1024;
            size = (size * 100) / 1024;
            return String.valueOf(size / 100) + "." + (size % 100 < 10 ? "0" : "") + String.valueOf(size % 100) + "GB";
        }
    }
    /**
     * 取得文件大小
     * @param
     * @return
     * @throws Exception
     */
    private static long getFileSize(File f) throws Exception
    {
        long size = 0;
        if (f == null) {
            return size;
        }
        if (f.exists())
        {
            FileInputStream fis = null;
            // Opening a missing or unreadable file throws, and the exception passes to the caller
            // through the declared throws clause; once opened, the stream is closed in finally.
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }
    /**
     * 获取SDcard当前的可用大小
     * 最后返回的单位就是B
     * @return
     */
    public static long getSDAvailableSize(){
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blocksize = statfs.getBlockSize();
        long blocks = statfs.getAvailableBlocks();
        // Both factors are long, so the product does not overflow on large cards: 4096-byte blocks
        // times 1000 free blocks gives 4,096,000 bytes.
        long size = blocksize * blocks;
        return size;
    }

    /**
     * 自定义缓存唯一标示
     * @return
     */
    @Override
    public String glideName() {
        return "xsz_glide";
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }
}
