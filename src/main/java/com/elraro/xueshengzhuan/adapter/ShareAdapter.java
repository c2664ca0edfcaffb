/*
 * Feeds a list of Share entries to an AbsListView, building each cell in code instead of inflating
 * a layout. Each cell is a vertical, centred LinearLayout with an icon above a title row. getView
 * finds the two children by the fixed ids in imgId and nameId and stores them in a ListItemView
 * tag, so recycled cells skip the lookup. The icon comes from the entry's Drawable when it has
 * one, otherwise from its resource id.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.Share;
import com.elraro.xueshengzhuan.util.DisplayUtil;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
    /**
     * Ids given to the code-built icon and title views. They only need to differ within one cell,
     * since findViewById on a cell searches just that cell and its children.
     */
    int imgId = 101;
    int nameId = 102;
    List<Share> listItems;
    private LayoutInflater listContainer; // 视图容器
    private Context context;
    BaseObj baseObj;

    public List<Share> getListItems() {
        return listItems;
    }

    /**
     * Replaces only the list reference; the view shows the new list after notifyDataSetChanged is
     * called.
     */
    public void setListItems(List<Share> listItems) {
        this.listItems = listItems;
    }

    public ShareAdapter(Context context, List<Share> listItems) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
        this.listItems = listItems;
        baseObj = new BaseObj(context);
    }

    public int getCount() {
        return listItems.size();
    }

    /**
     * Returns null only when the list reference is null; otherwise an out-of-range position throws
     * from get.
     */
    public Object getItem(int position) {
        if (listItems == null) {
            return null;
        }
        return listItems.get(position);
    }

    /**
     * The position doubles as the id, so an entry's id changes whenever entries before it are
     * added or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public final class ListItemView { // 自定义控件集合
        public ImageView imgIcon;
        public TextView tvTitle;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // 自定义视图
        ListItemView listItemView = null;

        // No recyclable cell was offered, so one is built and its children are found once and
        // cached in the tag.
        if (convertView == null) {
            // 用代码创建条目视图
            listItemView = new ListItemView();

            convertView = getItemView();

            listItemView.imgIcon = (ImageView) convertView.findViewById(imgId);

            listItemView.tvTitle = (TextView) convertView.findViewById(nameId);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            // A recycled cell still carries the ListItemView tag set when it was first built.
            listItemView = (ListItemView) convertView.getTag();
        }

        // 设置文字和图片
        if (listItems.get(position).getDrawable() != null) {
            // A Drawable on the entry takes priority, and the resource id is used only when the
            // Drawable is null.
            listItemView.imgIcon.setImageDrawable(listItems.get(position).getDrawable());
        } else {
            listItemView.imgIcon.setImageResource(listItems.get(position)
                    .getResourceId());
        }
        listItemView.tvTitle.setText(listItems.get(position).getTitle());
        return convertView;
    }

    /**
     * Sizes are in dp, converted through DisplayUtil.dip2px: a 100dp tall cell filling the width,
     * a 40 by 40dp image, and a 30dp text row with 14sp centred text in black1. The cell uses
     * AbsListView.LayoutParams because its parent is the list view itself.
     */
    private View getItemView() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 100));
        linearLayout.setLayoutParams(layoutParams);

        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 40), DisplayUtil.dip2px(context, 40));
        imageView.setLayoutParams(imgParams);
        // These ids are what the findViewById calls in getView match.
        imageView.setId(imgId);
        linearLayout.addView(imageView);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 30)));
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(R.color.black1));
        textView.setGravity(Gravity.CENTER);
        textView.setId(nameId);
        linearLayout.addView(textView);

        return linearLayout;
    }

}
