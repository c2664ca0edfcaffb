/*
 * Binds mini-game entries into fixed-size tiles showing the game icon, the name and a play count,
 * three tiles to a row.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.CustomMiniGame;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;

import java.util.List;

public class MiniGameAdapter extends BaseRecyclerAdapter<CustomMiniGame> {

    public MiniGameAdapter(Context context, List<CustomMiniGame> datas) {
        super(context, R.layout.item_h5game, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, CustomMiniGame game, int position) {
        GameInfo gameInfo = game.getGameInfo();
        RelativeLayout root = (RelativeLayout) holder.getView(R.id.root);
        ImageView ivAppIcon = (ImageView) holder.getView(R.id.ivAppIcon);
        TextView tvAppName = (TextView) holder.getView(R.id.tvAppName);
        TextView tvPlayCount = (TextView) holder.getView(R.id.tvPlayCount);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        //每行三个，按 208:268 的比例设置宽高
        layoutParams.width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(40f)) / 3f);
        layoutParams.height = (int) (layoutParams.width * 268f / 208f);

        // Icon and name come from the wrapped GameInfo; the play count comes from the wrapper
        // itself.
        ImageUtil.loadImg(mContext, gameInfo.getIconUrl(), ivAppIcon);
        tvAppName.setText(gameInfo.getName());
        tvPlayCount.setText(game.getPlayCount() + "人在玩");
    }
}
