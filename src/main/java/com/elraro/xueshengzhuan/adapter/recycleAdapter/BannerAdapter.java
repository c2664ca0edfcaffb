/*
 * Binds one banner image per item. With type 2, it also resizes and spaces each row from the item
 * count so the row sits inside 12dp outer edges. Layout params are edited in place on the recycled
 * root view. For that reason, each branch sets both margins on every bind.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.HomeVertivalRollingBean;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;

import java.util.List;

/**
 * 轮播图的adapter
 */
public class BannerAdapter extends BaseRecyclerAdapter<HomeVertivalRollingBean> {
    /**
     * Stays 0 with the two-argument constructor. Only the value 2 changes the layout.
     */
    int type=0;

    public BannerAdapter(Context context, List<HomeVertivalRollingBean> datas) {
        super(context, R.layout.item_banner_layout, datas);
    }

    public BannerAdapter(Context context, List<HomeVertivalRollingBean> datas,int type) {
        super(context, R.layout.item_banner_layout, datas);
        this.type=type;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, HomeVertivalRollingBean scoreBean, int position) {
        View root = holder.getView(R.id.root);
        ImageView bannerIv = (ImageView) holder.getView(R.id.bannerIv);
        if(type==2){
            if (getDatas().size()>2){
                // The width is 339/1080 of the screen width, and the height keeps a 678:500 ratio.
                // For example, a 1080px screen gives rWidth 339 and height 250.
                int rWidth=(int) ((339f*DisplayUtil.getScreenWidth(mContext))/1080f);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) root.getLayoutParams();
                if(params!=null){
                    params.width=rWidth;
                    params.height=(int)((500f*rWidth)/678f);
                    params.leftMargin= DisplayUtil.dp2px(12);
                    // Reset first, because a recycled view may carry the last item's right margin.
                    params.rightMargin= 0;
                    if(position==getDatas().size()-1){
                        // Only the last card gets a right margin, so the row has 12dp at both
                        // outer edges.
                        params.rightMargin= DisplayUtil.dp2px(12);
                    }
                }
            }else if (getDatas().size()==1){
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) root.getLayoutParams();
                if(params!=null){
                    params.leftMargin= DisplayUtil.dp2px(12);
                    params.rightMargin= DisplayUtil.dp2px(12);
                }
            }else if(getDatas().size()==2){
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) root.getLayoutParams();
                if(params!=null){
                    params.leftMargin= DisplayUtil.dp2px(12);
                    params.rightMargin= 0;
                    if(position==getDatas().size()-1){
                        params.leftMargin= 0;
                        params.rightMargin= DisplayUtil.dp2px(12);
                    }
                }
            }
        }
        ImageUtil.loadImg(mContext,scoreBean.getPic(),bannerIv,R.mipmap.default_banner_img,R.mipmap.default_banner_img);
    }
}
