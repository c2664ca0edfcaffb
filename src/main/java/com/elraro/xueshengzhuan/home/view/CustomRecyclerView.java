/*
 * Shows one fixed page of mini games as a three-column grid that does not scroll vertically, so it
 * can sit as a page inside a pager. The games and the click listener are passed to the
 * constructor, which at once builds a MiniGameAdapter from them and attaches it.
 */
package com.elraro.xueshengzhuan.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.MiniGameAdapter;
import com.elraro.xueshengzhuan.entity.CustomMiniGame;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.view.SpacesItemDecoration;

import java.util.List;

public class CustomRecyclerView extends RecyclerView {
    List<CustomMiniGame> datas;
    DefaultAdapter.OnItemClickListener mOnItemClickListener;

    public CustomRecyclerView(@NonNull Context context, List<CustomMiniGame> datas, DefaultAdapter.OnItemClickListener mOnItemClickListener) {
        super(context);
        this.datas = datas;
        this.mOnItemClickListener = mOnItemClickListener;
        initSelf();
    }

    private void initSelf() {
        // Vertical scrolling is turned off so the grid keeps the height its parent gives it
        // instead of scrolling inside a pager page.
        setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The span count of 3 here matches the grid's three columns, with 8dp between items.
        addItemDecoration(new SpacesItemDecoration(3, DisplayUtil.dp2px(8), false,false));
        setPadding(DisplayUtil.dp2px(12),0,DisplayUtil.dp2px(12),0);
        // The adapter is built from the list as it was at construction, and the click listener is
        // attached before the adapter is set on the view.
        MiniGameAdapter mMiniGameAdapter = new MiniGameAdapter(getContext(), datas);
        mMiniGameAdapter.setOnItemClickListener(mOnItemClickListener);
        setAdapter(mMiniGameAdapter);
    }
}
