/*
 * Hosts a two-page ViewPager: page 0 is a games list and page 1 is the played-games list, with a
 * tab bar above it. Tab clicks and the optional "pageIndex" argument only move the pager. Every
 * page change, by swipe or code, goes through click(), which re-enables all tab views and then
 * disables the selected page's ones, so the disabled state marks the current tab. The fragment
 * also shows today's earnable amount, a played-games marker, and a cash red-packet animation at
 * most once per day.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.InviteFriendActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.RecordOfInComeActivity;
import com.elraro.xueshengzhuan.adapter.BaseFragmentAdapter;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.view.GifView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
* 赚钱
* */
public class FastAndGameFragment extends BaseFragment implements View.OnClickListener{
    private ViewPager vpShareAndGame;
    //顶部Tab栏
    private TextView gameEarnTv,//游戏赚钱
            tv_fast_task,//首款快赚
            tv_gaoe_task,//高额游戏
            tv_share_task;//分享赚钱

    //底部高亮颜色指示
    private View highGameTv,//游戏赚钱
        view_gaoe_task,//高额游戏
            tryPlayTv,//试玩游戏
            tv_haveplayed,//已玩
            view_haveplayed_tag;//已玩
    private TextView tvZhuanQianGonglue,//赚钱攻略
            tvJrkzValue;//今日可赚

    private RelativeLayout layoutZhuanQianRole;//现金红包动图区域
    private ImageView ivCloseRole;

    /**
     * Read with getShort from the arguments, so a missing key gives 0 and the first page.
     */
    private int mPageIndex;//该fragment关联的ViewPager的索引值

    /**
     * Kept as a field so setDatCanearn can tell whether onCreateView has already run.
     */
    private GamesFragment gameFragment;//游戏赚钱
    private GameOngoingFragment gameOngoingFragment;//已玩

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shareandgame,container,false);

        vpShareAndGame = (ViewPager) view.findViewById(R.id.vpShareAndGame);
        layoutZhuanQianRole = (RelativeLayout) view.findViewById(R.id.layoutZhuanQianRole);
        ivCloseRole = (ImageView)view.findViewById(R.id.ivCloseRole);

        gameEarnTv = (TextView) view.findViewById(R.id.gameEarnTv);//游戏赚钱
        tv_fast_task = (TextView) view.findViewById(R.id.tv_fast_task);//首款快赚
        tv_gaoe_task = (TextView) view.findViewById(R.id.tv_gaoe_task);//高额游戏
        tv_share_task = (TextView) view.findViewById(R.id.tv_share_task);//分享赚钱
        tv_haveplayed = view.findViewById(R.id.tv_haveplayed);//已玩

        view_haveplayed_tag = view.findViewById(R.id.view_haveplayed_tag);//已玩标记
        highGameTv = view.findViewById(R.id.highGameTv);//游戏赚钱下的橙色横杠
        view_gaoe_task = view.findViewById(R.id.view_gaoe_task);//高额游戏下的橙色横杠
        tryPlayTv = view.findViewById(R.id.tryPlayTv);//试玩

        tvZhuanQianGonglue = (TextView) view.findViewById(R.id.tvZhuanQianGonglue);//赚钱攻略
        tvJrkzValue = (TextView) view.findViewById(R.id.tvJrkzValue);//今日可赚

        view.findViewById(R.id.gameEarnLayout).setOnClickListener(this);//游戏赚钱
        view.findViewById(R.id.fast_task_layout).setOnClickListener(this);//首款快赚
        view.findViewById(R.id.gaoe_task_layout).setOnClickListener(this);//高额游戏
        view.findViewById(R.id.ll_share_task).setOnClickListener(this);//分享赚钱
        view.findViewById(R.id.fast_task_layout).setVisibility(View.GONE);//首款快赚
        view.findViewById(R.id.gaoe_task_layout).setVisibility(View.GONE);//高额游戏

        tvZhuanQianGonglue.setOnClickListener(this);

        // Page order matters: onClick, showPageByIndex and click(pos) all assume index 0 is the
        // games page and index 1 is the played page.
        List<Fragment> list = new ArrayList<>();
        //实例化这几个Fragment
        if (baseObj.appContext.getInt("wxFilter") == 0) {
            gameFragment = GamesFragment.newInstance("手游", 3, 7, false);
        } else {
            gameFragment = GamesFragment.newInstance("快赚", -10000, 7, false);//快赚
        }

        gameOngoingFragment=GameOngoingFragment.newInstance(1);

        //加入该ViewPager的list中
        list.add(gameFragment);
        list.add(gameOngoingFragment);

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(),list);
        vpShareAndGame.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both child fragments alive, so switching tabs
        // does not rebuild them.
        vpShareAndGame.setOffscreenPageLimit(2);

        vpShareAndGame.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and setCurrentItem calls both land here, so the tab highlight always
                // follows the visible page.
                click(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        initGif(view);

        if(null != getArguments()){
            mPageIndex = getArguments().getShort("pageIndex");
            // For an index above 0, setCurrentItem fires onPageSelected, which calls click. Page 0
            // is already current, so no selection event comes and click(0) must be called
            // directly.
            if(mPageIndex > 0){
                vpShareAndGame.setCurrentItem(mPageIndex);
            }else{
                click(0);
            }
        }else{//null==getArguments()
            click(0);
        }

        setHavePlayedtag();
        return view;
    }
    //今日可赚的钱
    public void setDatCanearn(double todayCanEarn) {
        if(tvJrkzValue != null){
            if(gameFragment!=null){
                // Rounds half-up to two decimals before display, e.g. 3.456 becomes 3.46.
                todayCanEarn =  new BigDecimal(todayCanEarn).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                tvJrkzValue.setText(String.valueOf(todayCanEarn));
            }
        }
    }
    public void setHavePlayedtag() {
        if(view_haveplayed_tag != null){//已玩标记
            // Shows the marker only while the stored "haveplayedgames" count is above zero.
            view_haveplayed_tag.setVisibility(baseObj.appContext.getInt("haveplayedgames") > 0 ? View.VISIBLE :  View.GONE);
        }
    }
    private void initGif(View view){
        // Today's date is taken from the current time minus the stored "shijiancha" offset.
        // Appending it to the preference key gives each day its own dismissal flag.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()-baseObj.appContext.getLong("shijiancha")));

        GifView gif = (GifView) view.findViewById(R.id.xianjingHongBao);
        if(gif == null)
            return;
        // Hidden first, so the animation shows only for users with a role above 1 who have not
        // closed it today.
        layoutZhuanQianRole.setVisibility(View.GONE);
        if(baseObj.appContext.getUser_2().getRole() <= 1)
            return;

        //每天显示一次
        if (baseObj.appContext.getBoolean("showGifInZhuanqian"+today)){
            return;
        }

        layoutZhuanQianRole.setVisibility(View.VISIBLE);
        gif.setMovieResource(R.mipmap.xianjinghongbao);//设置动图

        //关闭后当天不再显示
        ivCloseRole.setOnClickListener(v -> {
            MobclickAgent.onEvent(getContext(),"zhuanqian_close");
            layoutZhuanQianRole.setVisibility(View.GONE);
            // Saving today's flag makes later calls on the same day return before showing the
            // animation.
            baseObj.appContext.setBoolean("showGifInZhuanqian"+today,true);
        });
        //点击现金红包的动图进入邀请好友
        gif.setOnClickListener(v -> {
            MobclickAgent.onEvent(getContext(),"zhuanqian_yq");
            Intent intent = new Intent();
            intent.setClass(getContext(), InviteFriendActivity.class);
            startActivity(intent);
        });

    }

    @Override
    public void onClick(View v) {
        // The fast-task and high-value layouts are hidden in onCreateView. A click on
        // gaoe_task_layout matches no case and does nothing.
        switch (v.getId()){
            case R.id.gameEarnLayout://游戏赚钱

                vpShareAndGame.setCurrentItem(0);
                break;
            case R.id.fast_task_layout://首款快赚
                vpShareAndGame.setCurrentItem(1);
                break;
            // Share and played both map to page 1.
            case R.id.ll_share_task://分享赚钱
                vpShareAndGame.setCurrentItem(1);
                break;
            case R.id.tvZhuanQianGonglue://赚钱攻略
                Intent intent = new Intent();
                intent.setClass(getContext(), RecordOfInComeActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }
    /**
     * Does nothing before onCreateView has created the pager.
     */
    public void showPageByIndex(int pageIndex){
        if(vpShareAndGame != null){
            vpShareAndGame.setCurrentItem(pageIndex);
        }
    }

    /**
     * Reports an analytics event for the page, then leaves that page's tab text and indicator
     * disabled. Positions other than 0 and 1 just clear every highlight.
     */
    public void click(int pos){
        resetStatus();
        switch (pos){
            case 0:
                MobclickAgent.onEvent(getContext(),"zhuanq_yxz", Tool.getVersionName(getContext()));
                gameEarnTv.setEnabled(false);
                highGameTv.setEnabled(false);
                break;

            case 1:
                MobclickAgent.onEvent(getContext(),"zhuanq_fxz", Tool.getVersionName(getContext()));
                tv_share_task.setEnabled(false);
                tv_haveplayed.setEnabled(false);
                MobclickAgent.onEvent(getContext(),"ZQ_fenxiang");
                break;

        }

    }

    /**
     * Puts every tab view back to enabled before click() disables the selected ones.
     * view_haveplayed_tag is not touched here; its visibility is handled by setHavePlayedtag.
     */
    private void resetStatus(){
        gameEarnTv.setEnabled(true);
        tv_fast_task.setEnabled(true);//首款快赚
        tv_gaoe_task.setEnabled(true);//高额游戏
        tv_share_task.setEnabled(true);//分享赚钱
        highGameTv.setEnabled(true);
        tryPlayTv.setEnabled(true);//试玩
        view_gaoe_task.setEnabled(true);
        tv_haveplayed.setEnabled(true);

    }
}
