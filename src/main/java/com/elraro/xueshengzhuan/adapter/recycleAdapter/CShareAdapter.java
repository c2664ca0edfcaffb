/*
 * Fills each share row with a label and an icon chosen from the item's share type code. It also
 * shows the recommend view only on rows whose type is 1. Each case of the switch sets both the
 * text and the icon together.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.ShareBean;

import java.util.List;

/**
 * 分享
 */
public class CShareAdapter extends BaseRecyclerAdapter<ShareBean.ShareInfosBean> {

    public CShareAdapter(Context context, List<ShareBean.ShareInfosBean> datas) {
        super(context, R.layout.item_currency_share, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, ShareBean.ShareInfosBean shareInfosBean, int position) {
        // These defaults remain for any type code the switch does not list, so such a row gets
        // empty text and icon resource 0.
        String text = "";
        int icon = 0;
        switch (shareInfosBean.getShareType()) {
            case 1:
                text = "朋友圈";
                icon = R.mipmap.pengyouquan;
                break;
            case 2:
                text = "微信";
                icon = R.mipmap.wx;
                break;
            case 3:
                text = "QQ空间";
                icon = R.mipmap.qq_kongjian;
                break;
            case 4:
                text = "QQ";
                icon = R.mipmap.qq;
                break;
            case 5:
                text = "微博";
                icon = R.mipmap.xinlangweibo;
                break;
            case -1:
                text = "文案邀请";
                icon = R.mipmap.invite_erwim;
                break;
        }
        TextView shareTv = (TextView) holder.getView(R.id.itemShareTv);
        ImageView shareIv = (ImageView) holder.getView(R.id.itemShareIv);
        View wxRecommendTv = holder.getView(R.id.wxRecommendTv);
        shareTv.setText(text);
        shareIv.setImageResource(icon);
        // The view is set to GONE for all other types, so a recycled row from a type-1 item does
        // not keep showing it.
        wxRecommendTv.setVisibility(shareInfosBean.getShareType() == 1 ? View.VISIBLE : View.GONE);
    }
}
