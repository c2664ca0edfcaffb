/*
 * Shows the user's promotion QR image and lets them save or share it. onCreate takes a
 * QrcodeBean.DataBean from the intent, derives a file name from the MD5 of its qrcode URL and
 * looks for an existing file. Only when none is found does createQrCode download the qrcode on a
 * worker thread, put the user's id into the caption, compose the final image and post it to the
 * ImageView. The localFile field is shared by the worker thread, the image setters and the click
 * handler. Share results come back through onActivityResult.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.bean.QrcodeBean;
import com.elraro.xueshengzhuan.entity.Share;
import com.elraro.xueshengzhuan.entity.ShareParams;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.util.MD52;
import com.elraro.xueshengzhuan.util.ShareUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 注释说明:推广页面
 */

public class TuiGuangErWeiMaActivity extends ActBase implements View.OnClickListener {

    ImageView ivImg;//二维码图片
    ImageView ivShengHeRecordBack;//返回
    TextView tvSaveSuccess;//保存
    TextView tvShare;//分享

    //保存在手机里面的二维码文件
    File localFile;
    /**
     * Intent extra key for the Serializable QrcodeBean.DataBean; it must be present, since
     * onCreate reads the bean's qrcode URL straight away.
     */
    public static final String PARAM_SHAREDATA = "param_sharedata";
    private QrcodeBean.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuiguangerweima);
        ivImg = (ImageView) findViewById(R.id.ivImg);
        tvSaveSuccess = (TextView) findViewById(R.id.tvSaveSuccess);
        ivShengHeRecordBack = (ImageView) findViewById(R.id.ivShengHeRecordBack);
        tvShare = (TextView) findViewById(R.id.tvShare);


        ivShengHeRecordBack.setOnClickListener(this);
        tvSaveSuccess.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        ivImg.setOnClickListener(this);
        dataBean = (QrcodeBean.DataBean) getIntent().getSerializableExtra(PARAM_SHAREDATA);
        // The same qrcode URL always gives the same name (its MD5 plus ".jpg"), so a later visit
        // can find the earlier file and skip rebuilding it.
        String bitName = MD52.GetMD5Code(dataBean.getQrcodeUrl()) + ".jpg";
        try {
            localFile = Tool.getMyBitmap(bitName, "xsz_pic");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null both when the lookup finds nothing and when it throws, and either case leads
        // to rebuilding the image.
        if (localFile == null) {
            createQrCode(bitName);
        } else {
            // The path is stored under "wodeerweima" on both branches, here and in createQrCode,
            // so readers of that key get the current image.
            baseObj.appContext.setString("wodeerweima", localFile.getAbsolutePath());
            // Called directly because onCreate already runs on the main thread; setQrcode is the
            // variant for the worker thread.
            setQrcode0();
        }
    }

    /**
     * 设置邀请二维码
     */
    private void setQrcode() {
        // Posts to the UI thread because its only caller is the worker thread in createQrCode, and
        // views may only be changed on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (localFile != null && localFile.exists()) {
                    String path = localFile.getAbsolutePath();
                    if (!TextUtils.isEmpty(path)) {
                        ivImg.setImageBitmap(BitmapFactory.decodeFile(path));
                    }
                }
            }
        });
    }

    private void setQrcode0() {
        if (localFile != null && localFile.exists()) {
            String path = localFile.getAbsolutePath();
            if (!TextUtils.isEmpty(path)) {
                ivImg.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        }
    }

    /**
     * 开启线程生成二维码
     */
    private void createQrCode(final String bitName) {
        // Read on the calling thread before the worker starts; its id fills the caption
        // placeholder.
        final User user = baseObj.appContext.getUser_2();
        new Thread() {
            public void run() {
                InputStream inputStream = null;
                try {
                    URL url = new URL(dataBean.getQrcodeUrl());
                    inputStream = url.openConnection().getInputStream();
                    Bitmap mImg = BitmapFactory.decodeStream(inputStream);
                    // Replaces "{{0}}" in the bean's own text, e.g. "ID:{{0}}" with id "1024"
                    // gives "ID:1024"; empty or null text is left as is.
                    if (!TextUtils.isEmpty(dataBean.getText()))
                        dataBean.setText(dataBean.getText().replace("{{0}}", user.getId()));

                    // Composes the final image from the downloaded qrcode and the bean's URL,
                    // size, position and caption settings, passing the same bitName that onCreate
                    // looks up.
                    localFile = Tool.createErweimaExt(TuiGuangErWeiMaActivity.this, mImg, dataBean.getUrl(), dataBean.getW()
                            , dataBean.getH(), dataBean.getX(), dataBean.getY(), dataBean.getText(), dataBean.getTextSize(), dataBean.getTextPos(), bitName);
                    baseObj.appContext.setString("wodeerweima", localFile.getAbsolutePath());
                    setQrcode();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            baseObj.showToast("截屏失败，请关闭页面重新进入！");
                        }
                    });
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShengHeRecordBack://返回
                this.finish();
                break;
            case R.id.tvSaveSuccess://保存

                // Save only confirms that the composed file exists; no copy is made here.
                if (localFile == null || !localFile.exists()) {
                    baseObj.showToast("截屏失败，请关闭页面重新进入！");
                    return;
                }
                Toast.makeText(TuiGuangErWeiMaActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvShare://主动分享
                // Unlike save, share checks only for null, not whether the file still exists.
                if (localFile == null) {
                    baseObj.showToast("截屏失败，请关闭页面重新进入！");
                    return;
                }
                ShareParams params = new ShareParams();
                ShareUtil shareUtil = new ShareUtil(TuiGuangErWeiMaActivity.this, params);
                shareUtil.setShareScreenShot(true);
                shareUtil.setFile(localFile);
                shareUtil.setDoAPI(false);
                List<Share> shares = new ArrayList<>();
                // The share dialog offers exactly these four targets, looked up by key.
                shares.add(ShareUtil.getShareByKey("plugin_wxSession"));
                shares.add(ShareUtil.getShareByKey("plugin_wxTimeline"));
                shares.add(ShareUtil.getShareByKey("qq"));
                shares.add(ShareUtil.getShareByKey("qzone"));
                shareUtil.shareWithDialog(shares);

                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards results so the Umeng share SDK can finish its callbacks; any exception it
            // throws is logged and swallowed.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
