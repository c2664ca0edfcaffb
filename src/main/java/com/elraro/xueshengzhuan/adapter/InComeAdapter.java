/*
 * Shows income records in a RecyclerView; each row has the record's title, its creation time
 * formatted by DateUtil, and its points formatted by Tool.getJifen.
 */
package com.elraro.xueshengzhuan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.RecordOfInComeBean;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.List;

public class InComeAdapter extends RecyclerView.Adapter<InComeAdapter.InComeViewHolder> {

    List<RecordOfInComeBean> recordOfInComeBeanList2;

    public InComeAdapter(List<RecordOfInComeBean> recordOfInComeBeanList2) {
        this.recordOfInComeBeanList2 = recordOfInComeBeanList2;
    }

    @Override
    public InComeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income, parent, false);
        InComeViewHolder holder = new InComeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(InComeViewHolder holder, int position) {
        // Reads the record straight from the list given to the constructor; the adapter offers no
        // method to change that list.
        RecordOfInComeBean income = recordOfInComeBeanList2.get(position);
        holder.tvInComeTitle.setText(income.getTitle());
        holder.tvIncomeTime.setText(DateUtil.getDateString(income.getCreateTime(),
                "yyyy-MM-dd HH:mm"));
        holder.tvAddMoney.setText(Tool.getJifen(income.getPoint(),2,true));

    }

    @Override
    public int getItemCount() {
        return recordOfInComeBeanList2.size();
    }

    public static class InComeViewHolder extends RecyclerView.ViewHolder {
        TextView tvInComeTitle,tvIncomeTime,tvAddMoney;

        public InComeViewHolder(View itemView) {
            super(itemView);
            tvInComeTitle = itemView.findViewById(R.id.tvInComeTitle);
            tvIncomeTime = itemView.findViewById(R.id.tvIncomeTime);
            tvAddMoney = itemView.findViewById(R.id.tvAddMoney);
        }
    }
}
