/*
 * Fills item_exchange rows of a ListView from WithdrawalBean entries, showing each entry's title,
 * subtitle and icon resource. getView inflates a row only when no recycled view is given;
 * otherwise it reads the views back from the ListItemView tag.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.WithdrawalBean;
import com.elraro.xueshengzhuan.view.CustomImageView;

import java.util.List;

public class ExchangeAdapter extends BaseAdapter {
    // 填充数据的list
    private List<WithdrawalBean> datas;
    // 上下文
    private Context context;

    public ExchangeAdapter(Context context, List<WithdrawalBean> datas, float scale) {
        super();
        this.context = context;
        this.datas = datas;
        float density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * This replaces the list without calling notifyDataSetChanged, so the caller must do that for
     * the new list to appear.
     */
    public void SetList(List<WithdrawalBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        if (datas == null) {
            return null;
        }
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView holder;
        View view;
        if (convertView == null) {
            holder = new ListItemView();
            // The layout is inflated with no parent, so layout_ attributes on its root element are
            // ignored.
            view = LayoutInflater.from(context).inflate(R.layout.item_exchange, null);
            holder.imgLogo = view.findViewById(R.id.imgIcon);
            holder.tvSub = view.findViewById(R.id.subTitle);
            holder.tvName = view.findViewById(R.id.title);
            holder.llRoot = view.findViewById(R.id.root);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ListItemView) convertView.getTag();
        }
        WithdrawalBean withdrawalBean = datas.get(position);
        String title = withdrawalBean.getTitle();
        String subTitle = withdrawalBean.getSubTitle();

        holder.tvName.setText(title);
        holder.tvSub.setText(subTitle);
        // getIcon holds a drawable resource id, which goes straight to setImageResource.
        holder.imgLogo.setImageResource(withdrawalBean.getIcon());
        return view;
    }

    public final class ListItemView { // 自定义控件集合
        public CustomImageView img;
        public TextView tvName;
        TextView tvSub;
        ImageView imgLogo;
        RelativeLayout llRoot;
    }

}
