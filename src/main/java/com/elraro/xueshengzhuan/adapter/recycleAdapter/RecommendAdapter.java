/*
 * Binds recommended game items into cards with an icon, an app name and a money label. A card
 * whose image URL, name and money are all empty shows a stub layout instead.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.util.ImageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class RecommendAdapter extends BaseRecyclerAdapter<GetXianWanYouXiBean.ItemsBean> {

    public RecommendAdapter(Context context, List<GetXianWanYouXiBean.ItemsBean> mDatas) {
        super(context, R.layout.item_fragment_home_hot_task, mDatas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, GetXianWanYouXiBean.ItemsBean itemsBean, int position) {
        View tvFragmentHomeHotTaskLayoutInfo = holder.getView(R.id.rl_data);
        View tvFragmentHomeHotTaskInfoStub = holder.getView(R.id.rl_stub);
        TextView fragmentHomeHotTaskTvMoney = holder.getView(R.id.fragment_home_hot_task_tvMoney);
        ImageView fragmentHomeHotTaskIvIconFlag = holder.getView(R.id.fragment_home_hot_task_ivIconFlag);
        TextView tvFragmentHomeHotAppName = holder.getView(R.id.tvFragmentHomeHotAppName);

        // All three fields must be empty to show the stub; any one of them keeps the data layout.
        if (TextUtils.isEmpty(itemsBean.getImgurl())
                && TextUtils.isEmpty(itemsBean.getAdname())
                && TextUtils.isEmpty(itemsBean.getShowmoney())) {
            tvFragmentHomeHotTaskInfoStub.setVisibility(View.VISIBLE);
            tvFragmentHomeHotTaskLayoutInfo.setVisibility(View.GONE);
        } else {
            tvFragmentHomeHotTaskInfoStub.setVisibility(View.GONE);
            tvFragmentHomeHotTaskLayoutInfo.setVisibility(View.VISIBLE);

            try {
                // A null image URL or name is replaced with "" before decoding, so decode never
                // receives null for these two fields.
                String imgUrl = URLDecoder.decode(itemsBean.getImgurl() == null ? "" : itemsBean.getImgurl(), "utf-8");
                ImageUtil.loadImgToRound(mContext, imgUrl, fragmentHomeHotTaskIvIconFlag,
                        R.drawable.zhanweitu, R.mipmap.zhanweitu);
                tvFragmentHomeHotAppName.setText(URLDecoder.decode(itemsBean.getAdname() == null ? "" : itemsBean.getAdname(), "UTF-8"));
                if (!TextUtils.isEmpty(itemsBean.getShowmoney())) {
                    String money = URLDecoder.decode(itemsBean.getShowmoney(), "utf-8");
                    // The decoded money loses its last character, is trimmed, and is wrapped in
                    // "+" and "元". For example "5.00元" becomes "+5.00元", and "3 元" becomes "3 ",
                    // then "3", then "+3元". The isEmpty check above guarantees at least one
                    // character for substring.
                    fragmentHomeHotTaskTvMoney.setText("+" + money.substring(0, money.length() - 1).trim() + "元");
                } else {
                    // The label is cleared so a recycled card does not keep an earlier item's
                    // amount.
                    fragmentHomeHotTaskTvMoney.setText("");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
