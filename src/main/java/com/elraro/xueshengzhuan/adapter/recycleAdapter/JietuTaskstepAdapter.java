/*
 * Binds screenshot-task instructions (JietuTaskBean) into rows with a step number and an HTML
 * title and subtitle. One optional section, chosen by `unique`, is added: a copy button, a market
 * icon with button, a QR code, a link button, an example image with an upload area, or a
 * horizontal strip of example thumbnails parsed from `icons`. The copy button and the example
 * views are handled here, through the clipboard and `showExamplesDialog`. The market, link, QR and
 * upload views forward to `mOnItemClickListener` with the holder, the bean and the position.
 * `uploadMap` must be set before binding, because `convert` reads it with no null check to switch
 * an uploaded row to its image.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.JietuScanExample;
import com.elraro.xueshengzhuan.bean.JietuTaskBean;
import com.elraro.xueshengzhuan.dialog.ScanExamplesDialog;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class JietuTaskstepAdapter extends BaseRecyclerAdapter<JietuTaskBean> {
    /**
     * Used only to show the toast when text is copied.
     */
    BaseObj baseObj = new BaseObj(mContext);
    /**
     * Example list searched by `showExamplesDialog`; when it is null or empty, no dialog opens.
     */
    private List<JietuScanExample> jeituExamples;
    /**
     * Keyed by adapter position; the value is the source of the uploaded image shown in that row.
     */
    private HashMap<Integer, String> uploadMap;

    public void setUploadMap(HashMap<Integer, String> uploadMap) {
        this.uploadMap = uploadMap;
    }

    public void setJeituExamples(List<JietuScanExample> jeituExamples) {
        this.jeituExamples = jeituExamples;
    }

    public JietuTaskstepAdapter(Context context, List<JietuTaskBean> taskstemsBeans) {
        super(context, R.layout.item_jietu_taskstep, taskstemsBeans);
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final JietuTaskBean dataBean, final int position) {
        TextView tv_buzhou = holder.getView(R.id.tv_buzhou);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_subtitle = holder.getView(R.id.tv_subtitle);
        TextView tv_copy_code = holder.getView(R.id.tv_copy_code);
        TextView tv_openlink = holder.getView(R.id.tv_openlink);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        View llJietu = holder.getView(R.id.ll_jietu);
        ImageView img_example = holder.getView(R.id.img_example);
        final View ll_wait_jietu = holder.getView(R.id.ll_wait_jietu);
        ImageView img_upload = holder.getView(R.id.img_upload);
        ImageView img_close = holder.getView(R.id.img_close);
        View llMarket = holder.getView(R.id.ll_market);
        ImageView img_icon = holder.getView(R.id.img_icon);
        TextView tv_openmarket = holder.getView(R.id.tv_openmarket);
        View llErweima = holder.getView(R.id.ll_erweima);
        llErweima.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 3, 0xfff4f4f4, 1, 0xffe5e5e5));
        ImageView img_erweima = holder.getView(R.id.img_erweima);

        // All optional sections are hidden first, so a recycled holder shows only the section
        // picked below.
        tv_copy_code.setVisibility(View.GONE);
        tv_openlink.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        llJietu.setVisibility(View.GONE);
        llMarket.setVisibility(View.GONE);
        llErweima.setVisibility(View.GONE);
        // The same button text goes to all three buttons; only the one made visible by the switch
        // is seen.
        tv_copy_code.setText(dataBean.btnText);
        tv_openlink.setText(dataBean.btnText);
        tv_openmarket.setText(dataBean.btnText);
        tv_buzhou.setText(String.valueOf(dataBean.index));
        // Both title and subtitle go through Html.fromHtml, so the server may send markup in them.
        tv_title.setText(Html.fromHtml(dataBean.title));
        tv_subtitle.setVisibility(View.GONE);
        // The subtitle appears only when Tool.isEmptyNull rejects the text.
        if (!Tool.isEmptyNull(dataBean.subTitle)) {
            tv_subtitle.setVisibility(View.VISIBLE);
            tv_subtitle.setText(Html.fromHtml(dataBean.subTitle));
        }

        // An unmatched `unique` leaves only the step number, the title and the subtitle.
        switch (dataBean.unique) {
            case "COMMON_COPY"://文字复制
                tv_copy_code.setVisibility(View.VISIBLE);
                break;
            case "FAVOURABLE_EXPLAIN":
                llMarket.setVisibility(View.VISIBLE);
                // Here `icons` is loaded as a single image URL, while COMMON_EXPLAIN parses the
                // same field as a JSON array.
                ImageUtil.loadImg(mContext, dataBean.icons, img_icon, R.drawable.zhanweitu, R.drawable.zhanweitu);
                break;
            case "COMMON_QRCODE":
                llErweima.setVisibility(View.VISIBLE);
                ImageUtil.loadImg(mContext, dataBean.url, img_erweima, R.drawable.zhanweitu, R.mipmap.zhanweitu);
                break;
            case "COMMON_LINK":
                tv_openlink.setVisibility(View.VISIBLE);
                break;
            // Both example kinds start in the waiting state; the uploadMap check after the switch
            // may replace it.
            case "COMMON_EXAMPLE":
            case "FAVOURABLE_EXAMPLE"://图片上传
                llJietu.setVisibility(View.VISIBLE);
                ll_wait_jietu.setVisibility(View.VISIBLE);
                img_upload.setVisibility(View.GONE);
                img_close.setVisibility(View.GONE);
                ImageUtil.loadImg(mContext, dataBean.icons, img_example, R.drawable.zhanweitu, R.mipmap.zhanweitu);
                break;
            case "COMMON_EXPLAIN":
                recyclerView.setVisibility(View.VISIBLE);
                // A new layout manager and a new child adapter are made on every bind of this row.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                List<String> picUrls = new ArrayList<>();
                // `icons` is read as a JSON array, one element per thumbnail via optString;
                // ["u1","u2"] gives two thumbnails. A parse failure is swallowed, leaving an empty
                // strip.
                try {
                    JSONArray jsonArray = new JSONArray(dataBean.icons);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            picUrls.add(jsonArray.optString(i));
                        }
                    }
                } catch (Exception e) {
                }
                final JietuShiliItemAdapter taskstepAdapter = new JietuShiliItemAdapter(mContext, picUrls);
                recyclerView.setAdapter(taskstepAdapter);
                // A tapped thumbnail passes its URL to showExamplesDialog, which opens the preview
                // at the matching example.
                taskstepAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<String>() {
                    @Override
                    public void onClick(View v, RecyclerView.ViewHolder holder, String data, int clickPos) {
                        showExamplesDialog(data);
                    }
                });
                break;
        }
        tv_copy_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is shown before the clipboard write, and the legacy
                // ClipboardManager.setText API is used.
                baseObj.showToast("复制成功");
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(dataBean.copyText);
            }
        });
        // The market, link, QR, upload and wait views, and the close icon, all forward to one
        // listener, so the caller branches on the clicked view `v`.
        tv_openmarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder, dataBean, position);
                }
            }
        });
        tv_openlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder, dataBean, position);
                }
            }
        });
        img_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder, dataBean, position);
                }
            }
        });
        //上传图片的点击事件
        img_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder, dataBean, position);
                }
            }
        });
        ll_wait_jietu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Opens the preview at the example whose `pic` equals this step's `icons`.
                showExamplesDialog(dataBean.icons);
            }
        });
        // Runs after the switch, so an uploaded image for this position overrides the waiting
        // state set by the example cases.
        if (uploadMap.containsKey(position)) {
            img_close.setVisibility(View.VISIBLE);
            img_upload.setVisibility(View.VISIBLE);
            ll_wait_jietu.setVisibility(View.GONE);
            ImageUtil.loadImg(mContext, uploadMap.get(position), img_upload, R.drawable.zhanweitu, R.mipmap.zhanweitu);
        }
    }

    /**
     * Searches the examples in order for the first `pic` equal to `data`, opening at index 0 when
     * none match. With pics [a, b] and data b, the dialog opens at 1. `data` must be non-null
     * because equals is called on it.
     */
    private void showExamplesDialog(String data) {
        if (jeituExamples == null || jeituExamples.size() == 0) {
            return;
        }
        int scanPos = 0;
        for (int i = 0; i < jeituExamples.size(); i++) {
            if (data.equals(jeituExamples.get(i).pic)) {
                scanPos = i;
                break;
            }
        }
        ScanExamplesDialog scanExamplesDialog = new ScanExamplesDialog(mContext, jeituExamples, scanPos);
        scanExamplesDialog.setCanceledOnTouchOutside(true);
        scanExamplesDialog.show();
    }
}
