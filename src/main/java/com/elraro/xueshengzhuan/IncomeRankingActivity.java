/*
 * Loads the income ranking once when the screen opens and shows it in a vertical list. Above the
 * list it shows the user's own rank, and the back arrow closes the screen.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.adapter.IncomeRankingAdapter;
import com.elraro.xueshengzhuan.bean.RevenueListBean;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.util.List;

/*
* 收益排行榜
*
*
* */
public class IncomeRankingActivity extends ActBase implements View.OnClickListener {
    RecyclerView rvIncomeRanking;
    TextView tvPaiMing;
    private IncomeRankingAdapter incomeRankingAdapter;

    ImageView ivTitleBarBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_ranking);

        rvIncomeRanking =  findViewById(R.id.rvIncomeRanking);
        rvIncomeRanking.setLayoutManager(new LinearLayoutManager(this));
        tvPaiMing =  findViewById(R.id.tvPaiMing);
        ivTitleBarBack =  findViewById(R.id.ivTitleBarBack);

        ivTitleBarBack.setOnClickListener(this);
        getShouYiPaiHang();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getShouYiPaiHang(){
        baseObj.appContext.getUser_2();
        NetRequestUtil.getInstance(this).post(1, "/api/rank/data", putSignParams(), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The whole response maps onto RevenueListBean. A null bean leaves the screen
                // untouched.
                RevenueListBean bean = new Gson().fromJson(result, RevenueListBean.class);
                if (bean!=null){
                    int myIndex = (int)bean.getMyIndex();
                    // Ranks above 99 collapse into a fixed message. For example, 150 shows
                    // "99+,继续加油~", while 42 shows "42+".
                    tvPaiMing.setText(myIndex>99?"99+,继续加油~":myIndex+"+");
                    List<RevenueListBean.RankDataMetaInfosBean> rankDataMetaInfos = bean.getRankDataMetaInfos();
                    // The first successful response creates the adapter with that response's list.
                    // After that, only notifyDataSetChanged is called on the existing adapter.
                    if (incomeRankingAdapter==null){
                        incomeRankingAdapter=new IncomeRankingAdapter(rankDataMetaInfos);
                        rvIncomeRanking.setAdapter(incomeRankingAdapter);
                    }else {
                        incomeRankingAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onFail(int status, String errorMsg) {
                // A server-reported failure is shown as a toast. A network error does nothing.
                baseObj.showToast(errorMsg);
            }

            @Override
            public void onNetError(String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back arrow is the only registered click target, so this is the one case handled.
            case R.id.ivTitleBarBack:
                finish();
                break;
        }
    }
}
