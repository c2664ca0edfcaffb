/*
 * Binds a mixed list holding either of two task-item bean types into fixed-width cards, three
 * across the screen. For each row it shows either a stub placeholder or a content card with a
 * rounded icon, a title and a price. The stub is chosen when the item's identifying fields are all
 * empty. Both kinds of card get the same width and last-item margin rule, but each uses its own
 * height ratio. An item of any other type gets only the shared background reset.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class OneEasyTaskAdapter extends BaseRecyclerAdapter<Object> {
    public OneEasyTaskAdapter(Context context, List<Object> mDatas) {
        super(context, R.layout.item_withdrawal_one, mDatas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object homeHotAppBean, int position) {
        //参考的设计图比例
        int mWidth = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(54)) / 3.0f);


        final View contentLayout = holder.getView(R.id.contentLayout);
        final View stubLayout = holder.getView(R.id.rl_stub);


        // Both views get their background on every bind, whichever of them ends up visible, so a
        // recycled holder always has both styled.
        contentLayout.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 6, 0xFFFDF7EF, 0, 0));
        stubLayout.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 6, 0xFFFDF7EF, 0, 0));

        if (homeHotAppBean instanceof GetXianWanEasyBean.ItemsBean) {
            GetXianWanEasyBean.ItemsBean easyBean = ((GetXianWanEasyBean.ItemsBean) homeHotAppBean);

            // The stub is used only when the image URL, the full name and the earn-money field are
            // all empty. Any one non-empty field shows the content card instead.
            if (TextUtils.isEmpty(easyBean.getImgurl())
                    && TextUtils.isEmpty(easyBean.getAdname())
                    && TextUtils.isEmpty(easyBean.getEarnmoney())) {

                FrameLayout.LayoutParams stubLayoutLp = (FrameLayout.LayoutParams) stubLayout.getLayoutParams();
                if (stubLayoutLp != null) {
                    stubLayoutLp.width = mWidth;
                    // Only the last item has no right margin, so the row ends flush. Every other
                    // item is followed by a 7dp gap.
                    if (position == getItemCount() - 1) {
                        stubLayoutLp.rightMargin = 0;
                    } else {
                        stubLayoutLp.rightMargin = DisplayUtil.dp2px(7);
                    }
                    // Stub height uses the 370:294 ratio, so with mWidth 306 it is 306 * 370 / 294
                    // = 385.1, truncated to 385.
                    stubLayoutLp.height = (int) (mWidth * 370 / 294f);
                }

                stubLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);

            } else {
                stubLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                ImageView iv = holder.getView(R.id.itemImage);
                TextView tv = holder.getView(R.id.itemTitle);
                TextView preice = holder.getView(R.id.itemPrice);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = mWidth;
                    if (position == getItemCount() - 1) {
                        layoutParams.rightMargin = 0;
                    } else {
                        layoutParams.rightMargin = DisplayUtil.dp2px(7);
                    }
                    // The content card uses a different ratio, 37:26. With mWidth 306 that gives
                    // 435.46, truncated to 435 and taller than the stub.
                    layoutParams.height = (int) (mWidth * 37 / 26f);
                }


                // The icon is a square 94/260 of the card width, for example 306 * 94 / 260 = 110
                // px. Its params are LinearLayout ones, matching the icon's parent.
                int size = (int) (mWidth * 94 / 260f);
                iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                try {
                    // The image URL and the title arrive URL-encoded and are decoded as UTF-8
                    // before use. The catch only covers UnsupportedEncodingException, which Java's
                    // guaranteed UTF-8 support does not raise for this charset name.
                    String url = URLDecoder.decode(easyBean.getImgurl(), "utf-8");
                    // 加载小图标
                    ImageUtil.loadImgToRound(mContext, url, iv, R.drawable.zhanweitu,
                            R.drawable.zhanweitu, 20);
                    // The title shows the shortened name (getAdnamecut), not the full name tested
                    // in the stub check.
                    tv.setText(URLDecoder.decode(easyBean.getAdnamecut(), "UTF-8"));
                    if (!TextUtils.isEmpty(easyBean.getShowmoney())) {
                        // The "+" sign and the "元" unit are stripped so only the number shows, for
                        // example "+1.5元" becomes "1.5".
                        preice.setText(easyBean.getShowmoney().replace("+", "").replace("元", ""));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }


        } else if (homeHotAppBean instanceof GetXianWanYouXiBean.ItemsBean) {
            GetXianWanYouXiBean.ItemsBean itemsBean = (GetXianWanYouXiBean.ItemsBean) homeHotAppBean;

            // Game items need only an empty image URL and an empty name to become stubs; unlike
            // easy items, no money field is checked.
            if (TextUtils.isEmpty(itemsBean.getImgurl())
                    && TextUtils.isEmpty(itemsBean.getAdname())) {
                FrameLayout.LayoutParams stubLayoutLp = (FrameLayout.LayoutParams) stubLayout.getLayoutParams();
                if (stubLayoutLp != null) {
                    stubLayoutLp.width = mWidth;
                    if (position == getItemCount() - 1) {
                        stubLayoutLp.rightMargin = 0;
                    } else {
                        stubLayoutLp.rightMargin = DisplayUtil.dp2px(7);
                    }
                    // Same 370:294 stub ratio as the easy-item branch.
                    stubLayoutLp.height = (int) (mWidth * 370 / 294f);
                }


                stubLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);

            } else {
                stubLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                ImageView iv = holder.getView(R.id.itemImage);
                TextView tv = holder.getView(R.id.itemTitle);
                TextView preice = holder.getView(R.id.itemPrice);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = mWidth;
                    if (position == getItemCount() - 1) {
                        layoutParams.rightMargin = 0;
                    } else {
                        layoutParams.rightMargin = DisplayUtil.dp2px(7);
                    }
                    // Same 37:26 card ratio as the easy-item branch.
                    layoutParams.height = (int) (mWidth * 37 / 26f);
                }


                int size = (int) (mWidth * 94 / 260f);
                iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));

                try {
                    String url = URLDecoder.decode(itemsBean.getImgurl(), "utf-8");
                    // 加载小图标
                    ImageUtil.loadImgToRound(mContext, url, iv, R.drawable.zhanweitu,
                            R.drawable.zhanweitu, 20);
                    // Game items show the decoded full name, since this branch does not use a
                    // shortened name.
                    tv.setText(URLDecoder.decode(itemsBean.getAdname(), "UTF-8"));
                    if (!TextUtils.isEmpty(itemsBean.getShowmoney())) {
                        preice.setText(itemsBean.getShowmoney().replace("+", "").replace("元", ""));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }
    }


}
