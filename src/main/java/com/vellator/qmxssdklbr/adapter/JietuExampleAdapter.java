/*
 * Binds each JietuBean row of a step list. Every row gets an example image that opens a
 * ScanExamplesDialog, and an upload slot that shows either a waiting placeholder or the picture
 * stored for that position in uploadedImages. "INFOS_EXPLAIN" rows add a numbered label and a
 * title. "INFOS_EXTRA" rows add an input whose text is mirrored into fieldValues. uploadedImages
 * must be set before any row is bound, and fieldValues before an INFOS_EXTRA input is edited,
 * since both are used without null checks; style 1 then recolors the row.
 */
package com.vellator.qmxssdklbr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerHolder;
import com.vellator.qmxssdklbr.adapter.base.DefaultAdapter;
import com.vellator.qmxssdklbr.beans.JietuBean;
import com.vellator.qmxssdklbr.beans.JietuScanExample;
import com.vellator.qmxssdklbr.dialog.ScanExamplesDialog;
import com.vellator.qmxssdklbr.glide.GlideUtil;
import com.vellator.qmxssdklbr.util.DrawableUtil;
import com.vellator.qmxssdklbr.util.Tool;

import java.util.HashMap;
import java.util.List;

public class JietuExampleAdapter extends BaseRecyclerAdapter{
    /**
     * 用户操作的界面不同
     */
    public int style = 0;
    /**
     * Images shown in the example dialog; when null or empty, tapping an example image does
     * nothing.
     */
    public List<JietuScanExample> scanExamples;
    /**
     * Keyed by bean.field, it holds only the non-empty values typed into INFOS_EXTRA inputs.
     */
    public HashMap<String,String> fieldValues;
    /**
     * 每个item对应的上传的图片数据，用position对应的
     */
    public HashMap<Integer,String> uploadedImages;
    /**
     * Label number of the first INFOS_EXPLAIN row. Later INFOS_EXPLAIN rows count up from it in
     * row order, so the labels stay the same however often rows are bound.
     */
    public int screenshotIndex = 1;
    /**
     * Optional; only a tap on the waiting slot reaches it.
     */
    public OnTaskClickListener taskListener;
    /**
     * Leaves style at 0, so bindData keeps the default blue look.
     */
    public JietuExampleAdapter(Context context, List<JietuBean> data) {
        super(context, R.layout.qmsdk_item_jietuexample, data);
    }
    /**
     * With style 1 the end of bindData swaps in the orange TQB colors and backgrounds.
     */
    public JietuExampleAdapter(Context context, List<JietuBean> data,int style) {
        super(context, R.layout.qmsdk_item_jietuexample, data);
        this.style = style;
    }

    /**
     * Despite its name, this only sets the number the first screenshot label starts from.
     */
    public void setIsScreenShot(int screenshotIndex) {
        this.screenshotIndex = screenshotIndex;
    }

    public void setUploadedImages(HashMap<Integer, String> uploadedImages) {
        this.uploadedImages = uploadedImages;
    }

    public void setFieldValues(HashMap<String, String> fieldValues) {
        this.fieldValues = fieldValues;
    }

    public void setExamples(List<JietuScanExample> scanExamples) {
        this.scanExamples = scanExamples;
    }

    /**
     * Needs uploadedImages to be set already; the row shows the picture only once it is bound
     * again.
     */
    public void addUploadImage(int position, String url) {
        uploadedImages.put(position, url);
    }

    public void setTaskListener(OnTaskClickListener taskListener) {
        this.taskListener = taskListener;
    }

    /**
     * type 0: the upload slot at pos was tapped.
     */
    public interface OnTaskClickListener {
        /**
         * This adapter only ever passes type 0.
         */
        void onTaskClick(View view, int pos, int type);
    }

    /**
     * Slot listener of the TQB screen. It is kept in the shared itemClickListener, so the taps
     * forwarded there with the four-argument call arrive as onItemClick(position).
     */
    public interface OnItemClickListener extends DefaultAdapter.OnItemClickListener {
        void onItemClick(int position);

        @Override
        default void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
            onItemClick(position);
        }
    }

    @Override
    public void bindData(final BaseRecyclerHolder holder, Object o, final int position) {
        final JietuBean bean = (JietuBean) o;
        final View jiatuLayout = (View) holder.getView(R.id.ll_jietu);
        final EditText extraEdit = (EditText) holder.getView(R.id.et_extra);
        final View topLine = (View) holder.getView(R.id.xuxian_top);
        final View comprassView = (View) holder.getView(R.id.view_quan);
        final View bottomline = (View) holder.getView(R.id.xuxian_bottom);
        jiatuLayout.setVisibility(View.GONE);
        extraEdit.setVisibility(View.GONE);
        extraEdit.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context,4,0xFFF2F2F2,0, 0));
        final View waitLayout = (View) holder.getView(R.id.ll_wait_jietu);
        final ImageView waitImg = (ImageView) holder.getView(R.id.img_wait_jietu);
        final View waitText = (View) holder.getView(R.id.text_wait_jietu);
        waitLayout.setVisibility(View.VISIBLE);
        final ImageView closeImg = (ImageView) holder.getView(R.id.img_close);
        final ImageView jietuImg = (ImageView) holder.getView(R.id.img_upload);
        final ImageView exampleImg = (ImageView) holder.getView(R.id.img_example);
        final TextView buzhou = (TextView) holder.getView(R.id.tv_buzhou);
        final EditText titleEdt = (EditText) holder.getView(R.id.et_title);
        closeImg.setVisibility(View.GONE);
        jietuImg.setVisibility(View.GONE);
        buzhou.setVisibility(View.GONE);
        titleEdt.setVisibility(View.GONE);
        topLine.setVisibility(View.VISIBLE);
        bottomline.setVisibility(View.VISIBLE);
        // The dashed connector is hidden above the first row and below the last, so it runs only
        // between rows. A one-row list hides both, and INVISIBLE keeps their space.
        if(position == 0){
           topLine.setVisibility(View.INVISIBLE);
        }
        if(position==dataList.size()-1){
            bottomline.setVisibility(View.INVISIBLE);
        }
        GlideUtil.loadImage(context,bean.picUrl,exampleImg);
        // The waiting slot reports to both listeners, while the close button and uploaded picture
        // only reach itemClickListener, which can tell the three apart only by the view passed in.
        waitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if(itemClickListener!=null){
                     itemClickListener.onItemClick(v,holder,bean,position);
                 }
                 if(taskListener!=null){
                     taskListener.onTaskClick(v,position,0);
                 }
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(v,holder,bean,position);
                }
            }
        });
        jietuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(v,holder,bean,position);
                }
            }
        });
        exampleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null == scanExamples || scanExamples.size()==0){
                    return ;
                }
                // Start index for the dialog. If the third example's url equals bean.picUrl it
                // opens at 2; with no match it opens at 0.
                int property = 0;
                for (int i = 0; i <scanExamples.size() ; i++) {
                    if(bean.picUrl.equals(scanExamples.get(i).url)){
                        property = i;
                        break;
                    }
                }
                ScanExamplesDialog scanExamplesDialog = new ScanExamplesDialog(context,scanExamples,property,"验证图");
                scanExamplesDialog.setCanceledOnTouchOutside(true);
                scanExamplesDialog.show();
            }
        });
        // Entries are keyed by adapter position, so an image belongs to whichever row sits at that
        // position.
        if(uploadedImages.containsKey(position)){
            //上传的截图，展示关闭按钮和上传后的截图
            closeImg.setVisibility(View.VISIBLE);
            jietuImg.setVisibility(View.VISIBLE);
            waitLayout.setVisibility(View.GONE);
            GlideUtil.loadImage(context,uploadedImages.get(position),jietuImg);
        }
        // Rows with any other unique value show only the example image and the upload slot.
        switch (bean.unique){
            case "INFOS_EXPLAIN":
                jiatuLayout.setVisibility(View.VISIBLE);
                buzhou.setVisibility(View.VISIBLE);
                titleEdt.setVisibility(View.VISIBLE);
                // Gives labels such as "截图1", "截图2" in row order.
                int step = screenshotIndex;
                // Counts the INFOS_EXPLAIN rows above this one. With screenshotIndex 1 and
                // INFOS_EXPLAIN at rows 0 and 2, row 2 finds one earlier row and reads "截图2".
                for (int i = 0; i < position; i++) {
                    if("INFOS_EXPLAIN".equals(((JietuBean) dataList.get(i)).unique)){
                        step += 1;
                    }
                }
                buzhou.setText("截图"+String.valueOf(step));
                buzhou.setTextColor(context.getResources().getColor(R.color.color_1A89FA));
                buzhou.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                titleEdt.setText(bean.title);
                titleEdt.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Tool.copyToClipboard(context,bean.title);
                        // Returning false lets the default long-press handling of the input still
                        // run after the copy.
                        return false;
                    }
                });
                break;
            case "INFOS_EXTRA":
                buzhou.setVisibility(View.VISIBLE);
                buzhou.setText(bean.title);
                buzhou.setTextColor(context.getResources().getColor(R.color.color_1A89FA));
                buzhou.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                extraEdit.setVisibility(View.VISIBLE);
                // The placeholder is shown as text only when it differs from the title.
                // afterTextChanged writes the typed value back into placeholder, so a later bind
                // puts the user's input back.
                // The watcher of an earlier bind goes first, or the setText below would run it.
                extraEdit.removeTextChangedListener((TextWatcher) extraEdit.getTag(R.id.et_extra));
                if(!bean.title.equals(bean.placeholder)){
                    extraEdit.setText(bean.placeholder);
                }else{
                    extraEdit.setText("");
                }
                // Only the "phone" field gets the phone keypad; every other field uses plain text
                // input.
                if("phone".equals(bean.field)){
                    extraEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                }else{
                    extraEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                TextWatcher watcher;
                extraEdit.addTextChangedListener(watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String value = s.toString();
                        bean.placeholder = value;
                        // Clearing the input removes the key, so an emptied field leaves no entry
                        // behind.
                        if(!TextUtils.isEmpty(value)){
                            fieldValues.put(bean.field,value);
                        }else{
                            fieldValues.remove(bean.field);
                        }
                    }
                });
                // Stored in the view's own tag so the next bind of this holder can detach exactly
                // this watcher.
                extraEdit.setTag(R.id.et_extra, watcher);
                break;
        }
        // Runs after the switch because it overrides the label color set there.
        if(style == 1){
            topLine.setBackgroundResource(R.drawable.qmsdk_bg_xuxian_vertical_tqb);
            comprassView.setBackgroundDrawable(DrawableUtil.createStrokedOvalDrawable(context,context.getResources().getColor(R.color.color_FF9749),0,Color.TRANSPARENT));
            bottomline.setBackgroundResource(R.drawable.qmsdk_bg_xuxian_vertical_tqb);
            buzhou.setTextColor(context.getResources().getColor(R.color.color_FF9749));
            extraEdit.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context,4, Color.WHITE,1,0xFFDADADA));
            waitLayout.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context,4,0xFFF5F5F5,0, 0xFFDADADA));
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
                // Clearing the tint lets the drawable show its own colors; setImageTintList exists
                // only from API 21 onward.
                waitImg.setImageTintList(null);
            }
            waitText.setVisibility(View.GONE);
        }
    }
}
