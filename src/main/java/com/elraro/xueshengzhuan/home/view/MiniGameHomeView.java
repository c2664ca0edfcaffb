/*
 * Shows a paged grid of mini games from CmGameSdk, with each ViewPager page a CustomRecyclerView
 * and a row of dot indicators below. The constructor inflates the layout and sizes the pager.
 * setViewWithData then rebuilds every page from the SDK list: games named in the data's
 * webpageWeightInfos come first, and the remaining games fill up to webpageSize. Selecting a page
 * calls setIndicator to recolor the dots. A tap on a game goes to the MiniGamesHelper set through
 * setMiniGamesHelper, and a tap on the more area opens MiniGamesActivity.
 */
package com.elraro.xueshengzhuan.home.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.MiniGamesActivity;
import com.elraro.xueshengzhuan.MiniGamesHelper;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.MyPagerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.entity.CustomMiniGame;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiniGameHomeView extends FrameLayout implements View.OnClickListener{
    Context mContext;
    ViewPager vp_minigame;
    /**
     * One dot per page, rebuilt by setViewWithData and indexed by page position in setIndicator.
     */
    private ImageView[] indicators;
    View rl_minigame;
    LinearLayout ll_indicator;
    View moreMinigameArea;
    private MiniGamesHelper mMiniGamesHelper;
    BaseObj baseObj;
    View ll_minigame_area;
    private MyPagerAdapter pagerAdapter;
    /**
     * This list is shared with pagerAdapter, so it is changed in place and then
     * notifyDataSetChanged is called; it is never replaced.
     */
    private List<View> viewList;
    /**
     * Must be set before a game is tapped, or the tap is ignored.
     */
    public void setMiniGamesHelper(MiniGamesHelper helper){
        this.mMiniGamesHelper = helper;
    }

    public MiniGameHomeView(@NonNull Context context) {
        this(context,null);
    }

    public MiniGameHomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MiniGameHomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        baseObj = new BaseObj(mContext);
        initView();
    }

    private void initView() {
        // Items are sized so that three fit across the screen width minus 40dp, with a 208:268
        // width-to-height ratio; for example, 624px of width gives items 208px wide and 268px
        // tall.
        int width = getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(40);
        int itemWidth = width/3;
        int itemHeight = itemWidth * 268 / 208;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_minigame_home, this, true);
        inflate.findViewById(R.id.moreMinigameArea).setOnClickListener(this);
        rl_minigame = inflate.findViewById(R.id.rl_minigame);
        vp_minigame = (ViewPager) inflate.findViewById(R.id.vp_minigame);
        // Keeps up to three pages on each side of the current one, so nearby pages keep their
        // grids while swiping.
        vp_minigame.setOffscreenPageLimit(3);
        vp_minigame.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ll_indicator = (LinearLayout) inflate.findViewById(R.id.ll_indicator);
        moreMinigameArea = inflate.findViewById(R.id.moreMinigameArea);
        ll_minigame_area = inflate.findViewById(R.id.ll_minigame_area);
        viewList = new ArrayList<>();
        pagerAdapter = new MyPagerAdapter(viewList);
        vp_minigame.setAdapter(pagerAdapter);
        LinearLayout.LayoutParams minigameLayoutParams = (LinearLayout.LayoutParams) rl_minigame.getLayoutParams();
        // Two rows of items plus 32dp by default, or three rows plus 40dp when wxFilter is 0,
        // which matches the 6 or 9 items per page chosen in setViewWithData.
        minigameLayoutParams.height = DisplayUtil.dp2px(32) + itemHeight * 2;
        if(baseObj.appContext.getInt("wxFilter") == 0){
            minigameLayoutParams.height = DisplayUtil.dp2px(40) + itemHeight * 3;
        }
    }

    /**
     * Clears the pages and dots, then rebuilds them. If the SDK has no games, the whole view is
     * hidden.
     */
    public void setViewWithData(JSONObject data) {
        viewList.clear();
        ll_indicator.removeAllViews();
        List<GameInfo> gameInfoList = CmGameSdk.getGameInfoList();
        if(gameInfoList == null || gameInfoList.size() <= 0){
            setVisibility(View.GONE);
        }else {
            // Works on a copy so that matched games can be removed without touching the SDK's
            // list, which stops a game from being added twice.
            List<GameInfo> copy = new ArrayList<>();
            for (GameInfo gameInfo : gameInfoList) {
                copy.add(gameInfo);
            }

            setVisibility(View.VISIBLE);
            List<CustomMiniGame>customMiniGames = new ArrayList<>();
            // optInt gives 0 when the key is missing. When wxFilter is 0, six more slots are added
            // for the larger nine-item pages.
            int webpageSize = data.optInt("webpageSize");
            if(baseObj.appContext.getInt("wxFilter") == 0){
                webpageSize += 6;
            }
            JSONArray webpageWeightInfos = data.optJSONArray("webpageWeightInfos");
            if(webpageWeightInfos != null && webpageWeightInfos.length()>0){
                for(int k = 0;k<webpageWeightInfos.length();k++){
                    JSONObject jsonObject = webpageWeightInfos.optJSONObject(k);
                    if(jsonObject != null){
                        String gameId = jsonObject.optString("gameId");
                        GameInfo targetGameInfo = null;
                        // Finds the first SDK game with this id. An id that matches no game, or
                        // repeats an id already matched and removed, is skipped.
                        for (GameInfo gameInfo : copy) {
                            if(gameInfo.getGameId().equals(gameId)){
                                targetGameInfo = gameInfo;
                                break;
                            }
                        }
                        if(targetGameInfo != null){
                            CustomMiniGame customMiniGame = new CustomMiniGame(targetGameInfo, jsonObject.optInt("weight"));
                            customMiniGames.add(customMiniGame);
                            copy.remove(targetGameInfo);
                        }
                    }
                }
                if(customMiniGames.size() > 0){
                    // Weighted games are ordered by getPlayCount, highest first, and the
                    // comparator returns 0 on a tie.
                    Collections.sort(customMiniGames, new Comparator<CustomMiniGame>() {
                        @Override
                        public int compare(CustomMiniGame o1, CustomMiniGame o2) {
                            if(o1.getPlayCount() > o2.getPlayCount()){
                                return -1;
                            }else if(o1.getPlayCount() == o2.getPlayCount()){
                                return 0;
                            }else {
                                return 1;
                            }
                        }
                    });

                }
            }
            // Fill the remaining slots with unweighted games
            if(customMiniGames.size()<webpageSize) {
                // Games with no weight entry keep SDK order and are added with weight 0 until the
                // list reaches webpageSize. The check after each add stops at exactly that size.
                for (GameInfo gameInfo : copy) {
                    CustomMiniGame customMiniGame = new CustomMiniGame(gameInfo, 0);
                    customMiniGames.add(customMiniGame);
                    if (customMiniGames.size() >= webpageSize) {
                        break;
                    }
                }
            }
            // Limits webpageSize to the games actually available. If weighted games outnumber
            // webpageSize, only the first webpageSize after sorting are shown.
            if(webpageSize >= customMiniGames.size()){
                webpageSize = customMiniGames.size();
            }

            int pageCount;
            int itemCount;
            if(baseObj.appContext.getInt("wxFilter") == 0){
                pageCount = webpageSize/9;
                itemCount = 9;
            }else {
                pageCount = webpageSize/6;
                itemCount = 6;
            }
            // Rounds the page count up. For example, 20 games at 6 per page give 20/6 = 3 full
            // pages plus 1 for the remaining 2, so 4 pages with 6, 6, 6 and 2 games. With 0 games
            // there are no pages at all.
            if(webpageSize%itemCount != 0){
                pageCount++;
            }
            indicators = new ImageView[pageCount];
            // Running index into customMiniGames that carries across pages, so each game lands on
            // exactly one page.
            int add = 0;
            for(int i = 0;i<pageCount;i++){
                List<CustomMiniGame>temp = new ArrayList<>();
                for(int j=0;j<itemCount;j++){
                    if(add >= webpageSize){
                        break;
                    }else {
                        temp.add(customMiniGames.get(add));
                        add++;
                    }
                }
                RecyclerView recyclerView = new CustomRecyclerView(mContext, temp, new DefaultAdapter.OnItemClickListener<CustomMiniGame>() {
                    @Override
                    public void onClick(View view, RecyclerView.ViewHolder holder, CustomMiniGame gameInfo, int position) {
                        // The helper is read at tap time rather than when the page is built, so
                        // setting it after setViewWithData still works.
                        if (mMiniGamesHelper != null) {
                            mMiniGamesHelper.startGame(gameInfo.getGameInfo());
                        }
                    }
                });
                viewList.add(recyclerView);
                ImageView imageView = new ImageView(mContext);
                ll_indicator.addView(imageView);
                indicators[i] = imageView;
                imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dp2px(10), DisplayUtil.dp2px(10)));
                // A 7dp spacer goes only between dots, never after the last one.
                if(i  < pageCount-1){
                    View view = new View(mContext);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DisplayUtil.dp2px(7), ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(layoutParams1);
                    ll_indicator.addView(view);
                }
            }
            // The adapter is notified only after all pages are built. Then the first dot is lit,
            // since the pager shows page 0.
            pagerAdapter.notifyDataSetChanged();
            setIndicator(0);
        }
    }

    /**
     * Paints every dot with the background color and then paints the selected one with the main
     * color. The length check leaves all dots unlit when there are no pages.
     */
    private void setIndicator(int position) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundDrawable(DrawableUtil.getGradientCircleDrawable(mContext, getResources().getColor(R.color.background), 0, 0));
        }
        if (indicators.length > position) {
            indicators[position].setBackgroundDrawable(DrawableUtil.getGradientCircleDrawable(mContext, getResources().getColor(R.color.main_color), 0, 0));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the more area is registered with this listener, in initView.
        if(id == R.id.moreMinigameArea){
            mContext.startActivity(new Intent(getContext(), MiniGamesActivity.class));
        }
    }
}
