/*
 * Binds each JietuTaskBean step to a row with a step number, an HTML title and subtitle, connector
 * lines, and one body panel picked by the bean's unique key: a copy code, a link, a horizontal
 * strip of example pictures, or a QR image. The registered field is shared by every row, and
 * listeners read it when tapped. While it is non-zero, the five button listeners run doStepAction.
 * Each tap is also forwarded to the base adapter's itemClickListener with the holder, bean and
 * bound position. Example-picture taps, and QR taps once registered, open showExampleDialog, which
 * puts extraExamples ahead of examples only after registration. A theme value of 1 recolours the
 * row orange.
 */
package com.vellator.qmxssdklbr.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vellator.qmxssdklbr.QmSDKBaseActivity;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.act.QmSDKWebActivity;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerHolder;
import com.vellator.qmxssdklbr.adapter.base.DefaultAdapter;
import com.vellator.qmxssdklbr.beans.JietuScanExample;
import com.vellator.qmxssdklbr.beans.JietuTaskBean;
import com.vellator.qmxssdklbr.dialog.ScanExamplesDialog;
import com.vellator.qmxssdklbr.glide.GlideUtil;
import com.vellator.qmxssdklbr.supertextview.SuperTextView;
import com.vellator.qmxssdklbr.util.DrawableUtil;
import com.vellator.qmxssdklbr.util.MD52;
import com.vellator.qmxssdklbr.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 截图任务步骤适配器
 */
public class JietuTaskstepAdapter extends BaseRecyclerAdapter {
    /**
     * 0 means not registered. Any other value lets the button listeners and QrCodeClickListener
     * act, and lets showExampleDialog add extraExamples. Listeners read it when tapped, but the
     * tv_ercode_mc hint is only updated when a row is bound again.
     */
    public int registered;
    /**
     * When this is null, showExampleDialog returns at once, so neither picture taps nor QR taps
     * open anything, even if extraExamples is set.
     */
    public List<JietuScanExample> examples;//示例图
    public List<JietuScanExample> extraExamples;//报名后额外展示的示例图
    /**
     * bindData checks only the value 1. Any other value keeps the layout's default blue look.
     */
    public int theme;
    /**
     * Set by the classic detail screen when a step asks to jump (1 past the steps, 3 one further).
     */
    public int isClick;
    public OnTaskClickListener taskListener;

    /**
     * Every item in dataList is cast to JietuTaskBean in bindData, so an item of another type
     * throws ClassCastException.
     */
    public JietuTaskstepAdapter(Context context, List<JietuTaskBean> dataList,int theme) {
        super(context, R.layout.qmsdk_item_jietu_taskstep, dataList);
        this.theme = theme;
    }

    public void setExamples(List<JietuScanExample> examples) {
        this.examples = examples;
    }

    public void setExtraExamples(List<JietuScanExample> extraExamples) {
        this.extraExamples = extraExamples;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public void setRegistered(int registered) {
        this.registered = registered;
    }

    public void setTaskListener(OnTaskClickListener taskListener) {
        this.taskListener = taskListener;
    }

    public interface OnTaskClickListener {
        void onTaskClick(View view, int pos, int type);
    }

    /**
     * Step listener of the TQB screen. It is kept in the shared itemClickListener, so the button
     * taps forwarded there with the four-argument call arrive as onItemClick(position).
     */
    public interface OnItemClickListener extends DefaultAdapter.OnItemClickListener {
        void onItemClick(int position);

        void onExpand(int position);

        @Override
        default void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
            onItemClick(position);
        }
    }

    /**
     * This getter and the ones below for copy, open-link, copy-link and scan all return the same
     * itemClickListener field. The button listeners use them only as a null check before
     * forwarding a tap.
     */
    public static DefaultAdapter.OnItemClickListener getSaveClickListener(JietuTaskstepAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static Context getAdapterContext(JietuTaskstepAdapter adapter) {
        return adapter.context;
    }

    public static DefaultAdapter.OnItemClickListener getCopyClickListener(JietuTaskstepAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static DefaultAdapter.OnItemClickListener getOpenLinkClickListener(JietuTaskstepAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static DefaultAdapter.OnItemClickListener getCopyLinkClickListener(JietuTaskstepAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static DefaultAdapter.OnItemClickListener getScanClickListener(JietuTaskstepAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Every visibility that any step type can change is reset first. RecyclerView reuses holders,
     * so without the reset a row could keep panels from the step it showed before.
     */
    @Override
    public void bindData(final BaseRecyclerHolder holder, final Object data, final int position) {
        final JietuTaskBean bean = (JietuTaskBean) data;
        TextView tv_buzhou = (TextView) holder.getView(R.id.tv_buzhou);
        EditText et_title = (EditText) holder.getView(R.id.et_title);
        TextView tv_subtitle = (TextView) holder.getView(R.id.tv_subtitle);
        View ll_code = holder.getView(R.id.ll_code);
        TextView tv_code = (TextView) holder.getView(R.id.tv_code);
        SuperTextView tv_copy_code = (SuperTextView) holder.getView(R.id.tv_copy_code);
        View ll_copylink = holder.getView(R.id.ll_copylink);
        TextView tv_link = (TextView) holder.getView(R.id.tv_link);
        SuperTextView tv_openlink = (SuperTextView) holder.getView(R.id.tv_openlink);
        SuperTextView tv_copylink = (SuperTextView) holder.getView(R.id.tv_copylink);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        View ll_erweima = holder.getView(R.id.ll_erweima);
        ImageView img_erweima = (ImageView) holder.getView(R.id.img_erweima);
        TextView tv_ercode_mc = (TextView) holder.getView(R.id.tv_ercode_mc);
        SuperTextView tv_scan_ercode = (SuperTextView) holder.getView(R.id.tv_scan_ercode);
        SuperTextView tv_save_ercode = (SuperTextView) holder.getView(R.id.tv_save_ercode);
        View xuxianTop = holder.getView(R.id.xuxian_top);
        View viewQuan = holder.getView(R.id.view_quan);
        View xuxianBottom = holder.getView(R.id.xuxian_bottom);

        // With three steps, position 0 hides the top connector, position 2 hides the bottom one,
        // and position 1 shows both. A single step hides both and leaves only the circle.
        xuxianTop.setVisibility(View.VISIBLE);
        xuxianBottom.setVisibility(View.VISIBLE);
        if(position == 0) {
            xuxianTop.setVisibility(View.INVISIBLE);
        }
        if(position == dataList.size()-1) {
            xuxianBottom.setVisibility(View.INVISIBLE);
        }

        //初始化
        ll_code.setVisibility(View.GONE);
        ll_copylink.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        ll_erweima.setVisibility(View.GONE);
        tv_ercode_mc.setVisibility(View.GONE);

        // The code text and button label are set for every step, although the code panel is only
        // shown for STEPS_COPY. An empty btnText falls back to 复制.
        tv_code.setText(bean.copyText);
        tv_copy_code.setText(Tool.isEmpty(bean.btnText)?"复制":bean.btnText);

        // The number comes from bean.index, not from position, so the label follows the data's own
        // numbering.
        tv_buzhou.setText("步骤" + String.valueOf(bean.index));
        // The blue colour is applied on every bind. For theme 1 it is later replaced by orange,
        // which is why the theme block runs after this line.
        tv_buzhou.setTextColor(context.getResources().getColor(R.color.color_1A89FA));
        // The title is rendered from HTML for display. The long-press listener copies the raw
        // bean.title string, so any markup is copied as well.
        et_title.setText(Html.fromHtml(bean.title));
        et_title.setVisibility(View.VISIBLE);
        tv_subtitle.setVisibility(View.GONE);
        if(!Tool.isEmpty(bean.subTitle)) {
            tv_subtitle.setVisibility(View.VISIBLE);
            tv_subtitle.setText(Html.fromHtml(bean.subTitle));
        }

        // Before registration the hint is shown. Otherwise it stays GONE from the reset above.
        if(registered == 0) {//未报名
            tv_ercode_mc.setVisibility(View.VISIBLE);
        }

        String unique = bean.unique;
        // unique must not be null, because a switch on a null String throws NullPointerException.
        // An unknown key leaves all four panels hidden, so only the title and subtitle show.
        switch (unique) {
            case "STEPS_COPY":
                ll_code.setVisibility(View.VISIBLE);
                break;
            case "STEPS_LINK":
                ll_copylink.setVisibility(View.VISIBLE);
                // For link steps, extra is both the text shown here and the value that
                // doStepAction copies or opens.
                tv_link.setText(bean.extra);
                break;
            case "STEPS_EXPLAIN":
                recyclerView.setVisibility(View.VISIBLE);

                //横向排列示例图
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                //加载数据
                ArrayList<String> imgUrls = new ArrayList<>();
                // icons is parsed as a JSON array string, and optString turns each entry into
                // text. An unparsable value is swallowed by the catch, leaving imgUrls empty and
                // the strip blank.
                try {
                    JSONArray imgs = new JSONArray(bean.icons);
                    if(imgs.length() > 0) {
                        for (int j=0;j<imgs.length();j++) {
                            imgUrls.add(imgs.optString(j));
                        }
                    }
                }catch (Exception e) {
                }

                // A new child adapter and listener are created on each bind. The child passes the
                // tapped URL string as its item, and showExampleDialog uses it to preselect that
                // picture.
                JietuShiliItemAdapter sLAdapter = new JietuShiliItemAdapter(context, imgUrls);
                recyclerView.setAdapter(sLAdapter);
                sLAdapter.itemClickListener = new ExamplePicClickListener(this);
                break;
            case "STEPS_QRCODE":
                // bean.url is also the key used to preselect in the example dialog and the source
                // doStepAction saves.
                ll_erweima.setVisibility(View.VISIBLE);
                // 加载二维码图片
                GlideUtil.loadImage(context, bean.url, img_erweima);
                // Before registration a tap only shows a toast. After it, the dialog opens on the
                // example whose url equals bean.url, or at index 0 when none matches.
                img_erweima.setOnClickListener(new QrCodeClickListener(this, bean));
                break;
        }

        // This block runs after the switch and restyles every button whether its panel is visible
        // or not. The copy-code, copy-link and save buttons get a yellow gradient with white text,
        // and the open-link and scan buttons get an orange-to-red gradient.
        if(theme == 1) {
            xuxianTop.setBackgroundResource(R.drawable.qmsdk_bg_xuxian_vertical_tqb);
            viewQuan.setBackgroundDrawable(DrawableUtil.createStrokedOvalDrawable(context, context.getResources().getColor(R.color.color_FF9749), 0,0));
            xuxianBottom.setBackgroundResource(R.drawable.qmsdk_bg_xuxian_vertical_tqb);
            tv_buzhou.setTextColor(context.getResources().getColor(R.color.color_FF9749));
            tv_copylink.setSolid(Color.TRANSPARENT);
            tv_copylink.setBackgroundDrawable(DrawableUtil.createGradientDrawable(context, 4, 0xFFFCD441, 0xFFF9B543, 0,0));
            tv_copylink.setTextColor(context.getResources().getColor(R.color.white));
            tv_openlink.setSolid(Color.TRANSPARENT);
            tv_openlink.setBackgroundDrawable(DrawableUtil.createGradientDrawable(context, 4, context.getResources().getColor(R.color.color_FF7602), context.getResources().getColor(R.color.color_FF2B2B), 0,0));
            tv_scan_ercode.setSolid(Color.TRANSPARENT);
            tv_scan_ercode.setBackgroundDrawable(DrawableUtil.createGradientDrawable(context, 4, context.getResources().getColor(R.color.color_FF7602), context.getResources().getColor(R.color.color_FF2B2B), 0,0));
            tv_save_ercode.setSolid(Color.TRANSPARENT);
            tv_save_ercode.setBackgroundDrawable(DrawableUtil.createGradientDrawable(context, 4, 0xFFFCD441, 0xFFF9B543, 0,0));
            tv_save_ercode.setTextColor(context.getResources().getColor(R.color.white));
            tv_copy_code.setSolid(Color.TRANSPARENT);
            tv_copy_code.setBackgroundDrawable(DrawableUtil.createGradientDrawable(context, 4, 0xFFFCD441, 0xFFF9B543, 0,0));
            tv_copy_code.setTextColor(context.getResources().getColor(R.color.white));
            tv_ercode_mc.setTextColor(context.getResources().getColor(R.color.white));
        }

        //复制按钮
        tv_copy_code.setOnClickListener(new CopyCodeClickListener(this, holder, bean, position));

        //打开连接
        tv_openlink.setOnClickListener(new OpenLinkClickListener(this, holder, bean, position));

        //复制连接
        tv_copylink.setOnClickListener(new CopyLinkClickListener(this, holder, bean, position));

        //识别二维码
        tv_scan_ercode.setOnClickListener(new ScanCodeClickListener(this, holder, bean, position));

        //保存二维码
        tv_save_ercode.setOnClickListener(new SaveCodeClickListener(this, holder, bean, position));

        // The title is copied on long press. Returning false leaves the event unconsumed, so the
        // EditText's own long-press handling still runs.
        et_title.setOnLongClickListener(new TitleLongClickListener(this, bean));
    }

    /**
     * What a step button does once the user has registered (registered != 0): 复制 copies copyText,
     * 复制链接 copies the link, 打开链接 / 识别二维码 open the link (the SDK's web screen for
     * TYPE_IN_H5, else the browser), 保存二维码 saves the QR picture to the album.
     */
    public void doStepAction(View view, final JietuTaskBean bean) {
        // The view id chooses the action, so the view must be one of this row's buttons; any other
        // id does nothing. context must be a QmSDKBaseActivity for the toast casts.
        int id = view.getId();
        if (id == R.id.tv_copy_code || id == R.id.tv_copylink) {
            // The copy-code button copies copyText and the copy-link button copies extra. Both
            // show the same toast.
            Tool.copyToClipboard(context, id == R.id.tv_copy_code ? bean.copyText : bean.extra);
            ((QmSDKBaseActivity) context).showToast("复制成功");
        } else if (id == R.id.tv_openlink || id == R.id.tv_scan_ercode) {
            // The scan button shares this branch, so it opens bean.extra and does not read the QR
            // image. A URI that no installed app can view makes startActivity throw
            // ActivityNotFoundException.
            if (bean.type == JietuTaskBean.TYPE_IN_H5) {
                QmSDKWebActivity.start(context, bean.extra, bean.title);
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.extra)));
            }
        } else if (id == R.id.tv_save_ercode) {
            // The bitmap loads asynchronously. SimpleTarget's failure callback is not overridden,
            // so a failed load shows no message.
            Glide.with(context).asBitmap().load(bean.url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // The file name is the MD5 of the URL plus ".jpg", so saving the same QR twice
                    // gives the same name. The toast appears only when saveBitmap returns
                    // non-null.
                    if (null != Tool.saveBitmap(context, MD52.md5(bean.url) + ".jpg", "quanminxs", bitmap, 100, true)) {
                        ((QmSDKBaseActivity) context).showToast("二维码已保存到相册");
                    }
                }
            });
        }
    }

    /**
     * 展示示例图
     * @param imgurl 默认选中的图片地址
     */
    public static void showExampleDialog(JietuTaskstepAdapter adapter, String imgurl) {
        if(null == adapter.examples) {
            return;
        }

        ArrayList<JietuScanExample> showList = new ArrayList<>();
        // Example: once registered, with 2 extra examples and 3 normal ones, showList has 5
        // entries, with the extras at indices 0 and 1.
        if(null != adapter.extraExamples && adapter.extraExamples.size() > 0 && adapter.registered != 0) {//已报名时加上额外示例图
            showList.addAll(adapter.extraExamples);
        }
        showList.addAll(adapter.examples);

        int chooseIndex = 0;
        for(int j=0;j<showList.size();j++) {
            JietuScanExample example = showList.get(j);
            // imgurl must be non-null because equals is called on it. The first match wins, so a
            // duplicate URL selects the earlier entry. In the example above, a URL equal to
            // examples[0] gives chooseIndex 2, and no match leaves 0.
            if(imgurl.equals(example.url)) {
                chooseIndex = j;
                break;
            }
        }

        ScanExamplesDialog dialog = new ScanExamplesDialog(adapter.context, showList, chooseIndex, "说明图");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * obj is cast to String, matching the URL strings given to JietuShiliItemAdapter.
     */
    public static class ExamplePicClickListener implements DefaultAdapter.OnItemClickListener {
        public final JietuTaskstepAdapter adapter;

        public ExamplePicClickListener(JietuTaskstepAdapter jietuTaskstepAdapter) {
            adapter = jietuTaskstepAdapter;
        }

        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object obj, int i) {
            JietuTaskstepAdapter.showExampleDialog(adapter, (String) obj);
        }
    }

    public static class QrCodeClickListener implements View.OnClickListener {
        public final JietuTaskBean bean;
        public final JietuTaskstepAdapter adapter;

        public QrCodeClickListener(JietuTaskstepAdapter jietuTaskstepAdapter, JietuTaskBean jietuTaskBean) {
            adapter = jietuTaskstepAdapter;
            bean = jietuTaskBean;
        }

        @Override
        public void onClick(View view) {
            // registered is read when the tap happens, so setRegistered takes effect here without
            // a rebind.
            if (adapter.registered == 0) {
                ((QmSDKBaseActivity) adapter.context).showToast("请先报名");
            } else {
                JietuTaskstepAdapter.showExampleDialog(adapter, bean.url);
            }
        }
    }

    /**
     * All five button listeners work the same way. They act locally only when registered, then
     * forward every tap to itemClickListener if it is set, so the host receives taps whether or
     * not the user has registered. The forwarded position is the one captured at the last bind.
     */
    public static class CopyCodeClickListener implements View.OnClickListener {
        public final BaseRecyclerHolder holder;
        public final JietuTaskBean bean;
        public final int position;
        public final JietuTaskstepAdapter adapter;

        public CopyCodeClickListener(JietuTaskstepAdapter jietuTaskstepAdapter, BaseRecyclerHolder baseRecyclerHolder, JietuTaskBean jietuTaskBean, int i) {
            adapter = jietuTaskstepAdapter;
            holder = baseRecyclerHolder;
            bean = jietuTaskBean;
            position = i;
        }

        @Override
        public void onClick(View view) {
            if (adapter.registered != 0) {
                adapter.doStepAction(view, bean);
            }
            // The getter only checks for null; the call below reads the field directly.
            if (JietuTaskstepAdapter.getCopyClickListener(adapter) != null) {
                adapter.itemClickListener.onItemClick(view, holder, bean, position);
            }
        }
    }

    /**
     * doStepAction opens bean.extra either in QmSDKWebActivity for TYPE_IN_H5 or through an
     * ACTION_VIEW intent.
     */
    public static class OpenLinkClickListener implements View.OnClickListener {
        public final BaseRecyclerHolder holder;
        public final JietuTaskBean bean;
        public final int position;
        public final JietuTaskstepAdapter adapter;

        public OpenLinkClickListener(JietuTaskstepAdapter jietuTaskstepAdapter, BaseRecyclerHolder baseRecyclerHolder, JietuTaskBean jietuTaskBean, int i) {
            adapter = jietuTaskstepAdapter;
            holder = baseRecyclerHolder;
            bean = jietuTaskBean;
            position = i;
        }

        @Override
        public void onClick(View view) {
            if (adapter.registered != 0) {
                adapter.doStepAction(view, bean);
            }
            if (JietuTaskstepAdapter.getOpenLinkClickListener(adapter) != null) {
                adapter.itemClickListener.onItemClick(view, holder, bean, position);
            }
        }
    }

    /**
     * Copies bean.extra, not copyText; the view id decides which one inside doStepAction.
     */
    public static class CopyLinkClickListener implements View.OnClickListener {
        public final BaseRecyclerHolder holder;
        public final JietuTaskBean bean;
        public final int position;
        public final JietuTaskstepAdapter adapter;

        public CopyLinkClickListener(JietuTaskstepAdapter jietuTaskstepAdapter, BaseRecyclerHolder baseRecyclerHolder, JietuTaskBean jietuTaskBean, int i) {
            adapter = jietuTaskstepAdapter;
            holder = baseRecyclerHolder;
            bean = jietuTaskBean;
            position = i;
        }

        @Override
        public void onClick(View view) {
            if (adapter.registered != 0) {
                adapter.doStepAction(view, bean);
            }
            if (JietuTaskstepAdapter.getCopyLinkClickListener(adapter) != null) {
                adapter.itemClickListener.onItemClick(view, holder, bean, position);
            }
        }
    }

    /**
     * In doStepAction this button takes the open-link branch, so the tap opens bean.extra.
     */
    public static class ScanCodeClickListener implements View.OnClickListener {
        public final BaseRecyclerHolder holder;
        public final JietuTaskBean bean;
        public final int position;
        public final JietuTaskstepAdapter adapter;

        public ScanCodeClickListener(JietuTaskstepAdapter jietuTaskstepAdapter, BaseRecyclerHolder baseRecyclerHolder, JietuTaskBean jietuTaskBean, int i) {
            adapter = jietuTaskstepAdapter;
            holder = baseRecyclerHolder;
            bean = jietuTaskBean;
            position = i;
        }

        @Override
        public void onClick(View view) {
            if (adapter.registered != 0) {
                adapter.doStepAction(view, bean);
            }
            if (JietuTaskstepAdapter.getScanClickListener(adapter) != null) {
                adapter.itemClickListener.onItemClick(view, holder, bean, position);
            }
        }
    }

    /**
     * The save runs after Glide finishes loading, so this tap returns before the picture is
     * stored.
     */
    public static class SaveCodeClickListener implements View.OnClickListener {
        public final BaseRecyclerHolder holder;
        public final JietuTaskBean bean;
        public final int position;
        public final JietuTaskstepAdapter adapter;

        public SaveCodeClickListener(JietuTaskstepAdapter jietuTaskstepAdapter, BaseRecyclerHolder baseRecyclerHolder, JietuTaskBean jietuTaskBean, int i) {
            adapter = jietuTaskstepAdapter;
            holder = baseRecyclerHolder;
            bean = jietuTaskBean;
            position = i;
        }

        @Override
        public void onClick(View view) {
            if (adapter.registered != 0) {
                adapter.doStepAction(view, bean);
            }
            if (JietuTaskstepAdapter.getSaveClickListener(adapter) != null) {
                adapter.itemClickListener.onItemClick(view, holder, bean, position);
            }
        }
    }

    /**
     * Holds the bean from the last bind; the bean's raw title is what gets copied.
     */
    public static class TitleLongClickListener implements View.OnLongClickListener {
        public final JietuTaskBean bean;
        public final JietuTaskstepAdapter adapter;

        public TitleLongClickListener(JietuTaskstepAdapter jietuTaskstepAdapter, JietuTaskBean jietuTaskBean) {
            adapter = jietuTaskstepAdapter;
            bean = jietuTaskBean;
        }

        @Override
        public boolean onLongClick(View view) {
            Tool.copyToClipboard(JietuTaskstepAdapter.getAdapterContext(adapter), bean.title);
            return false;
        }
    }
}
