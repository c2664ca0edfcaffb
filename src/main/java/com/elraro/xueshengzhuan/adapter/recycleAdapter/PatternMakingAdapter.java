/*
 * Renders each outer row as a section: a title, a divider and a nested five-column grid of
 * AdListBean items. A section with no items hides all three views. A click in the inner grid is
 * forwarded to this adapter's mOnItemClickListener along with the outer row's holder, so a single
 * listener serves every nested grid.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.AdListAdapter;
import com.elraro.xueshengzhuan.bean.AdListBean;
import com.elraro.xueshengzhuan.bean.PatternMakingBean;
import com.elraro.xueshengzhuan.recycleview.interfaces.RecycleviewItemCallBack;

import java.util.List;

public class PatternMakingAdapter extends BaseRecyclerAdapter<PatternMakingBean> {
    public PatternMakingAdapter(Context context, List<PatternMakingBean> mDatas) {
        super(context, R.layout.item_out_pattern_layout, mDatas);
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, PatternMakingBean patternMakingBean, int position) {
        final TextView patternTitleTv = holder.getView(R.id.patternTitleTv);
        RecyclerView rvInnerPatternRecycler = holder.getView(R.id.innerPatternRecycler);
        // getDatas() must not be null. A size of zero hides the divider, the grid and the title
        // together.
        holder.getView(R.id.lineView).setVisibility((patternMakingBean.getDatas().size() <= 0) ? View.GONE : View.VISIBLE);
        rvInnerPatternRecycler.setVisibility(patternMakingBean.getDatas().size() <= 0 ? View.GONE : View.VISIBLE);
        patternTitleTv.setVisibility(patternMakingBean.getDatas().size() <= 0 ? View.GONE : View.VISIBLE);
        patternTitleTv.setText(patternMakingBean.getDesc());
        // A new layout manager and inner adapter are created on every bind, so a recycled row
        // never shows another section's items. Scrolling is turned off in both directions, so the
        // nested grid never scrolls on its own.
        rvInnerPatternRecycler.setLayoutManager(new GridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        AdListAdapter innerPatternAdapter = new AdListAdapter(patternMakingBean.getDatas());
        rvInnerPatternRecycler.setAdapter(innerPatternAdapter);
        innerPatternAdapter.setRecycleviewItemCallBack(new RecycleviewItemCallBack<AdListBean>() {
            @Override
            public void getItem(int position, View view, AdListBean tData) {
                // The position passed on is the inner grid position of the clicked ad, not the
                // outer section row, because the callback's parameter shadows convert's.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(view, holder, tData, position);
                }
            }
        });
    }


}
