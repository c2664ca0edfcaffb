package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.GameNearestBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.util.ImageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 首页“最近在玩”横向列表：游戏图标和名称（闲玩试玩游戏或小游戏）
 */
public class HomeNearestAdapter extends BaseRecyclerAdapter<GameNearestBean> {

    public HomeNearestAdapter(Context context, List<GameNearestBean> datas) {
        super(context, R.layout.item_home_nearest, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, GameNearestBean bean, int position) {
        ImageView ivIcon = holder.getView(R.id.iv_game_icon);
        TextView tvName = holder.getView(R.id.tv_game_name);

        String imgUrl = bean.getImgurl();
        String name = "";
        Object obj = bean.getObj();
        if (bean.getType() == 1 && obj instanceof GetXianWanYouXiBean.ItemsBean) {
            GetXianWanYouXiBean.ItemsBean item = (GetXianWanYouXiBean.ItemsBean) obj;
            try {
                // 闲玩的字段是URL编码过的
                imgUrl = TextUtils.isEmpty(imgUrl) ? "" : URLDecoder.decode(imgUrl, "UTF-8");
                name = TextUtils.isEmpty(item.getAdname()) ? "" : URLDecoder.decode(item.getAdname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (bean.getType() == 2 && obj instanceof GameInfo) {
            name = ((GameInfo) obj).getName();
        }
        ImageUtil.loadImgToRound(mContext, imgUrl, ivIcon, R.drawable.zhanweitu, R.mipmap.zhanweitu);
        tvName.setText(name);
    }
}
