package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.ImageUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 提现页的活动格子：活动图标（picId，网址）、标题、副标题和角标图（subpicId，资源id）
 */
public class ExchangeHuodongAdapter extends BaseRecyclerAdapter<HashMap<String, Object>> {

    public ExchangeHuodongAdapter(Context context, List<HashMap<String, Object>> datas) {
        super(context, R.layout.item_exchange_huodong, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, HashMap<String, Object> item, int position) {
        ImageView ivIcon = holder.getView(R.id.iv_huodong_icon);
        ImageView ivSubIcon = holder.getView(R.id.iv_huodong_subicon);
        TextView tvTitle = holder.getView(R.id.tv_huodong_title);
        TextView tvSubTitle = holder.getView(R.id.tv_huodong_subtitle);

        tvTitle.setText(valueOf(item, "title"));
        String subTitle = valueOf(item, "subtitle");
        tvSubTitle.setText(subTitle);
        tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        ImageUtil.loadImg(mContext, valueOf(item, "picId"), ivIcon);
        Object subPic = item.get("subpicId");
        if (subPic instanceof Integer && (Integer) subPic != 0) {
            ivSubIcon.setVisibility(View.VISIBLE);
            ivSubIcon.setImageResource((Integer) subPic);
        } else {
            ivSubIcon.setVisibility(View.GONE);
        }
    }

    private static String valueOf(HashMap<String, Object> item, String key) {
        Object value = item.get(key);
        return value == null ? "" : value.toString();
    }
}
