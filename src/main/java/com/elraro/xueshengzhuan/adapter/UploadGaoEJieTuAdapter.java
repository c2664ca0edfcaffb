/*
 * Shows one RecyclerView row per GaoEJieTuBean, pairing an example picture from getShiLiImg with
 * either an add area or the user's chosen local picture. A tap on the add area goes through
 * AddImgItemClick with that area and the row position. tmpPicList holds the example URLs in list
 * order, so a tapped example opens ShowDeepExamplePicUtil's viewer at its own index, and
 * changeData rebuilds that list and redraws after the beans change. The delete icon clears a row's
 * local picture and redraws, which brings the add area back.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.GaoEJieTuBean;
import com.elraro.xueshengzhuan.home.ShowDeepExamplePicUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.view.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public class UploadGaoEJieTuAdapter extends RecyclerView.Adapter<UploadGaoEJieTuAdapter.UploadGaoEJieTuViewHolder> {
    /**
     * Public and shared with the caller. tmpPicList is rebuilt from it only in the constructor and
     * in changeData, so new example URLs need changeData before the viewer shows them.
     */
    public List<GaoEJieTuBean> gaoEJieTuBeans;
    private AddImgItemClick addImgItemClick;
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first holder exists.
     * A holder is always created before it is bound, so image loads in onBindViewHolder find it
     * set.
     */
    private Context context;
    private String state = "";
    private ArrayList<String> tmpPicList;//用于查看大图

    public UploadGaoEJieTuAdapter(List<GaoEJieTuBean> gaoEJieTuBeans) {
        this.gaoEJieTuBeans = gaoEJieTuBeans;
        tmpPicList = new ArrayList<>();
        for (GaoEJieTuBean bean : gaoEJieTuBeans) {
            tmpPicList.add(bean.getShiLiImg());
        }
    }

    public void changeData() {
        tmpPicList = new ArrayList<>();
        for (GaoEJieTuBean bean : gaoEJieTuBeans) {
            tmpPicList.add(bean.getShiLiImg());
        }
        notifyDataSetChanged();
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAddImgItemClick(AddImgItemClick addImgItemClick) {
        this.addImgItemClick = addImgItemClick;
    }

    @NonNull
    @Override
    public UploadGaoEJieTuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_upload_gaoe, viewGroup, false);
        return new UploadGaoEJieTuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UploadGaoEJieTuViewHolder uploadGaoEJieTuViewHolder, int i) {
        // Styling is reapplied on every bind, the same for the example picture and the cached
        // picture.
        uploadGaoEJieTuViewHolder.ivJieTuShiLi.setType(1);
        uploadGaoEJieTuViewHolder.ivJieTuShiLi.setBorderWidth();
        uploadGaoEJieTuViewHolder.ivJieTuShiLi.setBorderColor(0xffB7B7B7);//#B7B7B7
        uploadGaoEJieTuViewHolder.ivJieTuShiLi.setBorderRadius(7);

        uploadGaoEJieTuViewHolder.ivJieTuCache.setType(1);
        uploadGaoEJieTuViewHolder.ivJieTuCache.setBorderWidth();
        uploadGaoEJieTuViewHolder.ivJieTuCache.setBorderColor(0xffB7B7B7);//#B7B7B7
        uploadGaoEJieTuViewHolder.ivJieTuCache.setBorderRadius(7);

        GaoEJieTuBean bean = gaoEJieTuBeans.get(i);
        ImageUtil.loadImg(context, bean.getShiLiImg(), uploadGaoEJieTuViewHolder.ivJieTuShiLi);
        // Labels count from 1: position 0 shows 示例1.
        uploadGaoEJieTuViewHolder.tvShiLiCode.setText("示例" + (i + 1));

        // The listener captures i from this bind and passes the add area view along with it.
        uploadGaoEJieTuViewHolder.layoutAddJieTu.setOnClickListener(view -> {
            if (addImgItemClick != null) {
                addImgItemClick.addImg(uploadGaoEJieTuViewHolder.layoutAddJieTu, i);
            }
        });

        String localImg = bean.getLocalImg();
        // TextUtils.isEmpty treats null and "" alike. Either one means no picture has been chosen,
        // so the add area shows and the cached frame hides. A non-empty path swaps them.
        if (!TextUtils.isEmpty(localImg)) {
            ImageUtil.loadImg(context, localImg, uploadGaoEJieTuViewHolder.ivJieTuCache);
            uploadGaoEJieTuViewHolder.layoutJieTuCache.setVisibility(View.VISIBLE);
            uploadGaoEJieTuViewHolder.layoutAddJieTu.setVisibility(View.GONE);
        } else {
            uploadGaoEJieTuViewHolder.layoutJieTuCache.setVisibility(View.GONE);
            uploadGaoEJieTuViewHolder.layoutAddJieTu.setVisibility(View.VISIBLE);
        }

        // Gives the viewer the full example list and this row's index as the starting picture.
        uploadGaoEJieTuViewHolder.ivJieTuShiLi.setOnClickListener(view -> new ShowDeepExamplePicUtil(context).showPicDetailDialog(tmpPicList, i));

        uploadGaoEJieTuViewHolder.ivDeleteCacheImg.setOnClickListener(view -> {
            // Sets the path to an empty string rather than null; the isEmpty check above handles
            // both, so the row returns to the add state on the next bind.
            bean.setLocalImg("");
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return gaoEJieTuBeans.size();
    }

    class UploadGaoEJieTuViewHolder extends RecyclerView.ViewHolder {
        CustomImageView ivJieTuShiLi;
        TextView tvShiLiCode;
        LinearLayout layoutAddJieTu;
        CustomImageView ivJieTuCache;
        FrameLayout layoutJieTuCache;
        ImageView ivDeleteCacheImg;

        UploadGaoEJieTuViewHolder(View itemView) {
            super(itemView);
            ivJieTuShiLi = itemView.findViewById(R.id.ivJieTuShiLi);
            tvShiLiCode = itemView.findViewById(R.id.tvShiLiCode);
            layoutAddJieTu = itemView.findViewById(R.id.layoutAddJieTu);
            ivJieTuCache = itemView.findViewById(R.id.ivJieTuCache);
            layoutJieTuCache = itemView.findViewById(R.id.layoutJieTuCache);
            ivDeleteCacheImg = itemView.findViewById(R.id.ivDeleteCacheImg);
        }
    }

    /**
     * 添加图片
     */
    public interface AddImgItemClick {
        /**
         * Receives the tapped add area view as well as the row position.
         */
        void addImg(LinearLayout layoutAddJieTu, int position);
    }
}
