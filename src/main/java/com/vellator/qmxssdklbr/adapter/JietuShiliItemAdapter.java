/*
 * Shows a list of example images, one item per URL string, each loaded into its ImageView through
 * GlideUtil.
 */
package com.vellator.qmxssdklbr.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerHolder;
import com.vellator.qmxssdklbr.glide.GlideUtil;

import java.util.List;

/**
 * 截图管理中---示例列表项布局
 */
public class JietuShiliItemAdapter extends BaseRecyclerAdapter{
    public JietuShiliItemAdapter(Context context, List<String> data) {
        super(context, R.layout.qmsdk_item_jietushili, data);
    }

    @Override
    public void bindData(BaseRecyclerHolder holder, Object o, int position) {
        // Items must be Strings; any other type fails this cast.
        String url = (String) o;
        ImageView imageView = (ImageView) holder.getView(R.id.img_shili);
        GlideUtil.loadImage(context,url,imageView);
    }
}
