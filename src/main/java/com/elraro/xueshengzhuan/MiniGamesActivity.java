/*
 * Shows the all-games screen: a header link to the overall ranking, the user's gold count and
 * balance line, and a game view inflated 300 ms after creation. onCreate registers with
 * XSZEventBus, so "set_golden" events refresh both numbers until onDestroy unregisters. It also
 * creates a MiniGamesHelper with argument 0, whose initGame runs from onResume on every return to
 * the screen. initData posts the signed fixed parameters plus the token to /api/webpage/data. On
 * success it reads a reward time limit and coin counts, writes the counts onto the stored user,
 * and passes the limit and available coins to the helper. The two inner adapters bind GameInfo
 * lists into different item layouts.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.EventSubscribe;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniGamesActivity extends ActBase implements View.OnClickListener {
    private MiniGamesHelper miniGamesHelper;
    TextView tv_goldencount, tv_yue;
    /**
     * Seconds, not milliseconds: the server's miniAdTime divided by 1000; stays 0 if the response
     * never supplies it.
     */
    private int giveGoldenLimitTime;
    /**
     * Coin counts from the server response; myAvailableGolden is also overwritten by set_golden
     * events.
     */
    private int myAvailableGolden, myTotalGolden;
    private boolean handlerGiveDouble;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liebaoxiaoyouxi);
        setStatusBarSetting(true, R.color.white);
        // Paired with the unregister in onDestroy; setTixianPageYue receives the set_golden events
        // while registered.
        XSZEventBus.getDefault().register(this);
        initHeader("全部游戏");
        initView();
        setMyYue();
        setMyGold();
        initGame();
        initData();
    }

    /**
     * The Integer parameter is unboxed into an int field, so a null payload throws
     * NullPointerException.
     */
    @EventSubscribe(tags = "set_golden")
    public void setTixianPageYue(Integer myAvailableGolden) {
        this.myAvailableGolden = myAvailableGolden;
        setMyYue();
        setMyGold();
    }

    private void initView() {
        text_other.setVisibility(View.VISIBLE);
        text_other.setTextColor(getResources().getColor(R.color.txt_color));
        text_other.setText("排行榜");
        // Routes the header link to the same onClick switch that handles tv_lookdetail.
        text_other.setOnClickListener(this::onClick);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_paihang_total);

        text_other.setCompoundDrawablesWithIntrinsicBounds(drawable,
                null, null, null);
        text_other.setCompoundDrawablePadding(DisplayUtil.dp2px(4f));
        tv_goldencount = (TextView) findViewById(R.id.tv_goldencount);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        findViewById(R.id.tv_lookdetail).setOnClickListener(this);

        // The GameView is looked up and inflated only when the delayed task runs on
        // baseObj.handler, 300 ms after initView.
        baseObj.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameView gameView = (GameView) findViewById(R.id.gameView);
                gameView.inflate(MiniGamesActivity.this);
            }
        }, 300);


    }

    public void setMyYue() {
        User user = baseObj.appContext.getUser_2();
        // Balance comes from the stored user rather than the server response, formatted by
        // Tool.getJifen with arguments 2 and true; getUser_2 must not return null here.
        tv_yue.setText("余额:" + Tool.getJifen(user.getAvailable_points_count(), 2, true));

    }

    private void setMyGold() {
        // Shows 0 until initData succeeds or a set_golden event arrives.
        tv_goldencount.setText(String.valueOf(myAvailableGolden));
    }

    private void initGame() {
        // Must exist before onResume, which calls initGame on it; creating it in onCreate
        // guarantees that order.
        miniGamesHelper = new MiniGamesHelper(this, baseObj, 0);
    }

    private void initData() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // Fixed parameters and the token go in first, then the sign is computed over that map, so
        // the sign is not part of its own input. If signing throws, the request is still sent,
        // just without a sign.
        paramsMap.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        paramsMap.put("token", baseObj.appContext.getString("token"));//token
        try {
            paramsMap.put("sign", SignUtil.mapToString(this, paramsMap));//签名
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a network error or failure nothing is updated, and the screen keeps its earlier gold
        // count.
        NetRequestUtil.getInstance(this).post(1, "/api/webpage/data", paramsMap, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onNetError(String response) {

            }

            @Override
            public void onSuccess(String response) {
                MyLog.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Each section has its own try block, so a missing webpageInitInfo does not
                    // stop the coin counts from being read.
                    try {
                        JSONObject webpageInitInfo = jsonObject.getJSONObject("webpageInitInfo");
                        giveGoldenLimitTime = webpageInitInfo.getInt("miniAdTime");
                        // Integer division truncates: a miniAdTime of 45500 becomes 45.
                        giveGoldenLimitTime = giveGoldenLimitTime / 1000;
                    } catch (Exception e) {
                    }
                    // Runs even if the parse above failed, passing the previous value, which is 0
                    // on the first load.
                    miniGamesHelper.setGiveGoldenLimitTime(giveGoldenLimitTime);
                    try {
                        JSONObject webpageCoinInfo = jsonObject.getJSONObject("webpageCoinInfo");
                        // If totalCoin is missing, mayCoin has already been assigned, so the two
                        // counts can come from different moments.
                        myAvailableGolden = webpageCoinInfo.getInt("mayCoin");
                        myTotalGolden = webpageCoinInfo.getInt("totalCoin");
                    } catch (Exception e) {
                    }
                    // The user is written back even when coin parsing failed, storing whatever the
                    // fields held before.
                    User user = baseObj.appContext.getUser_2();
                    user.setAvailableGolden(myAvailableGolden);
                    user.setTotalGolden(myTotalGolden);
                    baseObj.appContext.updateUser(user);
                    miniGamesHelper.setMyAvailableGolden(myAvailableGolden);
                    setMyGold();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int statusCode, String response) {

            }
        });
    }

    /** Takes the platform's callbacks back from any helper another screen made meanwhile. */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so initGame is called at least once per launch.
        miniGamesHelper.initGame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XSZEventBus.getDefault().unRegister(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_lookdetail:
                // Records an analytics event labelled with the app version name before opening the
                // detail screen.
                MobclickAgent.onEvent(this, "Home_xgame_wdjb", Tool.getVersionName(this));
                // Both targets receive the current available gold as the "count" extra.
                startActivity(new Intent(this, GoldenDetailActivity.class).putExtra("count", myAvailableGolden));
                break;
            case R.id.text_other:
                startActivity(new Intent(this, RankingTotalActivity.class).putExtra("count", myAvailableGolden));
                break;
        }
    }

    /**
     * Items with an empty gameId render the stub layout as a placeholder cell. All other items
     * show the icon and name, a fixed button text, and a hidden price.
     */
    public class RankGameAdapter extends BaseRecyclerAdapter<GameInfo> {
        public RankGameAdapter(Context context, List<GameInfo> infoList) {
            super(context, R.layout.item_easy_game_layout, infoList);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, GameInfo data, int position) {
            View rlData = holder.getView(R.id.rl_data);
            View rlStub = holder.getView(R.id.rl_stub);
            ImageView iconIv = (ImageView) holder.getView(R.id.playGameIv);
            TextView nameTv = (TextView) holder.getView(R.id.playGameTv);
            TextView priceTv = (TextView) holder.getView(R.id.playGamePriceTv);
            TextView tvFuc = (TextView) holder.getView(R.id.tv_func);
            if (TextUtils.isEmpty(data.getGameId())) {
                rlStub.setVisibility(View.VISIBLE);
                rlData.setVisibility(View.GONE);
            } else {
                rlStub.setVisibility(View.GONE);
                rlData.setVisibility(View.VISIBLE);
                tvFuc.setText("查看排行");
                try {
                    // A remote icon is loaded only when the URL starts with "http", after
                    // URL-decoding it as UTF-8. Any other value falls back to the placeholder
                    // image.
                    if(!TextUtils.isEmpty(data.getIconUrlSquare())&&data.getIconUrlSquare().startsWith("http")){
                        ImageUtil.loadImgToRound(iconIv.getContext(), URLDecoder.decode(data.getIconUrlSquare(),"utf-8"),iconIv,R.drawable.zhanweitu,R.mipmap.zhanweitu);
                    }else{
                        iconIv.setImageResource(R.drawable.zhanweitu);
                    }
                    // URLDecoder.decode throws IllegalArgumentException on a malformed % sequence,
                    // which the catch below does not handle.
                    nameTv.setText(URLDecoder.decode(data.getName(), "UTF-8"));
                    priceTv.setVisibility(View.GONE);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }


        }
    }
    /**
     * The last item gets no right margin, so gaps appear only between items: with three items,
     * positions 0 and 1 get 10 dp and position 2 gets 0.
     */
    private class GameOffenAdapter extends BaseRecyclerAdapter<GameInfo> {
        public GameOffenAdapter(Context context, List<GameInfo> list) {
            super(context, R.layout.item_yiyuan_hasdone, list);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, GameInfo data, int position) {
            ImageView imgIcon = (ImageView) holder.getView(R.id.gameIcon);
            TextView tvAppName = (TextView) holder.getView(R.id.tvAppName);
            LinearLayout ll_root = (LinearLayout) holder.getView(R.id.ll_root);
            // Padding and margins are reset on every bind because holders are reused for different
            // positions.
            ll_root.setPadding(0, DisplayUtil.dp2px(11f), 0, DisplayUtil.dp2px(10f));
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ll_root.getLayoutParams();
            // Layout params can be null before the item view is attached, in which case the margin
            // is left unchanged.
            if (null != layoutParams) {
                if (getDatas().size() - 1 == position) {
                    layoutParams.rightMargin = 0;
                } else {
                    layoutParams.rightMargin = DisplayUtil.dp2px(10f);
                }
            }
            ImageUtil.loadImg(mContext, data.getIconUrlSquare(), imgIcon);
            tvAppName.setText(data.getName());
            // The name is set but hidden, and each bind replaces the icon's layout params with a
            // fixed 40 by 40 dp size.
            tvAppName.setVisibility(View.GONE);
            imgIcon.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dp2px(40f), DisplayUtil.dp2px(40f)));
        }
    }
    @EventSubscribe(tags = "refresh_latest_play")
    private void reGetInitData(GameInfo gameInfo) {

    }


}
