/*
 * Binds either of two task-item bean types into a row with a rounded icon and an app name, both
 * taken from URL-encoded fields. Items of any other type leave the row untouched.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.net.URLDecoder;
import java.util.List;

public class OneTaskAdapter extends BaseRecyclerAdapter<Object> {
    public OneTaskAdapter(Context context, List<Object> mDatas) {
        super(context, R.layout.item_yiyuan_hasdone, mDatas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object homeHotAppBean, int position) {

        if (homeHotAppBean instanceof GetXianWanEasyBean.ItemsBean) {
            GetXianWanEasyBean.ItemsBean easyBean = ((GetXianWanEasyBean.ItemsBean) homeHotAppBean);
            ImageView iv = holder.getView(R.id.gameIcon);
            TextView tv = holder.getView(R.id.tvAppName);
            // Any exception, including null fields or bad encoding, is logged. The row then shows
            // the placeholder icon and an empty name.
            try {
                String url = URLDecoder.decode(easyBean.getImgurl(), "utf-8");
                // 加载小图标
                ImageUtil.loadImgToRound(mContext, url, iv, R.mipmap.yiyuan_notcomplete,
                        R.mipmap.yiyuan_notcomplete, 20);
                String adName = URLDecoder.decode(easyBean.getAdname(), "UTF-8");

                // The shortened name is used when it is not empty; otherwise the decoded full name
                // is used. Then parenthesised word runs in both ASCII and full-width brackets are
                // removed, for example "Game(v2)" becomes "Game". Java's \w matches only ASCII
                // letters, digits and underscore here, so "(安卓)" is kept.
                tv.setText( (Tool.isEmptyNull(easyBean.getAdnamecut()) ? adName : URLDecoder.decode(easyBean.getAdnamecut(), "UTF-8")).replaceAll("\\(\\w+\\)", "").replaceAll("（\\w+）", ""));
            } catch (Exception e) {
                e.printStackTrace();
                iv.setImageResource(R.mipmap.yiyuan_notcomplete);
                tv.setText("");
            }
        } else if (homeHotAppBean instanceof GetXianWanYouXiBean.ItemsBean) {
            GetXianWanYouXiBean.ItemsBean itemsBean = (GetXianWanYouXiBean.ItemsBean) homeHotAppBean;
            ImageView iv = holder.getView(R.id.gameIcon);
            TextView tv = holder.getView(R.id.tvAppName);
            try {
                String url = URLDecoder.decode(itemsBean.getImgurl(), "utf-8");
                // 加载小图标
                ImageUtil.loadImgToRound(mContext, url, iv, R.mipmap.yiyuan_notcomplete,
                        R.mipmap.yiyuan_notcomplete, 20);

                String adName = URLDecoder.decode(itemsBean.getAdname(), "UTF-8");

                // This branch tests and decodes getAdname on both sides of the choice, so the
                // result is always the decoded full name with the same bracket stripping.
                tv.setText( (Tool.isEmptyNull(itemsBean.getAdname()) ? adName : URLDecoder.decode(itemsBean.getAdname(), "UTF-8")).replaceAll("\\(\\w+\\)", "").replaceAll("（\\w+）", ""));
            } catch (Exception e) {
                e.printStackTrace();
                iv.setImageResource(R.mipmap.yiyuan_notcomplete);
                tv.setText("");
            }

        }


    }


}
