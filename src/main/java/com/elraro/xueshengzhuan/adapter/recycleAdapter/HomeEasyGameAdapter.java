package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.util.ImageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 首页“轻松赚”横向卡片：图标、名称和可赚金额。图片、名称、金额都为空的是占位卡片。
 */
public class HomeEasyGameAdapter extends BaseRecyclerAdapter<GetXianWanEasyBean.ItemsBean> {

    public HomeEasyGameAdapter(Context context, List<GetXianWanEasyBean.ItemsBean> datas) {
        super(context, R.layout.item_home_easy_game, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, GetXianWanEasyBean.ItemsBean itemsBean, int position) {
        View dataLayout = holder.getView(R.id.rl_data);
        View stubLayout = holder.getView(R.id.rl_stub);
        ImageView ivIcon = holder.getView(R.id.iv_game_icon);
        TextView tvName = holder.getView(R.id.tv_game_name);
        TextView tvMoney = holder.getView(R.id.tv_game_money);

        if (TextUtils.isEmpty(itemsBean.getImgurl())
                && TextUtils.isEmpty(itemsBean.getAdname())
                && TextUtils.isEmpty(itemsBean.getEarnmoney())) {
            stubLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            return;
        }
        stubLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        try {
            ImageUtil.loadImgToRound(mContext, decode(itemsBean.getImgurl()), ivIcon,
                    R.drawable.zhanweitu, R.mipmap.zhanweitu);
            String name = TextUtils.isEmpty(itemsBean.getAdnamecut()) ? itemsBean.getAdname() : itemsBean.getAdnamecut();
            tvName.setText(decode(name));
            String money = decode(itemsBean.getShowmoney());
            tvMoney.setText(TextUtils.isEmpty(money) ? "" : "+" + money.replace("+", "").replace("元", "") + "元");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return TextUtils.isEmpty(s) ? "" : URLDecoder.decode(s, "UTF-8");
    }
}
