/*
 * Binds screenshot-task steps (JietuBean) into rows that show a step number, a title and an
 * example image, plus either an upload area or a text field. The value of `unique` decides which
 * of the two appears. The caller hands in two shared maps through the setters, and `convert` reads
 * both of them with no null check, so they must be set before binding. `uploadMap`, keyed by
 * adapter position, switches a row to its uploaded image. `uploadExtra`, keyed by the bean's
 * `field`, is written by the text field as the user types. Clicks on the upload views go to
 * `mOnItemClickListener`, and a click on the example image opens `ScanExamplesDialog`.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.JietuBean;
import com.elraro.xueshengzhuan.bean.JietuScanExample;
import com.elraro.xueshengzhuan.dialog.ScanExamplesDialog;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;

import java.util.HashMap;
import java.util.List;

public class JietuExampleAdapter extends BaseRecyclerAdapter<JietuBean> {
    /**
     * Full example list for the preview dialog; when it is null or empty, tapping an example image
     * does nothing.
     */
    private List<JietuScanExample> jeituExamples;
    /**
     * The adapter writes into the very map the caller passed, so the caller reads typed answers
     * from its own reference.
     */
    HashMap<String, String> uploadExtra;//自定义内容编写的文本信息
    /**
     * Each value is passed to ImageUtil.loadImg as the source of the uploaded image shown for that
     * position.
     */
    HashMap<Integer, String> uploadMap;//上传图片的提交时候上传的信息

    /**
     * Stores the reference as given, so later changes the caller makes to the map show up on the
     * next bind.
     */
    public void setUploadMap(HashMap<Integer, String> uploadMap) {
        this.uploadMap = uploadMap;
    }

    public void setUploadExtra(HashMap<String, String> uploadExtra) {
        this.uploadExtra = uploadExtra;
    }

    public void setJeituExamples(List<JietuScanExample> jeituExamples) {
        this.jeituExamples = jeituExamples;
    }

    public JietuExampleAdapter(Context context, List<JietuBean> taskstemsBeans) {
        super(context, R.layout.item_jietuexample, taskstemsBeans);
    }

    /**
     * Every visibility is reset on each bind, because holders are recycled and would otherwise
     * keep the state of the row they showed before.
     */
    @Override
    public void convert(BaseRecyclerHolder holder, final JietuBean dataBean, final int position) {
        View llJietu = holder.getView(R.id.ll_jietu);
        final EditText et_extra = holder.getView(R.id.et_extra);
        llJietu.setVisibility(View.GONE);
        et_extra.setVisibility(View.GONE);
        et_extra.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 4, 0xfff2f2f2, 0, 0));
        final View llWaitJietu = holder.getView(R.id.ll_wait_jietu);
        llWaitJietu.setVisibility(View.VISIBLE);
        ImageView img_close = holder.getView(R.id.img_close);
        ImageView img_upload = holder.getView(R.id.img_upload);
        ImageView img_example = holder.getView(R.id.img_example);
        img_close.setVisibility(View.GONE);
        img_upload.setVisibility(View.GONE);
        holder.setText(R.id.tv_buzhou, String.valueOf(dataBean.index));
        holder.setText(R.id.tv_title, dataBean.title);
        ImageUtil.loadImg(mContext, dataBean.picUrl, img_example, R.drawable.zhanweitu, R.mipmap.zhanweitu);

        //提交图片的点击事件
        llWaitJietu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait area and the close icon both forward to the same listener, so the
                // caller tells them apart by the view `v`.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder, dataBean, position);
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder, dataBean, position);
                }
            }
        });
        img_example.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jeituExamples == null || jeituExamples.size() == 0) {
                    return;
                }
                // When no example's `pic` equals this row's `picUrl`, the dialog opens at index 0.
                // With examples whose pics are [a, b, c] and picUrl b, scanPos becomes 1.
                int scanPos = 0;
                for (int i = 0; i < jeituExamples.size(); i++) {
                    if (dataBean.picUrl.equals(jeituExamples.get(i).pic)) {
                        scanPos = i;
                        break;
                    }
                }
                ScanExamplesDialog scanExamplesDialog = new ScanExamplesDialog(mContext, jeituExamples, scanPos);
                scanExamplesDialog.setCanceledOnTouchOutside(true);
                scanExamplesDialog.show();
            }
        });
        // Runs after the default wait state is set, so an entry for this position hides the wait
        // area and shows the uploaded image with its close icon.
        if (uploadMap.containsKey(position)) {
            img_close.setVisibility(View.VISIBLE);
            img_upload.setVisibility(View.VISIBLE);
            llWaitJietu.setVisibility(View.GONE);
            ImageUtil.loadImg(mContext, uploadMap.get(position), img_upload, R.drawable.zhanweitu, R.mipmap.zhanweitu);

        }
        // Any other `unique` value leaves both the upload area and the text field hidden.
        switch (dataBean.unique) {
            case "COMMON_EXAMPLE":
                llJietu.setVisibility(View.VISIBLE);
                break;
            case "COMMON_EXTRA":
                et_extra.setVisibility(View.VISIBLE);
                // The watcher from an earlier bind is kept in the view's tag. Removing it before
                // setText stops that call from writing this row's text under the previous row's
                // field key, and stops watchers from piling up.
                Object oldWatcher = et_extra.getTag(R.id.et_extra);
                if (oldWatcher instanceof TextWatcher) {
                    et_extra.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // When nothing has been stored for this field yet, the lookup gives null and the
                // field shows no text.
                et_extra.setText(uploadExtra.get(dataBean.field));
                et_extra.setHint(dataBean.placeholder);
                // Only the field named "phone" gets the phone keypad; every other field uses plain
                // text input.
                if ("phone".equals(dataBean.field)) {
                    et_extra.setInputType(InputType.TYPE_CLASS_PHONE);
                } else {
                    et_extra.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String content = s.toString();
                        // Clearing the text removes the key, so the map holds only fields with
                        // non-empty answers.
                        if (!TextUtils.isEmpty(content)) {
                            uploadExtra.put(dataBean.field, content);
                        } else {
                            uploadExtra.remove(dataBean.field);
                        }
                    }
                };
                et_extra.addTextChangedListener(watcher);
                // Saved so the next bind of this recycled view can detach it.
                et_extra.setTag(R.id.et_extra, watcher);
                break;
        }
    }
}
