/*
 * Renders a list of option maps as centred text rows built in code, each a 40dp-high
 * RelativeLayout. Each map supplies its label under "title" and its state under "isSelect", where
 * "1" means selected. getView reuses rows through a ListItemView tag and restyles the row on every
 * call, so a recycled row never keeps the look of its previous item.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.HashMap;
import java.util.List;

public class ExcTypeAdapter extends BaseAdapter {

    /**
     * Every map must contain "isSelect" and "title" keys. setListItems swaps the list without
     * notifying, so callers must refresh the view themselves.
     */
    List<HashMap<String, String>> listItems;// 数据集合
    private LayoutInflater listContainer;// 视图容器
    private Context context;
    /**
     * These fixed ids are assigned in getItemView and used to find the views again; findViewById
     * on the row returns the row itself for rootId.
     */
    public final static int titleId = 10022;
    public final static int rootId = 10023;
    BaseObj baseObj;


    public List<HashMap<String, String>> getListItems() {
        return listItems;
    }

    public void setListItems(List<HashMap<String, String>> listItems) {
        this.listItems = listItems;
    }

    public ExcTypeAdapter(Context context, List<HashMap<String, String>> data) {
        this.context = context;
        // BaseObj gives access to appContext, from which getView reads the stored screen width.
        baseObj = new BaseObj(context);
        listContainer = LayoutInflater.from(context);
        listItems = data;
    }

    @Override
    public int getCount() {

        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (listItems == null) {
            return null;
        }
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义视图
        ListItemView listItemView = null;
        if (convertView == null) {
            listItemView = new ListItemView();
            // 获取自定义view
            convertView = getItemView();
            // 获取自定义view的各个组件
            listItemView.tvName = (TextView) convertView.findViewById(titleId);
            listItemView.rl_root = (RelativeLayout) convertView.findViewById(rootId);
            // 设置标签组
            convertView.setTag(listItemView);
        } else {
            // 如果converView不为空则直接取tag
            listItemView = (ListItemView) convertView.getTag();
        }
        // This is the width relative to a 320 baseline: a stored width of 720 gives 2.25, and
        // dividing by 320.0 keeps the fraction. Unselected rows pass it as the first argument to
        // Tool.getGradientDrawable, along with white, 1 and 0xffe0e0e0. Selected rows pass 0 with
        // a green colour and get white text.
        float rate = (float) (baseObj.appContext.getInt("screen_width") / 320.0);
        if (listItems.get(position).get("isSelect").equals("1")) {
            listItemView.rl_root.setBackgroundDrawable(Tool.getGradientDrawable(0, 0, context.getResources().getColor(R.color.green_1_1), 0, 0));
            listItemView.tvName.setTextColor(Color.WHITE);
        } else {
            listItemView.tvName.setTextColor(context.getResources().getColor(R.color.black1));
            listItemView.rl_root.setBackgroundDrawable(Tool.getGradientDrawable(rate, 0, Color.WHITE, (float) 1, 0xffe0e0e0));
        }
        listItemView.tvName.setText(listItems.get(position).get("title"));
        return convertView;
    }

    // 创建自定view
    private View getItemView() {
        // The row's own id is rootId, so getView finds the root by looking it up on the row
        // itself.
        RelativeLayout item_layout = new RelativeLayout(context);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 40));
        item_layout.setLayoutParams(lp);
        item_layout.setId(rootId);
        item_layout.setBackgroundColor(Color.WHITE);
        TextView tv = new TextView(context);
        tv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        item_layout.addView(tv);
        tv.setTextSize(15);
        tv.setTextColor(context.getResources().getColor(R.color.black1));
        tv.setGravity(Gravity.CENTER);
        tv.setId(titleId);
        return item_layout;
    }

    public final class ListItemView { // 自定义控件集合
        public TextView tvName;
        public RelativeLayout rl_root;
    }

}
