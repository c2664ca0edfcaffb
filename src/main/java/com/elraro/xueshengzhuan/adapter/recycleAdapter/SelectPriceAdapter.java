/*
 * Shows price options as a single-choice list. Each row's enabled and selected states mirror the
 * bean's select flag, and resetSelectStatus moves the selection to one position.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.SelectPriceBean;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.List;

public class SelectPriceAdapter extends BaseRecyclerAdapter<SelectPriceBean.OrderPointInfosBean> {
    public SelectPriceAdapter(Context context, List<SelectPriceBean.OrderPointInfosBean> mDatas) {
        super(context, R.layout.item_select_price, mDatas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, SelectPriceBean.OrderPointInfosBean orderPointInfosBean, int position) {
        TextView priceTv = holder.getView(R.id.priceTv);
        // Tool.getJifen is passed 0 and false, and "元" is appended as the unit.
        priceTv.setText(Tool.getJifen(orderPointInfosBean.getPoint(), 0, false) + "元");
        // Both the enabled and the selected states follow the same flag, so a row that is not
        // chosen is also disabled.
        priceTv.setEnabled(orderPointInfosBean.isSelect());
        priceTv.setSelected(orderPointInfosBean.isSelect());
    }

    /**
     * Every item is cleared before the chosen one is set, which keeps exactly one selected.
     * exactPosition must be a valid index into getDatas(), or get throws
     * IndexOutOfBoundsException.
     */
    public void resetSelectStatus(int exactPosition) {
        for (int i = 0; i < getItemCount(); i++) {
            getDatas().get(i).setSelect(false);
        }
        getDatas().get(exactPosition).setSelect(true);
        // A full refresh is needed because every row's flag may have changed, not just the new
        // selection.
        notifyDataSetChanged();
    }
}
