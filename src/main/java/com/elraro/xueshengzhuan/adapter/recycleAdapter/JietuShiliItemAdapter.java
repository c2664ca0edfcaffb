/*
 * Shows each URL string in the list as a single example image in a row.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.widget.ImageView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.ImageUtil;

import java.util.List;

public class JietuShiliItemAdapter extends BaseRecyclerAdapter<String> {
    public JietuShiliItemAdapter(Context context, List<String> taskstemsBeans) {
        super(context, R.layout.item_jietushili, taskstemsBeans);
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final String dataBean, final int position) {
        ImageView img_shili = holder.getView(R.id.img_shili);
        // On loading or failure, the image shows the placeholder drawables passed here.
        ImageUtil.loadImg(mContext, dataBean, img_shili, R.drawable.zhanweitu, R.mipmap.zhanweitu);
    }
}
