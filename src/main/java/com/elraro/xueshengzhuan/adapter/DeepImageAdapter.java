/*
 * Adapter for a Gallery of screenshot examples that runs in one of two modes chosen by the
 * constructor: a Bitmap array or an array of image paths. When the bitmap array is set, it takes
 * priority in both getCount and getView, and each call builds a fresh 150x200dp ImageView with no
 * reuse. In path mode, each row is a 130dp-wide view built in code by getLinearView; its parts are
 * found again through fixed ids and cached in a ViewHolder tag.
 */
package com.elraro.xueshengzhuan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraro.xueshengzhuan.util.DisplayUtil;

public class DeepImageAdapter extends BaseAdapter {

    Bitmap[] mThumbIds;
    String[] picArr;
    private Context mContext;
    int width;
    int height;

    public Bitmap[] getmThumbIds() {
        return mThumbIds;
    }
    /**
     * Setting a non-null array here switches a path-mode adapter to bitmap mode, since this array
     * takes priority.
     */
    public void setmThumbIds(Bitmap[] mThumbIds) {
        this.mThumbIds = mThumbIds;
    }

    public DeepImageAdapter(Context c, Bitmap[] mThumbIds) {
        super();
        width = DisplayUtil.dip2px(c, 150);
        height = DisplayUtil.dip2px(c, 200);
        this.mContext = c;
        this.mThumbIds = mThumbIds;
    }

    public DeepImageAdapter(Context c, String[] picArr) {
        super();
        width = DisplayUtil.dip2px(c, 130);
        height = DisplayUtil.dip2px(c, 200);
        this.mContext = c;
        this.picArr = picArr;
    }

    public int getCount() {
        if (mThumbIds != null) {
            return mThumbIds.length;
        }
        return picArr.length;
    }

    /**
     * The item is simply its position, boxed as an Integer.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceType")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mThumbIds != null) {
            ImageView iv = new ImageView(this.mContext);
            iv.setImageBitmap(mThumbIds[position]);
            iv.setAdjustViewBounds(true);
            iv.setLayoutParams(new Gallery.LayoutParams(width, height));
            return iv;
        }
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = this.getLinearView();
            // These ids must match the ones getLinearView assigns: 112 for the image, 111 for the
            // top caption and 113 for the bottom caption.
            vh.icon = (ImageView) convertView.findViewById(112);
            vh.title = (TextView) convertView.findViewById(111);
            vh.content = (TextView) convertView.findViewById(113);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Captions are numbered from 1, so position 0 reads "截图示例1".
        vh.title.setText("截图示例" + (position + 1));
        String pathName = picArr[position];
        // Paths starting with "http" load through Glide and show both captions. Any other path is
        // parsed as a Uri and set directly, with both captions hidden. Visibility is set in each
        // branch because a recycled row may come from the other case.
        if (pathName.startsWith("http")) {
            Glide.with(mContext).load(pathName).into(vh.icon);
            vh.title.setVisibility(View.VISIBLE);
            vh.content.setVisibility(View.VISIBLE);
        } else {
            vh.icon.setImageURI(Uri.parse(pathName));
            vh.title.setVisibility(View.GONE);
            vh.content.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView title;
        public ImageView icon;
        public TextView content;
    }

    @SuppressLint("ResourceType")
    private View getLinearView() {
        LinearLayout ll = new LinearLayout(mContext);
        // The row is 240dp tall, which holds the 200dp image plus the two wrap-content captions.
        // The values -1 and -2 below are MATCH_PARENT and WRAP_CONTENT.
        ll.setLayoutParams(new Gallery.LayoutParams(width, DisplayUtil.dip2px(mContext, 240)));
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView topText = new TextView(mContext);
        topText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        topText.setText("截图示例");
        topText.setTextSize(12);
        topText.setId(111);
        topText.setGravity(Gravity.CENTER);
        ll.addView(topText);
        ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        iv.setId(112);
        ll.addView(iv);
        TextView bottomText = new TextView(mContext);
        bottomText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        bottomText.setText("点击示例图上传");
        bottomText.setGravity(Gravity.CENTER);
        bottomText.setTextSize(12);
        bottomText.setId(113);
        ll.addView(bottomText);
        return ll;
    }
}
