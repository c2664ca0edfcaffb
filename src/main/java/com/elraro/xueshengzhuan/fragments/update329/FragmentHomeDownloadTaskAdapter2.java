/*
 * Renders a mixed List<Object> in a RecyclerView with five row kinds, which getItemViewType picks
 * per entry. A null entry gets an empty View and an easy-game bean gets its own row. Any other
 * entry gets a normal row, or, when the constructor's type is non-zero, a gaming or sign row.
 * onCreateViewHolder inflates the layout for the kind and stores the parent Context.
 * onBindViewHolder calls getItemViewType again to choose the matching branch, so the two must stay
 * in step. Taps go to an optional FragmentHomeDownloadTaskGameItemClick with the position and the
 * raw entry.
 */
package com.elraro.xueshengzhuan.fragments.update329;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.net.URLDecoder;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FragmentHomeDownloadTaskAdapter2 extends RecyclerView.Adapter<FragmentHomeDownloadTaskAdapter2.FragmentHomeDownloadTaskViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. VIEW_SIGN and VIEW_GAMEING inflate different layouts but share one bind
     * branch.
     */
    private static final int VIEW_NOTHING = 0;
    private static final int VIEW_SIGN = 1;
    private static final int VIEW_GAMEING = 2;
    private static final int VIEW_NORMAL = 3;
    private static final int VIEW_GAMEING_FAST = 4;

    private List<Object> itemsBeanList;
    private Context context;
    private FragmentHomeDownloadTaskGameItemClick fragmentHomeDownloadTaskGameItemClick;
    /**
     * Constructor mode. With 0, every non-null entry that is not an easy-game bean becomes
     * VIEW_NORMAL. With any other value, GetXianWanYouXiBean.ItemsBean entries become VIEW_GAMEING
     * and all remaining entries become VIEW_SIGN.
     */
    private int type;

    public void setFragmentHomeDownloadTaskGameItemClick(FragmentHomeDownloadTaskGameItemClick fragmentHomeDownloadTaskGameItemClick) {
        this.fragmentHomeDownloadTaskGameItemClick = fragmentHomeDownloadTaskGameItemClick;
    }

    public FragmentHomeDownloadTaskAdapter2(List<Object> itemsBeanList, int inType) {
        this.itemsBeanList = itemsBeanList;
        type = inType;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: null first, then the easy-game bean, which wins whatever type
        // is. For example, with type 0 a GetXianWanEasyBean.ItemsBean still gets
        // VIEW_GAMEING_FAST.
        Object obj = itemsBeanList.get(position);
        if (obj == null) {
            return VIEW_NOTHING;
        }
        if(obj instanceof GetXianWanEasyBean.ItemsBean) {
            return VIEW_GAMEING_FAST;
        }

        if (type == 0) {
            return VIEW_NORMAL;
        }else{
            if(obj instanceof GetXianWanYouXiBean.ItemsBean)
                return VIEW_GAMEING;
            else
                return VIEW_SIGN;
        }
    }

    @NotNull
    @Override
    public FragmentHomeDownloadTaskViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // A bare View has none of the holder's child ids, so every cached field stays null. This
        // only works because onBindViewHolder returns at once for VIEW_NOTHING.
        if (viewType == VIEW_NOTHING)   return new FragmentHomeDownloadTaskAdapter2.FragmentHomeDownloadTaskViewHolder(new View(parent.getContext()));
        View view = null;
        // getItemViewType returns only codes 0 to 4, and 0 is handled above. So the final else
        // receives only VIEW_GAMEING and inflates item_gameing.
        if(viewType == VIEW_NORMAL)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_home_download_task, parent, false);
        else if (viewType == VIEW_SIGN)
            view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weijia_sign, parent, false);
        else if(viewType == VIEW_GAMEING_FAST){
            view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_gameing_easy, parent, false);
        }
        else
            view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gameing, parent, false);
        return new FragmentHomeDownloadTaskAdapter2.FragmentHomeDownloadTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull final FragmentHomeDownloadTaskViewHolder holder, final int position) {

        // The view type is recomputed from the current entry so that the branch taken matches the
        // layout onCreateViewHolder chose. A VIEW_NOTHING holder has no child views, so nothing
        // may be bound to it.
        if (holder == null || getItemViewType(position) == VIEW_NOTHING) return;
        if(getItemViewType(position) == VIEW_NORMAL){
            holder.tv_tag_sign.setVisibility(View.GONE);
            if(holder.view_line!=null) {
                // Restyles the divider as a 1px light-grey line inset 14dp from the left, by
                // editing its existing layout params in place.
                holder.view_line.setBackgroundColor(0xffeeeeee);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.view_line.getLayoutParams();
                params.height = 1;
                params.leftMargin = DisplayUtil.dp2px(14);
            }
            final Object object = itemsBeanList.get(position);
            if (object instanceof GetXianWanYouXiBean.ItemsBean) {
                GetXianWanYouXiBean.ItemsBean itemsBean = (GetXianWanYouXiBean.ItemsBean) object;

                // An image URL of "0" marks a placeholder entry, which hides the data block and
                // shows the stub block. Both visibilities are set in each case because a recycled
                // holder may have shown the other block last.
                if ("0".equals(itemsBean.getImgurl())) {
                    holder.rl_data.setVisibility(View.GONE);
                    holder.rl_stub.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_data.setVisibility(View.VISIBLE);
                    holder.rl_stub.setVisibility(View.GONE);

                    try {
                        ImageUtil.loadImgToRound(context, URLDecoder.decode(itemsBean.getImgurl(), "utf-8"), holder.fragment_home_ivDownloadTaskFlagIcon, R.drawable.zhanweitu,R.mipmap.zhanweitu);

                        // A null or empty amount stays empty and is not trimmed. Otherwise the
                        // decoded amount loses its last character, so "2.0元" gives "2.0".
                        String showmoney = TextUtils.isEmpty(itemsBean.getShowmoney()) ? "" : URLDecoder.decode(itemsBean.getShowmoney(), "utf-8");
                        if (!showmoney.isEmpty()) showmoney = showmoney.substring(0, showmoney.length() - 1);
                        holder.fragment_home_item_download_task_money.setText("" + showmoney);
                        holder.tvGameName.setText(URLDecoder.decode(itemsBean.getAdname(), "UTF-8"));
                        holder.tvFragmentHomeDesc.setText(URLDecoder.decode(itemsBean.getIntro(), "utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            holder.layoutFragmentHomeDownloadGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragmentHomeDownloadTaskGameItemClick != null) {
                        fragmentHomeDownloadTaskGameItemClick.getItem(v, position, object);
                    }
                }
            });
        }
        else if(getItemViewType(position) == VIEW_GAMEING_FAST){

            final Object object = itemsBeanList.get(position);
            if (object instanceof GetXianWanEasyBean.ItemsBean) {
                GetXianWanEasyBean.ItemsBean itemsBean = (GetXianWanEasyBean.ItemsBean) object;
                // A placeholder easy-game entry needs all three conditions: adname is "0" and both
                // imgurl and earnmoney are empty. If any one fails, the row is bound as data.
                if ("0".equals(itemsBean.getAdname()) && TextUtils.isEmpty(itemsBean.getImgurl()) && TextUtils.isEmpty(itemsBean.getEarnmoney())) {
                    holder.rl_data.setVisibility(View.GONE);
                    holder.rl_stub.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_data.setVisibility(View.VISIBLE);
                    holder.rl_stub.setVisibility(View.GONE);
                    try {
                        ImageUtil.loadImgToRound(context, URLDecoder.decode(itemsBean.getImgurl(), "utf-8"), holder.fragment_home_ivDownloadTaskFlagIcon, R.drawable.zhanweitu,R.mipmap.zhanweitu);
                        if (!TextUtils.isEmpty(itemsBean.getShowmoney())) {
                            // This amount is not URL-decoded. Plus signs and the 元 character are
                            // stripped and only the whole-number part is kept, so "+12.50元"
                            // becomes "12".
                            String showmoney = itemsBean.getShowmoney().replace("+", "").replace("元", "");
                            showmoney = showmoney.split("\\.")[0];
                            holder.fragment_home_item_download_task_money.setText(showmoney);
                        } else {
                            holder.fragment_home_item_download_task_money.setText("");
                        }
                        String gamename = itemsBean.getAdname();
                        // When getAdnamecut is non-empty according to Tool.isEmptyNull, it
                        // replaces the full name.
                        if(!Tool.isEmptyNull(itemsBean.getAdnamecut()))
                            gamename = itemsBean.getAdnamecut();

                        // A failure in this block is swallowed, so the name is still shown in
                        // whatever form it had reached. The two regexes remove bracketed runs of
                        // ASCII letters, digits or underscores, in ASCII or full-width
                        // parentheses, so "Game(v2)" becomes "Game". Chinese text inside brackets
                        // is kept because \w does not match it.
                        try{
                            gamename = URLDecoder.decode(gamename, "UTF-8");
                            gamename = gamename.replaceAll("\\(\\w+\\)","");
                            gamename = gamename.replaceAll("（\\w+）","");
                        }catch (Exception e){}

                        holder.tvGameName.setText(gamename);
                        holder.tv_game_easy_desc1.setText("高额奖励");

                        // The decoded play info sets both the second label and the description.
                        // The label gets one fixed text when the info contains 红包 and another
                        // otherwise.
                        String playinfo = URLDecoder.decode(itemsBean.getPlayinfo(), "utf-8");
                        if (playinfo != null && playinfo.contains("红包")) {
                            holder.tv_game_easy_desc2.setText("赢取红包");
                        } else {
                            holder.tv_game_easy_desc2.setText("充值超返");
                        }
                        if (!TextUtils.isEmpty(playinfo)) {
                            holder.tv_game_easy_desc.setText(playinfo);
                        } else {
                            holder.tv_game_easy_desc.setText("");
                        }
                        if (!TextUtils.isEmpty(itemsBean.getEarnmoney())) {
                            // Strips + and 元, prefixes ￥, then drops the last character. For
                            // example, "+5.00元" becomes "￥5.00" and then "￥5.0".
                            String moneyCount = "￥" + itemsBean.getEarnmoney().replace("+", "").replace("元", "");
                            try{
                                moneyCount = moneyCount.substring(0, moneyCount.length() - 1);
                            }catch (Exception e){
                            }
                            holder.tv_game_easy_first_point.setText(moneyCount);
                        } else {
                            holder.tv_game_easy_first_point.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            holder.layoutFragmentHomeDownloadGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragmentHomeDownloadTaskGameItemClick != null) {
                        fragmentHomeDownloadTaskGameItemClick.getItem(v, position, object);
                    }
                }
            });
        }
        else{
            // This branch is shared by VIEW_SIGN and VIEW_GAMEING rows. It uses root_sign without
            // a null check, so both layouts must contain that view.
            final Object object = itemsBeanList.get(position);

            holder.root_sign.setBackgroundDrawable(DrawableUtil.getStateListDrawable(context, 0xffffffff, context.getResources().getColor(R.color.divider2),10,0,0));

            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)holder.root_sign.getLayoutParams();
            // Only the last row gets a 10dp bottom margin. Every other row is set back to 0
            // because a recycled holder may still carry the last row's margin.
            if(position == itemsBeanList.size()-1){
                linearLayoutParams.bottomMargin = DisplayUtil.dp2px(10);
            }else {
                linearLayoutParams.bottomMargin = DisplayUtil.dp2px(0);
            }

            // Only GetXianWanYouXiBean.ItemsBean entries have their icon and text bound here.
            // Other entries get only the background, the margin and the click listener.
            if (object instanceof GetXianWanYouXiBean.ItemsBean) {
                GetXianWanYouXiBean.ItemsBean itemsBean = (GetXianWanYouXiBean.ItemsBean) object;
                try {
                    ImageUtil.loadImgToRound(context, URLDecoder.decode(itemsBean.getImgurl(), "utf-8"), holder.fragment_home_ivDownloadTaskFlagIcon, R.drawable.ic_launcher, R.mipmap.zhanweitu);
                    String showmoney = TextUtils.isEmpty(itemsBean.getShowmoney()) ? "" : URLDecoder.decode(itemsBean.getShowmoney(), "utf-8");
                    if (!showmoney.isEmpty()) showmoney = showmoney.substring(0, showmoney.length() - 1);
                    holder.fragment_home_item_download_task_money.setText("" + showmoney);
                    holder.tvGameName.setText(URLDecoder.decode(itemsBean.getAdname(), "UTF-8"));
                    holder.tvFragmentHomeDesc.setText(URLDecoder.decode(itemsBean.getIntro(), "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // In this branch the listener goes on root_sign, not on
            // layoutFragmentHomeDownloadGame.
            holder.root_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragmentHomeDownloadTaskGameItemClick != null) {
                        fragmentHomeDownloadTaskGameItemClick.getItem(v, position, object);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return itemsBeanList.size();
    }

    /**
     * Holds every child view that any of the four layouts may contain. An id missing from the
     * inflated layout leaves its field null, which is why the normal branch checks view_line
     * before using it.
     */
    class FragmentHomeDownloadTaskViewHolder extends RecyclerView.ViewHolder {

        TextView fragment_home_item_download_task_money,tvGameName,tv_tag_sign,tv_sign_tag,tvFragmentHomeDesc;
        ImageView fragment_home_ivDownloadTaskFlagIcon;
        LinearLayout layoutFragmentHomeDownloadGame;
        View root_sign,rl_stub,rl_data,view_line;
        TextView tv_signpoint_now,tv_signpoint_later,tv_game_easy_desc1,tv_game_easy_desc2,tv_game_easy_desc,tv_game_easy_first_point;

        FragmentHomeDownloadTaskViewHolder(View itemView) {
            super(itemView);
            rl_data = itemView.findViewById(R.id.rl_data);
            rl_stub = itemView.findViewById(R.id.rl_stub);
            fragment_home_item_download_task_money = itemView.findViewById(R.id.fragment_home_item_download_task_money);
            fragment_home_ivDownloadTaskFlagIcon = itemView.findViewById(R.id.fragment_home_ivDownloadTaskFlagIcon);
            tvGameName = itemView.findViewById(R.id.tvGameName);
            tv_tag_sign = itemView.findViewById(R.id.tv_tag_sign);
            tv_sign_tag = itemView.findViewById(R.id.tv_sign_tag);
            tvFragmentHomeDesc = itemView.findViewById(R.id.tvFragmentHomeDesc);
            root_sign = itemView.findViewById(R.id.root_sign);
            tv_signpoint_now = itemView.findViewById(R.id.tv_signpoint_now);
            tv_signpoint_later = itemView.findViewById(R.id.tv_signpoint_later);
            layoutFragmentHomeDownloadGame = itemView.findViewById(R.id.layoutFragmentHomeDownloadGame);
            view_line = itemView.findViewById(R.id.view_line);
            tv_game_easy_desc1 = itemView.findViewById(R.id.tv_game_easy_desc1);
            tv_game_easy_desc2 = itemView.findViewById(R.id.tv_game_easy_desc2);
            tv_game_easy_desc = itemView.findViewById(R.id.tv_game_easy_desc);
            tv_game_easy_first_point = itemView.findViewById(R.id.tv_game_easy_first_point);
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
