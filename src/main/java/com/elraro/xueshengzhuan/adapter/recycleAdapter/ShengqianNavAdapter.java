/*
 * Binds navigation grid entries, each with a local icon resource, a label and a recommend badge.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.TaskItem;

import java.util.List;

public class ShengqianNavAdapter extends BaseRecyclerAdapter<TaskItem> {

    public static final int TYPE_DATA = 0;
    public static final int TYPE_AD = 1;


    public ShengqianNavAdapter(Context context, List<TaskItem> mDatas) {
        super(context, R.layout.item_home_grid, mDatas);

    }

    @Override
    public void convert(BaseRecyclerHolder holder, TaskItem taskItem, int position) {

            ImageView iv = holder.getView(R.id.icon);
            TextView tv = holder.getView(R.id.tv_name);
            // getPicAdress supplies a drawable resource ID, not a URL, so it is set directly
            // without an image loader.
            iv.setImageResource(taskItem.getPicAdress());
            // The getSs text is preferred whenever it is non-null, even if empty; otherwise
            // getTvName is shown.
            if(taskItem.getSs() != null){
                tv.setText(taskItem.getSs());
            }else{
                tv.setText(taskItem.getTvName());
            }
            TextView tvTuijian = holder.getView(R.id.tv_tuijian);
            // The badge is hidden first, then shown again only for the item whose id is 2, so
            // recycled cells never keep a stale badge.
            tvTuijian.setVisibility(View.GONE);
            if(taskItem.getId() == 2){
                tvTuijian.setVisibility(View.VISIBLE);
            }




    }
}
