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

/**
 * 首页“推荐游戏”列表：图标、名称、简介和奖励。图片、名称、金额都为空的是占位行，只显示骨架。
 */
public class HomeRecommendAdapter extends BaseRecyclerAdapter<GetXianWanYouXiBean.ItemsBean> {

    public HomeRecommendAdapter(Context context, List<GetXianWanYouXiBean.ItemsBean> datas) {
        super(context, R.layout.item_home_recommend, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, GetXianWanYouXiBean.ItemsBean itemsBean, int position) {
        View dataLayout = holder.getView(R.id.rl_data);
        View stubLayout = holder.getView(R.id.rl_stub);
        ImageView ivIcon = holder.getView(R.id.iv_game_icon);
        TextView tvName = holder.getView(R.id.tv_game_name);
        TextView tvIntro = holder.getView(R.id.tv_game_intro);
        TextView tvMoney = holder.getView(R.id.tv_game_money);

        if (TextUtils.isEmpty(itemsBean.getImgurl())
                && TextUtils.isEmpty(itemsBean.getAdname())
                && TextUtils.isEmpty(itemsBean.getShowmoney())) {
            stubLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            return;
        }
        stubLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        try {
            ImageUtil.loadImgToRound(mContext, decode(itemsBean.getImgurl()), ivIcon,
                    R.drawable.zhanweitu, R.mipmap.zhanweitu);
            tvName.setText(decode(itemsBean.getAdname()));
            tvIntro.setText(decode(itemsBean.getIntro()));
            String money = decode(itemsBean.getShowmoney());
            // showmoney带单位（如“3.00元”），去掉最后一个字
            tvMoney.setText(money.length() > 1 ? "+" + money.substring(0, money.length() - 1).trim() + "元" : "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return TextUtils.isEmpty(s) ? "" : URLDecoder.decode(s, "UTF-8");
    }
}
