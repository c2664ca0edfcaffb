/*
 * Popup menu listing task actions in a RecyclerView, each row an icon and a title. With no list
 * passed in, it shows two fixed entries, ids 0 and 1. Tapping a row sends that row's id to
 * sureCallback as the action, with a null Bundle, and closes the popup.
 */
package com.vellator.qmxssdklbr.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerHolder;
import com.vellator.qmxssdklbr.adapter.base.DefaultAdapter;
import com.vellator.qmxssdklbr.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class DeeptaskPopup extends BasePopup {

    public RecyclerView recyclerView;
    public List<Item> items;

    public DeeptaskPopup(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.qmsdk_popup_deeptask, null);
    }

    @Override
    public void initViews() {
        recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The one-argument constructor passes null to bindData, so this branch supplies the
        // default list. Both calls run inside the BasePopup constructor, so items must keep having
        // no initializer.
        if (items == null) {
            items = new ArrayList<>();
            items.add(new Item(0, R.mipmap.qmsdk_kfzx, "客服中心"));
            items.add(new Item(1, R.mipmap.qmsdk_fqrw, "放弃任务"));
        }
        DefaultAdapter adapter = new Adapter(context, items);
        recyclerView.setAdapter(adapter);
        adapter.itemClickListener = new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int position) {
                Item item = (Item) o;
                if (sureCallback != null) {
                    // The action code is the Item id, e.g. 1 for the second default row, not the
                    // row position.
                    sureCallback.onSure(item.id, null);
                }
                dismiss();
            }
        };
    }

    @Override
    public void setupWindow() {
        // Overrides the base class's full width with a fixed 140 dp; the base calls this right
        // after setting its defaults.
        setWidth(DisplayUtil.dpToPx(140));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void bindData(Object data) {
        // Unchecked cast: data must be null or a List of Item. The caller's list is stored as is,
        // not copied.
        items = (List<Item>) data;
    }

    public static class Item {
        public int id;
        public int iconRes;
        public String title;

        public Item(int id, int iconRes, String title) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    public class Adapter extends BaseRecyclerAdapter {

        public Adapter(Context context, List<Item> data) {
            super(context, R.layout.qmsdk_item_popup_deeptask, data);
        }

        @Override
        public void bindData(BaseRecyclerHolder baseRecyclerHolder, Object o, int i) {
            // Each row shows the item's drawable resource and title; the row layout must contain
            // img_icon and tv_title.
            Item item = (Item) o;
            ImageView imgIcon = (ImageView) baseRecyclerHolder.getView(R.id.img_icon);
            TextView tvTitle = (TextView) baseRecyclerHolder.getView(R.id.tv_title);
            imgIcon.setImageResource(item.iconRes);
            tvTitle.setText(item.title);
        }
    }
}
