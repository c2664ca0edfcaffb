/*
 * Feeds an endlessly scrolling list of withdrawal notices from a JSON array: the adapter reports
 * Integer.MAX_VALUE items and each holder maps its position back into the array with a modulo, so
 * the entries repeat in a loop. Each row shows an avatar loaded with Glide, an HTML-rendered title
 * and a relative time from DateUtil.fromToday. A positive mType makes the row background
 * transparent.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DateUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawalNewsAdapter extends RecyclerView.Adapter<WithdrawalNewsAdapter.NewsHolder> {
    private Context mContext;
    private JSONArray datas;
    /**
     * Stays 0 with the two-argument constructor, which keeps the layout's own background.
     */
    private int mType;

    public WithdrawalNewsAdapter(Context mContext, JSONArray datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public WithdrawalNewsAdapter(Context mContext, JSONArray datas, int mType) {
        this.mContext = mContext;
        this.datas = datas;
        this.mType = mType;
    }

    @NonNull
    @Override
    public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_news_layout, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsHolder holder, int position) {
        holder.bindData(datas);
    }

    @Override
    public int getItemCount() {
        // Reports a huge count so scrolling never reaches an end; the real entries repeat through
        // the modulo in bindData.
        return Integer.MAX_VALUE;
    }

    class NewsHolder extends RecyclerView.ViewHolder {
        private final CircleImageView newsHead;
        private final TextView contentTv;
        private final TextView tv_time;
        private View root;

        NewsHolder(View view) {
            super(view);
            newsHead = view.findViewById(R.id.newsHeadIv);
            contentTv = view.findViewById(R.id.newsContentTv);
            tv_time = view.findViewById(R.id.tv_time);
            root = view.findViewById(R.id.root);
        }

        void bindData(JSONArray array) {
            if (mType > 0) {
                root.setBackgroundColor(Color.TRANSPARENT);
            }
            // Wraps the position into the array, e.g. 5 entries and position 7 give index 2; the
            // array must hold at least one entry, as a length of 0 makes the modulo throw
            // ArithmeticException.
            JSONObject object = array.optJSONObject(getLayoutPosition() % array.length());
            Glide.with(mContext).load(object.optString("icon")).into(newsHead);
            String title = object.optString("title");
            // Text from the first "，支付完成" on is cut off, e.g. "A，支付完成B" becomes "A"; either way
            // the title is parsed as HTML.
            if (title.contains("，支付完成")) {
                title = title.substring(0, title.indexOf("，支付完成"));
                contentTv.setText(Html.fromHtml(title));
            } else {
                contentTv.setText(Html.fromHtml(title));
            }
            tv_time.setText(DateUtil.fromToday(object.optLong("createTime")));
        }
    }
}
