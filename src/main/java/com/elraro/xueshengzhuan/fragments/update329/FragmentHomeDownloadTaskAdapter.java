/*
 * Fills each row of a RecyclerView from a shared List<Object>, using one row layout for every
 * position. onCreateViewHolder inflates the row and records the parent's Context, which
 * onBindViewHolder later hands to ImageUtil for the icon. The holder looks up the row's child
 * views once, so each bind only sets text, an image and a click listener. Taps go to an optional
 * FragmentHomeDownloadTaskGameItemClick with the position and the raw list entry. The list is
 * stored by reference, so changes to it appear only after the caller notifies the adapter.
 */
package com.elraro.xueshengzhuan.fragments.update329;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.util.ImageUtil;

import java.net.URLDecoder;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Binds a list of mixed objects into one row layout. Only GetXianWanYouXiBean.ItemsBean entries
 * get their fields filled in. Any other entry shows an empty row.
 */
public class FragmentHomeDownloadTaskAdapter extends RecyclerView.Adapter<FragmentHomeDownloadTaskAdapter.FragmentHomeDownloadTaskViewHolder> {
    /**
     * Stored as passed, not copied. getItemCount and onBindViewHolder read it directly, so it must
     * not be null, and its entries may be of any type.
     */
    private List<Object> itemsBeanList;
    /**
     * Set from the parent in every onCreateViewHolder and read in onBindViewHolder. This works
     * because RecyclerView always creates a holder before binding it.
     */
    private Context context;
    /**
     * Optional. While it is null, row taps do nothing.
     */
    private FragmentHomeDownloadTaskGameItemClick fragmentHomeDownloadTaskGameItemClick;

    public void setFragmentHomeDownloadTaskGameItemClick(FragmentHomeDownloadTaskGameItemClick fragmentHomeDownloadTaskGameItemClick) {
        this.fragmentHomeDownloadTaskGameItemClick = fragmentHomeDownloadTaskGameItemClick;
    }

    public FragmentHomeDownloadTaskAdapter(List<Object> itemsBeanList) {
        this.itemsBeanList = itemsBeanList;
    }

    @NotNull
    @Override
    public FragmentHomeDownloadTaskViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_home_download_task, parent, false);
        return new FragmentHomeDownloadTaskAdapter.FragmentHomeDownloadTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull final FragmentHomeDownloadTaskViewHolder holder, final int position) {
        // Holders are recycled, so every field is cleared first. Otherwise a row whose entry is
        // null, of another type, or fails to decode would keep the previous row's icon and text.
        holder.tv_tag_sign.setVisibility(View.GONE);
        holder.fragment_home_ivDownloadTaskFlagIcon.setImageDrawable(null);
        holder.fragment_home_item_download_task_money.setText("");
        holder.tvGameName.setText("");
        holder.tvFragmentHomeDesc.setText("");
        final Object object = itemsBeanList.get(position);
        if (object == null)  return;
        if (object instanceof GetXianWanYouXiBean.ItemsBean) {
            GetXianWanYouXiBean.ItemsBean itemsBean = (GetXianWanYouXiBean.ItemsBean) object;
            try {
                // Fields are URL-decoded as UTF-8. If one throws (e.g. a null field), the fields
                // after it stay cleared and the earlier ones stay.
                ImageUtil.loadImgToRound(context, URLDecoder.decode(itemsBean.getImgurl(), "utf-8"), holder.fragment_home_ivDownloadTaskFlagIcon, R.drawable.ic_launcher, R.mipmap.zhanweitu);
                String showmoney = URLDecoder.decode(itemsBean.getShowmoney(), "utf-8");
                // Drops the last character of the decoded amount, so "3.5元" becomes "3.5". An
                // empty amount makes substring throw, and the catch below then leaves the amount
                // blank.
                showmoney = showmoney.substring(0, showmoney.length() - 1);
                holder.fragment_home_item_download_task_money.setText("" + showmoney);
                holder.tvGameName.setText(URLDecoder.decode(itemsBean.getAdname(), "UTF-8"));
                holder.tvFragmentHomeDesc.setText(URLDecoder.decode(itemsBean.getIntro(), "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listener is replaced on every bind, so it reports this binding's position and entry.
        // The entry is passed unconverted, whatever its type.
        holder.layoutFragmentHomeDownloadGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentHomeDownloadTaskGameItemClick!=null) {
                    fragmentHomeDownloadTaskGameItemClick.getItem(v,position,object);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsBeanList.size();
    }

    /**
     * Looks up the child views once per inflated row, so binds don't repeat findViewById.
     */
    public static class FragmentHomeDownloadTaskViewHolder extends RecyclerView.ViewHolder {
        TextView fragment_home_item_download_task_money,tvGameName,tv_tag_sign,tvFragmentHomeDesc;
        ImageView fragment_home_ivDownloadTaskFlagIcon;
        LinearLayout layoutFragmentHomeDownloadGame;

        public FragmentHomeDownloadTaskViewHolder(View itemView) {
            super(itemView);
            fragment_home_item_download_task_money = itemView.findViewById(R.id.fragment_home_item_download_task_money);
            fragment_home_ivDownloadTaskFlagIcon = itemView.findViewById(R.id.fragment_home_ivDownloadTaskFlagIcon);
            tvGameName = itemView.findViewById(R.id.tvGameName);
            tv_tag_sign = itemView.findViewById(R.id.tv_tag_sign);
            tvFragmentHomeDesc = itemView.findViewById(R.id.tvFragmentHomeDesc);
            layoutFragmentHomeDownloadGame = itemView.findViewById(R.id.layoutFragmentHomeDownloadGame);
        }
    }

    /**
     * Row-tap callback. It receives the tapped view, the adapter position and the unconverted list
     * entry.
     */
    public interface FragmentHomeDownloadTaskGameItemClick {
        void getItem(View view,int position,Object object);
    }
}
