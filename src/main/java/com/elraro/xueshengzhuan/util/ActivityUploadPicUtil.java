package com.elraro.xueshengzhuan.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.ShareBaseActivity;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择一张图片（相册，请求码2）并上传（/api/common/upload/single，type=1）。
 * 上传成功后发事件"upload_image_success"（参数为图片url）；宿主为ActXHJ时，
 * 还调用网页的回调方法otherInfo(url, id)把图片交给H5页面。
 * getImageToView处理裁剪返回（请求码3）的图片，同样上传。
 */
public class ActivityUploadPicUtil {

    public static final int REQUEST_PICK = 2;
    public static final int REQUEST_CROP = 3;
    public static final String UPLOAD_API = "/api/common/upload/single";

    private WeakReference<ShareBaseActivity> activityRef;
    private BaseObj baseObj;
    /**
     * H5页面的图片位置标识，原样回传给页面
     */
    private String id;
    /**
     * H5页面接收图片的js方法名
     */
    private String otherInfo;
    private boolean showUploadSucToast = true;

    public ActivityUploadPicUtil(ShareBaseActivity activity, String id, String otherInfo) {
        this.activityRef = new WeakReference<>(activity);
        this.baseObj = new BaseObj(activity);
        this.id = id;
        this.otherInfo = otherInfo;
    }

    public void setShowUploadSucToast(boolean showUploadSucToast) {
        this.showUploadSucToast = showUploadSucToast;
    }

    /**
     * 打开相册选图，结果回到宿主的onActivityResult（请求码2）
     */
    public void pickPhoto() {
        ShareBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
            Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
            getContent.setType("image/*");
            activity.startActivityForResult(getContent, REQUEST_PICK);
        }
    }

    /**
     * 相册返回：取得图片路径后压缩上传
     */
    public void doPhoto(int requestCode, Intent data) {
        ShareBaseActivity activity = activityRef.get();
        if (activity == null || requestCode != REQUEST_PICK) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        String path = uri == null ? null : PhotoPickerUtil.getImageAbsolutePath(activity, uri);
        if (path == null || !new File(path).exists()) {
            baseObj.showToast("选择图片文件出错");
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = Tool.getimage(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        upload(bitmap);
    }

    /**
     * 裁剪返回：图片在extra "data"中
     */
    public void getImageToView(Intent data) {
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bitmap bitmap = data.getExtras().getParcelable("data");
        upload(bitmap);
    }

    private void upload(Bitmap bitmap) {
        final ShareBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        File file = saveToCache(activity, bitmap);
        if (file == null) {
            baseObj.showToast("图片处理失败，请重新选择");
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(file);
        HashMap<String, String> params = activity.getBasicParam();
        params.put("type", String.valueOf(1));
        activity.putSignParams(params);
        baseObj.ShowProgress("友情提示", "正在上传...", false);
        NetRequestUtil.getInstance(activity).upLoadFiles(1, UPLOAD_API, params, files, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                baseObj.CencelProgress();
                String url = null;
                try {
                    JSONArray uploadInfos = new JSONObject(data).optJSONArray("uploadInfos");
                    if (uploadInfos != null && uploadInfos.length() > 0) {
                        url = uploadInfos.optJSONObject(0).optString("url");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Tool.isEmptyNull(url)) {
                    baseObj.showToast("上传失败，请重试");
                    return;
                }
                if (showUploadSucToast) {
                    baseObj.showToast("上传成功");
                }
                XSZEventBus.getDefault().post("upload_image_success", url);
                ShareBaseActivity host = activityRef.get();
                if (host instanceof ActXHJ && !Tool.isEmptyNull(otherInfo)) {
                    ((ActXHJ) host).showPicToHtml("'" + url + "'", otherInfo, id == null ? "" : id);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                baseObj.CencelProgress();
                baseObj.showToast(msg);
            }

            @Override
            public void onNetError(String error) {
                baseObj.CencelProgress();
                baseObj.showToast("网络异常，上传失败");
            }
        });
    }

    private File saveToCache(ShareBaseActivity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            File dir = StorageUtils.getCacheDirectory(activity);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "upload_pic_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file, false);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
