/*
 * Shows an income ranking list of nicknames, rank numbers and point totals in a RecyclerView.
 * Ranks 1 to 3 get white text on medal images; every other rank shows its number in the normal
 * text colour on a white background. Points are divided by 100 before display.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.RevenueListBean;

import java.util.List;

public class IncomeRankingAdapter extends RecyclerView.Adapter<IncomeRankingAdapter.IncomeRankingViewHolder>{

    /**
     * Captured in onCreateViewHolder and needed by onBindViewHolder to resolve colours, so binding
     * relies on a holder having been created first.
     */
    private Context context;
    private List<RevenueListBean.RankDataMetaInfosBean> paiHangBangBeanList;

    public IncomeRankingAdapter(List<RevenueListBean.RankDataMetaInfosBean> rankDataMetaInfosBeans) {
        this.paiHangBangBeanList=rankDataMetaInfosBeans;

    }

    @NonNull
    @Override
    public IncomeRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_ranking,parent,false);
        IncomeRankingViewHolder holder = new IncomeRankingViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull IncomeRankingViewHolder holder, int position) {
        holder.tvIncomeRankingName.setText(paiHangBangBeanList.get(position).getNickname());
        // The rank shown is position + 1; for example, position 9 shows "10". The branch for
        // positions above 8 and the final else do the same thing, so every position from 3 onward
        // looks the same.
        if (position>8){
            holder.tvPaiHangNub.setBackgroundResource(R.color.white);
            holder.tvPaiHangNub.setText(position+1+"");
            holder.tvPaiHangNub.setTextColor(context.getResources().getColor(R.color.txt_color));

        }else if (position==0||position==1||position==2){
            if (position==0) {
                holder.tvPaiHangNub.setText("1");
                holder.tvPaiHangNub.setTextColor(context.getResources().getColor(R.color.white));

                holder.tvPaiHangNub.setBackgroundResource(R.mipmap.top_1);

            }else if (position==1)  {
                holder.tvPaiHangNub.setText("2");
                holder.tvPaiHangNub.setTextColor(context.getResources().getColor(R.color.white));

                holder.tvPaiHangNub.setBackgroundResource(R.mipmap.top_2);

            }else if (position==2){
                holder.tvPaiHangNub.setText("3");
                holder.tvPaiHangNub.setTextColor(context.getResources().getColor(R.color.white));

                holder.tvPaiHangNub.setBackgroundResource(R.mipmap.top_3);

            }


        }else {
            holder.tvPaiHangNub.setText(position+1+"");

            holder.tvPaiHangNub.setTextColor(context.getResources().getColor(R.color.txt_color));

            holder.tvPaiHangNub.setBackgroundResource(R.color.white);

        }
        // Division is done in double; for example, point 1234 shows "12.34" and point 500 shows
        // "5.0".
        double tv_scale = (double) paiHangBangBeanList.get(position).getPoint() / 100;
        holder.tvIncomeRankingMoney.setText(String.valueOf(tv_scale));
    }

    @Override
    public int getItemCount() {
        return paiHangBangBeanList.size();
    }

    class IncomeRankingViewHolder extends RecyclerView.ViewHolder {
        TextView tvIncomeRankingName,tvPaiHangNub,tvIncomeRankingMoney;

        IncomeRankingViewHolder(View itemView) {
            super(itemView);
            tvIncomeRankingName=itemView.findViewById(R.id.tvIncomeRankingName);
            tvPaiHangNub=itemView.findViewById(R.id.tvPaiHangNub);
            tvIncomeRankingMoney=itemView.findViewById(R.id.tvIncomeRankingMoney);

        }
    }
}
