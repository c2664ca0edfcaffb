/*
 * Shows a list of WithdrawalBean entries, each row an icon, title and subtitle inflated from
 * item_exchange, and reports row taps through an optional callback. onBindViewHolder hands the
 * whole list and the current callback to the holder, which picks its own item by layout position.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.WithdrawalBean;

import java.util.List;

public class WithDrawalAdapter extends RecyclerView.Adapter<WithDrawalAdapter.WithDHolder> {
    private Context mContext;
    private List<WithdrawalBean> datas;
    /**
     * Null until setOnItemClickCallBack is called; taps are ignored while it is null.
     */
    private OnItemClickCallBack callback;

    public WithDrawalAdapter(Context mContext, List<WithdrawalBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @NonNull
    @Override
    public WithDHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exchange, parent, false);
        return new WithDHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WithDHolder holder, int position) {
        // The callback is captured when the row binds, so one set later reaches only rows bound
        // after that; rows already shown keep the earlier value until rebound.
        holder.bindData(datas, callback);
    }

    @Override
    public int getItemCount() {
        // datas must be non-null; the count follows the list passed in, so later changes need a
        // notify call to appear.
        return datas.size();
    }

    public void setOnItemClickCallBack(OnItemClickCallBack callback) {
        this.callback = callback;
    }

    public interface OnItemClickCallBack {
        void onItemClick(WithdrawalBean bean, int position);
    }

    class WithDHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView tTv;
        private final TextView sbTv;

        WithDHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imgIcon);
            tTv = view.findViewById(R.id.title);
            sbTv = view.findViewById(R.id.subTitle);
        }

        void bindData(List<WithdrawalBean> list, OnItemClickCallBack callback) {
            // The item is read by the holder's layout position; the click listener reads that
            // position again at tap time, so the reported position is the row's current one while
            // bean stays the one bound here.
            WithdrawalBean bean = list.get(getLayoutPosition());
            imageView.setImageResource(bean.getIcon());
            tTv.setText(bean.getTitle());
            sbTv.setText(bean.getSubTitle());
            itemView.setOnClickListener(v -> {
                if (callback != null)
                    callback.onItemClick(bean, getLayoutPosition());
            });
        }
    }
}
