/*
 * Shows a grid of ad items in item_mrhb_ad rows through BaseRecyclerAdapter. Icon URL, name and
 * money come URL-decoded, and each tile's height is set from the screen width. A tap logs an
 * analytics event and asks the hosting ActBase to open the item's detail page.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.view.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MeiRiHongBaoAdAdapter extends BaseRecyclerAdapter<GetXianWanEasyBean.ItemsBean> {
    public MeiRiHongBaoAdAdapter(Context context, List<GetXianWanEasyBean.ItemsBean> datas) {
        super(context, R.layout.item_mrhb_ad, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder,final GetXianWanEasyBean.ItemsBean item,int position) {
        TextView tvAppName = holder.getView(R.id.tvAppName);
        CustomImageView gameIcon = holder.getView(R.id.gameIcon);
        RelativeLayout layoutContent = holder.getView(R.id.layoutContent);
        TextView tvLinghongBao = holder.getView(R.id.tvLinghongBao);
        TextView tvMoney = holder.getView(R.id.tvMoney);

        // A decoding error only prints the stack trace, so the image is then not loaded for this
        // row.
        try {
            ImageUtil.loadImg(mContext, URLDecoder.decode(item.getImgurl(), "utf-8"), gameIcon,R.drawable.ic_launcher,R.drawable.ic_launcher);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Any exception in this block, such as substring on an empty decoded money string,
            // stops the remaining steps and leaves the views as they were.
            tvAppName.setText(URLDecoder.decode(item.getAdname()));
            String money = URLDecoder.decode(item.getShowmoney(),"utf-8");
            // The last character of the decoded money text is dropped; for example, "1.5元" becomes
            // "1.5".
            tvMoney.setText(money.substring(0,money.length()-1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        int padding = DisplayUtil.dp2px(30);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // The tile width is a third of the screen width minus the padding; (width - padding) / 3
        // is integer division before it becomes a float. For example, width 1080 and a padding of
        // 90 give 330, and the height is 330 * 39 / 31, truncated to 415.
        float ivW = (width - padding)/3;
        int ivH = (int) (ivW *39/31);

        // Only the height of the existing params object is changed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        params.height = ivH;
        // Does nothing unless the adapter's context is an ActBase; otherwise it logs the event
        // with the app version name and opens the detail page with mode 2.
        layoutContent.setOnClickListener(v->{
            if (mContext==null||!(mContext instanceof ActBase)){
                return;
            }
            MobclickAgent.onEvent(mContext,"Home_yxzq_goto_qlq",Tool.getVersionName(mContext));

            ((ActBase) mContext).jumpXWDetail(item, 2);
        });
    }
}
