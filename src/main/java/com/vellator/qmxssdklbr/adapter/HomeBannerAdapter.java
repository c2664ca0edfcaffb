package com.vellator.qmxssdklbr.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerHolder;
import com.vellator.qmxssdklbr.beans.HomeBannerBean;
import com.vellator.qmxssdklbr.glide.GlideUtil;
import com.vellator.qmxssdklbr.util.DisplayUtil;
import com.vellator.qmxssdklbr.util.Tool;

/**
 * Binds HomeBannerBean items to a RecyclerView row: the row image gets a fixed aspect ratio from
 * the screen width and loads the bean's picture, or a default drawable when there is no URL.
 */
public class HomeBannerAdapter extends BaseRecyclerAdapter {
    @Override
    public void bindData(BaseRecyclerHolder mHolder, Object mData, int position) {
        HomeBannerBean bean = (HomeBannerBean) mData;
        ImageView iconView = (ImageView) mHolder.getView(R.id.img_icon);
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        // The height keeps a 648:131 ratio to the width left after 36dp of margins; at 1080 px
        // with 36dp = 108 px, that is 972 × 131 / 648 = 196.5, truncated to 196.
        params.height = (int) ((DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(36f)) * 131f / 648f);

        String picUrl = bean.getPicUrl();
        // An empty or missing URL falls back to the bundled default icon, so the row never shows a
        // stale image.
        if (Tool.isEmpty(picUrl)) {
            Glide.with(context).load(R.drawable.qmsdk_ic_common_default).into(iconView);
        } else {
            GlideUtil.loadImage(context, picUrl, iconView);
        }
    }

    protected HomeBannerAdapter() {
        super(null, 0, null);
    }
}
