/*
 * Shows a centered, cancelable dialog that lists rule strings in a RecyclerView, numbering each
 * row from 1 and rendering its text as HTML. The constructor keeps the strings, and initView hands
 * them to the inner Adapter. The Adapter's convert replaces each HTML link with a clickable span.
 * Tapping that span sends the link target to Tool.copy, shows it in a toast and then calls
 * Tool.openWX, so the URL itself is never opened.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class RankingRuleDialog extends BaseDialog {
    ArrayList<String> datas = new ArrayList<>();
    RecyclerView recyclerView;

    public RankingRuleDialog(Context context, ArrayList<String> datas) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.datas = datas;

        initXml(R.layout.dialog_rankingrule);

    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width scales the stored "screen_width" by 800/1080. For example, 1080 px gives 800,
        // and 720 px gives 533 because the int cast truncates 533.33. The height follows the
        // content.
        params.width = (int) (baseObj.appContext.getInt("screen_width") * 800f / 1080);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        findViewById(R.id.closeIv).setOnClickListener(v -> dismiss());

        // The adapter wraps the list given to the constructor, so rows appear in the same order as
        // that list.
        Adapter adapter = new Adapter(mContext,datas);
        recyclerView.setAdapter(adapter);
    }

    private class Adapter extends BaseRecyclerAdapter<String> {
        public Adapter(Context context, List<String> mlists) {
            super(context, R.layout.item_ranking_rule, mlists);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, String item, int position) {
            // The position is zero-based, so the first row shows "1" and the fifth shows "5".
            holder.setText(R.id.tv_index, String.valueOf(position+1));

            CharSequence html = Html.fromHtml(item);
            TextView textView = (TextView) holder.getView(R.id.tv_content);
            //设置哪些文字需要点击
            SpannableStringBuilder spannableString = new SpannableStringBuilder(html);

            // The builder is a copy of the parsed text, so this length covers the whole builder
            // and every link span is found.
            int length = html.length();
            //获取所有URLSpan对象
            URLSpan[] urlSpans = spannableString.getSpans(0, length, URLSpan.class);
            for (final URLSpan urlSpan : urlSpans) {

                //开始位置
                int start = spannableString.getSpanStart(urlSpan);
                //结束位置
                int end = spannableString.getSpanEnd(urlSpan);

                // The old span's flags are reused so the replacement span behaves like the
                // original at its boundaries.
                int flags = spannableString.getSpanFlags(urlSpan);
                // 获取字符串
                String link = urlSpan.getURL();

                //这个对象是ClickSpan的点击处理事件
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The value used here is the anchor's href, not its visible text. It is
                        // passed to Tool.copy and quoted in the toast, and only after that is
                        // Tool.openWX called.
                        Tool.copy(mContext, link);
                        baseObj.showToast("“" + link + "”已复制");
                        Tool.openWX(mContext);
                    }

                    /**
                     * 在这个地方设置字体相关信息
                     * @param ds
                     */
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //获取链接颜色
                        int linkColor = ds.linkColor;
                        //设置颜色
                        ds.setColor(linkColor);
                        //去除下划线
                        ds.setUnderlineText(false);
                    }
                };

                spannableString.setSpan(clickableSpan, start, end, flags);
                // Removing the URLSpan leaves only the custom span on that range, so a tap runs
                // onClick above instead of opening the link.
                spannableString.removeSpan(urlSpan);
            }

            //设置文本
            textView.setText(spannableString);
            //设置可点击
            textView.setClickable(true);
            //链接可点击
            textView.setLinksClickable(true);
            //可移动
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }
}
