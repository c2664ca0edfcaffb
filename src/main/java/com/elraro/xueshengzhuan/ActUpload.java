/*
 * Shows a form that collects up to five task screenshots from the gallery, or only a phone number
 * in phone mode, and submits it for review. onCreate reads the intent extras, builds the views
 * through getRootView and wires the submit button and gallery taps. Each picked image is scaled,
 * saved to a file and stored in files under its slot key, with its thumbnail shown in mThumbIds.
 * On submit, uploadToPost sends the saved files and passes the returned URLs to getTask. Phone
 * mode calls getTask directly. A progress dialog opened by the click handler stays up until the
 * last request in that chain ends.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.adapter.DeepImageAdapter;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.HeadViewUtil;
import com.elraro.xueshengzhuan.util.PhotoPickerUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.widget.AlignLeftGallery;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for submitting a task's screenshots, or a phone number when uploadType is
 * UPLOADTYPE_PHONE. Submitting screenshots takes two requests: the files are uploaded first, then
 * the returned URLs are committed against the task id. Phone mode only commits.
 */
public class ActUpload extends ActBase {
    /**
     * Five-slot horizontal picker. Hidden in phone mode, where mThumbIds and deepAdapter are never
     * created.
     */
    AlignLeftGallery gallery;
    TextView btnPost, tv_remindMsg,tv_info;
    // 深度任务
    DeepImageAdapter deepAdapter;
    /**
     * Thumbnails indexed by gallery position 0..4, so a tapped position must stay within these
     * five slots.
     */
    Bitmap[] mThumbIds;
    /**
     * Saved images keyed "picture1".."picture5" by slot. Re-picking a slot overwrites its entry,
     * so at most five files are uploaded.
     */
    Map<String, File> files;
    /**
     * Slot chosen in ShowAlbum, read back in onActivityResult to know which thumbnail and key to
     * replace.
     */
    int index;
    /**
     * id is the task id from the intent. otherInfo is the prompt for the extra text field, and
     * when it is non-empty that field becomes required.
     */
    String id,otherInfo;

    LinearLayout ll_atherInfo;
    EditText et_otherInfo;
    BaseObj baseObj;
    int uploadType=0;//0表示上传图片，1表示上传手机号
    public final static int UPLOADTYPE_PHONE = 1;//上传手机号

    Map<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseObj = new BaseObj(this);
        Intent intent = getIntent();
        // Must run before the lines below, because tv_info, ll_atherInfo, btnPost, gallery and
        // et_otherInfo are only created inside getRootView and would be null otherwise.
        setContentView(getRootView());
        initHeader("上传截图", getResources().getDrawable(
                R.drawable.shape_home_top));
        id = intent.getStringExtra("id");
        uploadType=intent.getIntExtra("uploadType",0);
        otherInfo=intent.getStringExtra("otherInfo");
        // Phone mode with no prompt gets a default one. That makes otherInfo non-empty, so the
        // click handler then insists on the phone field being filled.
        if(Tool.isEmpty(otherInfo)){
            if(uploadType==UPLOADTYPE_PHONE){
                otherInfo="请填写您的手机号码";
                tv_info.setText(otherInfo);
                ll_atherInfo.setVisibility(View.VISIBLE);
            }else{
                ll_atherInfo.setVisibility(View.GONE);
            }
        }else{
            tv_info.setText(otherInfo);
            ll_atherInfo.setVisibility(View.VISIBLE);
        }
        // 公共提交参数
        params = new HashMap<String, String>();
        params.put("imei", baseObj.appContext.getString("imei"));
        params.put("imsi", baseObj.appContext.getString("imsi"));
        params.put("androidId", baseObj.appContext.getString("android_id"));
        params.put("phoneModel", baseObj.appContext.getString("phone_model"));
        params.put("taskId", id);

        // Filled only by onActivityResult. Its size decides whether the click handler starts an
        // upload.
        files = new HashMap<String, File>();

        String remindMsg = intent.getStringExtra("remindMsg");
        if (Tool.isEmpty(remindMsg)) {
            // Without a reminder the view is hidden rather than left as blank padded space.
            tv_remindMsg.setVisibility(View.GONE);
        } else {
            tv_remindMsg.setText(remindMsg);
        }
        // Captured so the gallery lambda can call the private ShowAlbum on this activity.
        final ActUpload upload = this;
        btnPost.setOnClickListener((v) -> {
            // The check uses the trimmed text, so input of only spaces counts as empty and blocks
            // submission.
            if(!Tool.isEmpty(otherInfo)){
                String info=et_otherInfo.getText().toString().trim();
                if(Tool.isEmpty(info)){
                    baseObj.showToast("提示内容为必填项！");
                    return;
                }else
                    params.put("otherInfo",info);
            }
            // Any picked file allows upload. Phone mode skips the file check and commits with an
            // empty picture list.
            if (files.size() > 0) {
                // 如果提交的是图片
                baseObj.ShowProgress("提示", "正在上传您的截图...", false);
                // Only the failure paths in uploadToPost and getTask close this dialog, so it
                // covers both requests.
                uploadToPost();
            } else if(uploadType==UPLOADTYPE_PHONE){
                baseObj.ShowProgress("提示", "正在提交...", false);
                getTask(new ArrayList<>());
            }else {
                baseObj.showToast("请您先选择截图文件在提交！");
            }
        });

        if(uploadType==UPLOADTYPE_PHONE){//上传手机号
            gallery.setVisibility(View.GONE);
        }else{
            // All five slots start with the same placeholder image until the user picks a photo
            // for each.
            mThumbIds = new Bitmap[5];
            for (int i = 0; i < 5; i++) {
                mThumbIds[i] = BitmapFactory.decodeResource(getResources(), R.drawable.deep_uploadbg);
            }
            deepAdapter = new DeepImageAdapter(this, mThumbIds);
            gallery.setAdapter(deepAdapter);
            // The tapped position becomes the slot that the picked image fills.
            gallery.setOnItemClickListener(position -> upload.ShowAlbum(position));
        }
    }

    /**
     * 上传图片文件
     */
    private void uploadToPost() {
        // Order follows HashMap iteration, not slot number, so the returned URLs need not match
        // slot order.
        ArrayList<File> filesList = new ArrayList<>();
        for (Map.Entry<String, File> entry : files.entrySet()) {
            filesList.add(entry.getValue());
        }
        HashMap<String, String> param = getBasicParam();
        // The type value is sent exactly as given, together with the signed basic parameters.
        param.put("type", "2");
        NetRequestUtil.getInstance(this).upLoadFiles(1, "/api/common/upload/multi",
                putSignParams(param), filesList, new HttpUtil.NewHttpRequestCallBack() {
            @Override public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    ArrayList<String> picList = new ArrayList<>();
                    try {
                        JSONObject rootObj = new JSONObject(json);
                        // optJSONArray yields null when the key is missing or not an array, which
                        // drops to the failure toast below.
                        JSONArray picArr = rootObj.optJSONArray("uploadInfos");
                        // The commit step runs only when uploadInfos is a non-empty array. A
                        // missing or empty array closes the spinner and shows a message.
                        if (picArr != null && picArr.length() > 0) {
                            for (int i = 0; i < picArr.length(); i++) {
                                // Entries that are not objects are skipped. An object without
                                // "url" still adds an empty string. For example [{"url":"a"},5]
                                // gives picList ["a"].
                                JSONObject json2 = picArr.optJSONObject(i);
                                if (json2 != null) {
                                    picList.add(json2.optString("url"));
                                }
                            }
                            getTask(picList);
                            // Returning skips the dialog close and the error toast, leaving the
                            // dialog for getTask's callbacks to close.
                            return;
                        }
                    } catch (JSONException e) {
                        // A malformed body falls through to the same close-and-toast path as an
                        // empty one.
                        e.printStackTrace();
                    }
                }
                baseObj.CencelProgress();
                baseObj.showToast("上传失败，请重试");
            }

            @Override public void onFail(int code, String msg) {
                baseObj.CencelProgress();
                baseObj.showToast(msg);
            }

            // Network errors only close the spinner.
            @Override public void onNetError(String msg) { baseObj.CencelProgress(); }
        });
    }

    /**
     * Sends the uploaded URLs for the task. Outside phone mode it does nothing when picList is
     * empty, which happens if every uploadInfos entry was skipped.
     */
    private void getTask(final ArrayList<String> picList) {
        if (picList.size() > 0 || uploadType == UPLOADTYPE_PHONE) {
            // 提交截图数据
            String other=et_otherInfo.getText().toString().trim();
            HashMap<String, String> normalParam = getBasicParam();
            // The task id received in the intent is sent as screenshotId.
            normalParam.put("screenshotId", id);
            // Sent as a JSON array string. Two URLs give ["u1","u2"], and phone mode sends "[]".
            normalParam.put("icons", new Gson().toJson(picList));
            normalParam.put("other", other);
            NetRequestUtil.getInstance(this).post(1, "/api/screenshot/commit",
                    putSignParams(normalParam), new HttpUtil.NewHttpRequestCallBack() {
                @Override public void onSuccess(String json) {
                    baseObj.CencelProgress();
                    MobclickAgent.onEvent(ActUpload.this, "zhuanq_sdz_rwdj_scjt_cg", Tool.getVersionName(ActUpload.this));
                    baseObj.showErrorDlg("友情提示", "上传成功，运营人员将在24小时内返回审核结果", R.string.ok);
                    // Announces the successful submission through this broadcast action after the
                    // dialog is shown.
                    sendBroadcast(new Intent("com.xueshengzhuan.posthighamount.success"));
                }

                @Override public void onFail(int code, String msg) {
                    baseObj.CencelProgress();
                    baseObj.showErrorDlg("友情提示", msg, R.string.ok);
                }

                // Network errors close the dialog without any message.
                @Override public void onNetError(String msg) { baseObj.CencelProgress(); }
            });
        }
    }

    // 获取主体布局
    private View getRootView() {
        // 30dp spacing, reused for padding, gallery item spacing and, halved, the edit field
        // margin.
        int imgsDistancep = DisplayUtil.dip2px(this, 30);
        RelativeLayout rootView = new RelativeLayout(this);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 头部head布局
        View headRoot = HeadViewUtil.getHeadView(this, density, "上传截图");
        rootView.addView(headRoot);
        // 提交截图布局
        RelativeLayout postLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.view_upload_btn, null);
        RelativeLayout.LayoutParams viewuploadbtn = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 45));
        // The 45dp submit bar is pinned to the bottom, and the scroll area fills the space between
        // header and bar.
        viewuploadbtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        postLayout.setLayoutParams(viewuploadbtn);
        btnPost = (TextView) postLayout.findViewById(R.id.tvUploadCommit);
        rootView.addView(postLayout);

        // 中部滚动布局
        ScrollView scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // These rules anchor to the ids R.id.headRoot and R.id.layoutViewUploadBtn, which must be
        // carried by the head view and the inflated button layout for the scroll area to sit
        // between them.
        scrollParams.addRule(RelativeLayout.BELOW, R.id.headRoot);
        scrollParams.addRule(RelativeLayout.ABOVE, R.id.layoutViewUploadBtn);
        scrollView.setLayoutParams(scrollParams);
        rootView.addView(scrollView);
        // 展开内容布局
        LinearLayout ll = new LinearLayout(this);
        ll.setPadding(imgsDistancep, 0, imgsDistancep, imgsDistancep);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(ll);

        // 友情提示语
        tv_remindMsg = new TextView(this);
        tv_remindMsg.setTextColor(getResources().getColor(R.color.green_1_1));
        tv_remindMsg.setTextSize(14f);
        tv_remindMsg.setLineSpacing(DisplayUtil.dip2px(this, 2), 1);
        tv_remindMsg.setPadding(0, imgsDistancep, 0, imgsDistancep);
        ll.addView(tv_remindMsg);

        // 注意
        TextView tip = new TextView(this);
        tip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tip.setPadding(0, imgsDistancep, 0, 0);
        tip.setText("注意：请按要求上传截图，严禁上传于此深度任务无关的图片，违者封禁账号");
        tip.setTextColor(getResources().getColor(R.color.green_1_1));
        tip.setTextSize(14f);
        ll.addView(tip);

        // 横滑图片上传
        gallery = new AlignLeftGallery(this);
        LinearLayout.LayoutParams galleryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 240));
        gallery.setLayoutParams(galleryParams);
        gallery.setFadingEdgeLength(0);
        gallery.setGravity(Gravity.CENTER_VERTICAL);
        gallery.setSpacing(imgsDistancep);
        ll.addView(gallery);

        //上传其他信息
        ll_atherInfo=new LinearLayout(this);
        ll_atherInfo.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams otherLP=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_atherInfo.setLayoutParams(otherLP);
        // Hidden by default. onCreate shows it when a prompt exists or in phone mode.
        ll_atherInfo.setVisibility(View.GONE);
        ll.addView(ll_atherInfo);

        tv_info=new TextView(this);
        LinearLayout.LayoutParams info_LP=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_info.setLayoutParams(info_LP);
        tv_info.setPadding(0, imgsDistancep, 0, 0);
        tv_info.setTextSize(14f);
        tv_info.setTextColor(getResources().getColor(R.color.green_1_1));
        ll_atherInfo.addView(tv_info);

        et_otherInfo=new EditText(this);
        et_otherInfo.setGravity(Gravity.TOP);
        et_otherInfo.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams infoLP=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half the spacing, so with 30dp this is 15dp for the top margin and inner padding.
        int margin=imgsDistancep/2;
        infoLP.topMargin=margin;
        et_otherInfo.setLayoutParams(infoLP);
        et_otherInfo.setHint("");
        et_otherInfo.setLines(5);
        et_otherInfo.setPadding(margin, margin, margin, margin);
        et_otherInfo.setTextSize(14f);
        // Replaces the plain white background set earlier with a bordered rounded drawable.
        et_otherInfo.setBackgroundDrawable(Tool.getGradientDrawable(density,4,Color.WHITE,1,0xffd7d7d7));
        ll_atherInfo.addView(et_otherInfo);

        return rootView;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 选择相册内容
    private void ShowAlbum(int index) {
        // Stored because the picker result arrives later, in onActivityResult, without the
        // position.
        this.index = index;
        Intent getImage = new Intent(Intent.ACTION_PICK);
        getImage.setType("image/*");
        // Request code 2 is the one onActivityResult checks for.
        startActivityForResult(getImage, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {// 处理相册返回
            // -1 is Activity.RESULT_OK, so a cancelled pick leaves the slot unchanged.
            if (resultCode == -1) {
                Uri uri = data.getData();
                if (uri != null) {
                    String imagePath = PhotoPickerUtil.getImageAbsolutePath(this, uri);
                    if (imagePath != null) {
                        // 如果图库没有打开等等情况这出path可能会为null
                        File file = new File(imagePath);
                        if (file.exists()) {
                            Bitmap bm = null;
                            try {
                                // A failed decode is only logged. bm stays null and the slot is
                                // left untouched.
                                bm = Tool.getimage(imagePath);
                            } catch (
                                    Exception e) {
                                e.printStackTrace();
                            }
                            Tool.PrintSystmMessage("文件" + imagePath + "存在");
                            if (bm != null) {
                                // Slot index 0 is saved as pic1.png in the "xsz_deep" folder and
                                // later stored under key "picture1".
                                File saveMyBitmap = Tool.saveMyBitmap(this, "pic"
                                        + (index + 1) + ".png", "xsz_deep", bm, 40);
                                // 添加一张照片
                                mThumbIds[index] = bm;
                                // The adapter is rebuilt over the updated array so the gallery
                                // redraws the new thumbnail.
                                deepAdapter = new DeepImageAdapter(this, mThumbIds);
                                gallery.setAdapter(deepAdapter);

                                // The thumbnail has already changed. If saving returned null, this
                                // slot shows the image but adds nothing to files.
                                if (saveMyBitmap != null)
                                    files.put("picture" + (index + 1), saveMyBitmap);
                            } else {
                                Tool.PrintSystmMessage("bitmap为null");
                            }
                        } else {
                            Tool.PrintSystmMessage("文件" + imagePath + "不存在");
                        }
                    } else {
                        Tool.PrintSystmMessage("cursor为null");
                    }
                }
            }
        }
    }
}
