/*
 * Lets an activity pick one image and pass it on, either as a local file or as uploaded URLs.
 * uploadImage and showPicturePicker first request external storage write permission; openPicker
 * then launches either the in-app image selector or the system content picker with request code 2.
 * The host activity must pass its result to handleActivityResult. That method either starts a
 * system 1:1 crop with request code 3 or resolves the returned Uri to a file path. uploadImagePath
 * then either hands the file straight to the callback or, with compression on, re-encodes it and
 * posts it through uploadFiles.
 */
package com.vellator.qmxssdklbr.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.vellator.qmxssdklbr.ImageSelector.ClipImageActivity;
import com.vellator.qmxssdklbr.ImageSelector.ImageSelectorActivity;
import com.vellator.qmxssdklbr.ImageSelector.entry.RequestConfig;
import com.vellator.qmxssdklbr.ImageSelector.model.ImageModel;
import com.vellator.qmxssdklbr.QmSDKBaseActivity;
import com.vellator.qmxssdklbr.interf.OnFileUploadCallback;
import com.vellator.qmxssdklbr.network.NetRequestUtil;
import com.vellator.qmxssdklbr.network.NewHttpRequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityUploadPicUtil {
    /**
     * Uri of the last picked image. It is kept in a field so that a later handleActivityResult
     * call with another request code still has it for cropping.
     */
    public Uri imageUri;
    /**
     * Held weakly so the helper does not keep the activity alive. Most methods read it again each
     * time they need it.
     */
    public WeakReference<QmSDKBaseActivity> activityRef;
    public OnFileUploadCallback uploadCallback;
    public boolean saveTipEnabled = false;
    /**
     * When true, handleActivityResult starts the crop step instead of resolving a path. Only
     * showPicturePicker sets it.
     */
    public boolean cropEnabled = false;
    /**
     * Chooses in uploadImagePath between uploading a re-encoded copy and passing the original file
     * to onFileUploaded.
     */
    public boolean compressEnabled = false;
    /**
     * Chooses between the in-app ImageSelectorActivity and the system ACTION_GET_CONTENT picker.
     */
    public boolean useImageSelector = true;

    public ActivityUploadPicUtil(QmSDKBaseActivity activity, String saveTip, String type) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setSaveTipEnabled(boolean saveTipEnabled) {
        this.saveTipEnabled = saveTipEnabled;
    }

    public void setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
    }

    public void setUseImageSelector(boolean useImageSelector) {
        this.useImageSelector = useImageSelector;
    }

    public void setUploadCallback(OnFileUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * Picks a picture (after the storage permission) and uploads it through uploadCallback.
     */
    public void uploadImage() {
        requestStoragePermissionThenOpen();
    }

    /**
     * Same as uploadImage(), for the given activity; crop asks for the 1:1 crop step of the system
     * picker.
     */
    public void showPicturePicker(Activity activity, boolean crop) {
        cropEnabled = crop;
        requestStoragePermissionThenOpen();
    }

    public void uploadImage(String localPath) {
        uploadImagePath(localPath);
    }

    /**
     * The image selector works in single mode, so only the first path is uploaded. An empty list
     * shows the error toast.
     */
    public void uploadImagePath(ArrayList<String> localPaths) {
        uploadImagePath(localPaths != null && localPaths.size() > 0 ? localPaths.get(0) : null);
    }

    public final void openPicker() {
        if (useImageSelector) {
            Context context = activityRef.get();
            // Turns on the image model cache and registers one shared observer on external image
            // content. The observer is static, so it is created only the first time any instance
            // opens the selector.
            ImageModel.cacheEnabled = true;
            if (null == ImageModel.observer) {
                ImageModel.observer = new ImageModel.PhotoContentObserver(context.getApplicationContext());
                context.getApplicationContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, ImageModel.observer);
            }
            // Images are preloaded for the selector before it opens.
            ImageModel.preloadImages(context);
            RequestConfig config = new RequestConfig();
            config.useCamera = false;
            config.single = true;
            config.canPreview = true;
            Activity attachContext = activityRef.get();
            // Request code 2 must match the check in handleActivityResult.
            int requestCode = 2;
            config.requestCode = requestCode;
            // onlyTakePhoto and crop are read from a fresh RequestConfig without being set here,
            // so they keep whatever defaults RequestConfig gives them.
            if (config.onlyTakePhoto) {
                config.useCamera = true;
            }
            if (config.crop) {
                ClipImageActivity.openActivity(attachContext, requestCode, config);
            } else {
                ImageSelectorActivity.openActivity(attachContext, requestCode, config);               
            }
        } else {
            // System picker path: any app that returns image content may answer. Its result also
            // arrives with request code 2.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activityRef.get().startActivityForResult(intent, 2);
        }

    }

    public void requestStoragePermissionThenOpen() {
        // If the activity is gone, there is nothing to request permission from and nothing to
        // start.
        if(activityRef.get()==null) {
            return;
        }
        // When requestPermission returns true, the picker opens only from onPermissionGranted;
        // otherwise it opens immediately below. A denial does nothing.
        final boolean b = PermissionForbiddenForeverUtil.requestPermission(activityRef.get(), "android.permission.WRITE_EXTERNAL_STORAGE", new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                openPicker();
            }

            @Override
            public void onPermissionDenied() {
            }
        });
        if (b) {
            return;
        }
        openPicker();
    }

    /**
     * Called from the host activity's onActivityResult. For request code 2, a missing Intent or
     * Uri shows the error toast and stops. Other request codes keep the earlier imageUri.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        if (requestCode == 2) {
            // 从相册选择图片
            if (data == null) {
                activityRef.get().showToast("选择图片文件出错");
                return;
            }

            imageUri = data.getData();
            if (imageUri == null) {
                activityRef.get().showToast("选择图片文件出错");
                return;
            }
        }
        // Crop step: asks the system crop activity for a 1:1, 160x160 JPEG written back to the
        // same Uri, with its result on request code 3.
        if (cropEnabled) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imageUri, "image/*");
            // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("crop", "true");
            //设定宽高比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //设定裁剪图片宽高
            intent.putExtra("outputX", 160);
            intent.putExtra("outputY", 160);
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activityRef.get().startActivityForResult(intent, 3);
        } else if (activityRef.get() != null && data != null) {
            // 将选中图片的Uri解析为本地文件路径
            Activity activity = activityRef.get();
            // How the path is resolved depends on the Uri form. Document Uris on API 19 and later
            // are resolved by provider authority, other content Uris through the data column, and
            // file Uris by their path.
            Uri uri = imageUri;
            Uri contentUri = null;
            String imgPath = null;
            if (activity != null && uri != null) {
                if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(activity, uri)) {
                    if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                        // External storage document ids have the form volume:relative path, and
                        // only the primary volume is mapped. For example, "primary:DCIM/a.jpg"
                        // becomes the external storage directory plus "/DCIM/a.jpg".
                        String[] split = DocumentsContract.getDocumentId(uri).split(":");
                        if ("primary".equalsIgnoreCase(split[0])) {
                            imgPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        // The id is parsed as a long; a non-numeric id leaves imgPath null.
                        String documentId = DocumentsContract.getDocumentId(uri);
                        try {
                            imgPath = PhotoPickerUtil.getDataColumn(activity,
                                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                            Long.valueOf(documentId)), null, null);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        // Media document ids have the form type:id. The type picks the media table
                        // and the id is matched against _id, so "image:42" queries the images
                        // table with _id=42. A type not listed here leaves contentUri null.
                        String[] split = DocumentsContract.getDocumentId(uri).split(":");
                        String type = split[0];
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        imgPath = PhotoPickerUtil.getDataColumn(activity, contentUri, "_id=?", new String[]{split[1]});
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                        // For this photos provider, the last path segment is used as the path.
                        imgPath = uri.getLastPathSegment();
                    } else {
                        imgPath = PhotoPickerUtil.getDataColumn(activity, uri, null, null);
                    }
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    imgPath = uri.getPath();
                }
            }
            // A path that cannot be resolved is only logged; no toast is shown.
            if (imgPath != null) {
                uploadImagePath(imgPath);
            } else {
                MyLog.logLong("imgPath==null");
            }

        }

    }

    /**
     * A null path, or a file that does not exist, falls through to the error toast. An existing
     * file always returns before reaching it.
     */
    public void uploadImagePath(String localPath) {
        String imgPath = localPath;
        if (imgPath != null) {
            MyLog.logLong("bitmap!=null");
            File f = new File(imgPath);
            if (f.exists()) {
                // With compression on, the bitmap is saved again at quality 100 as p_upload.jpg
                // and that copy is uploaded. If decoding or saving fails, the original file is
                // uploaded instead.
                if (compressEnabled) {
                    Bitmap bmp = null;
                    try {
                        bmp = Tool.getBitmap(imgPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bmp != null) {
                        File compressImageFile = Tool.saveBitmap(activityRef.get(), "p_upload.jpg", "quanminxs", bmp, 100, false);
                        if (compressImageFile != null && compressImageFile.exists()) {
                            List<File> files = new ArrayList<>();
                            files.add(compressImageFile);
                            uploadFiles(files);
                            return;
                        }
                    }
                    List<File> files = new ArrayList<>();
                    files.add(f);
                    uploadFiles(files);
                } else {
                    // Without compression nothing goes to the server; the callback receives the
                    // local File.
                    if (uploadCallback != null) {
                        uploadCallback.onFileUploaded(f);
                    }
                }
                return;

            }
        } else {
            MyLog.logLong("imgPath==null");
        }
        activityRef.get().showToast("选择图片文件出错");

    }

    /**
     * Posts the files with the fixed device params, the stored token and type 1, signed by the
     * activity. Responses come back through the callback built below.
     */
    public final void uploadFiles(List<File> files) {
        if(activityRef.get()==null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // getInstance builds fresh params on each call, so nonceStr and timestamp are new for
        // every upload.
        params.putAll(FixedParamsUtil.getInstance(activityRef.get()).getParams());
        params.put("token", SPConfigManager.getInstance().preferences.getString("token_new1", ""));
        params.put("type", String.valueOf(1));
        NetRequestUtil util = NetRequestUtil.getInstance();
        HashMap<String, String> signParam = activityRef.get().signParams(params);

        NewHttpRequestCallBack callback = new NewHttpRequestCallBack() {
            @Override
            public void onError(String message) {
                QmSDKBaseActivity activity = activityRef.get();
                if (activity != null) {
                    activity.showToast(message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = (JSONObject) data;
                String url = null;
                MyLog.logLong(jsonObject.toString());
                try {
                    // Expects an sdkUploadMetaInfos array of objects, each with a url, and
                    // collects every url in order. A missing array or field throws and is caught,
                    // and an empty array also skips the callback.
                    JSONArray jsonArray = jsonObject.optJSONArray("sdkUploadMetaInfos");
                    if (jsonArray.length() > 0) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.optJSONObject(i);
                            url = item.getString("url");
                            urls.add(url);
                        }
                        if (uploadCallback != null) {
                            uploadCallback.onFilesUploaded(urls);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The save tip is shown after parsing whether or not the URLs reached the
                // callback.
                QmSDKBaseActivity activity = activityRef.get();
                if(saveTipEnabled && activity != null) {
                    activity.showToast("上传成功，保存之后方可生效哦");
                }

            }

            @Override
            public void onFailure(int code, String message) {
                // Failures and errors both appear only as a toast; uploadCallback is not told.
                QmSDKBaseActivity activity = activityRef.get();
                if (activity != null) {
                    activity.showToast(message);
                }
            }
        };
        util.post(callback, signParam, files);
    }

}
