/*
 * Connects the mini-game SDK to the app's coin rewards. One instance registers itself for every
 * SDK callback, and those callbacks share its fields. A game click posts startGame and keeps the
 * returned signalling. When the reported play time reaches giveGoldenLimitTime, endGame returns a
 * coin amount that is shown in a GoldenRecriveDialog; a reward ad from that dialog, or dismissing
 * it, calls rewardGoldenByWatchAd, which posts pick/coin and adds the coins to the local totals.
 * In-game reward-ad events report to the server, replace signalling, and schedule a short run of
 * custom toasts through InnerHanlder.
 */
package com.elraro.xueshengzhuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGameListReadyCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.cmcm.cmgame.IGameStateCallback;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.dialog.BaseDialog;
import com.elraro.xueshengzhuan.dialog.GoldenRecriveDialog;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.AppManager;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.PlayAdVideoUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class MiniGamesHelper implements IAppCallback, IGamePlayTimeCallback, IGameAdCallback, IGameAccountCallback, IGameExitInfoCallback, IGameStateCallback, IGameListReadyCallback {

    /**
     * Activity given at construction and used as the Context for the fixed-params, signing and
     * network utilities; dialogs use whichever activity is current when play time is reported.
     */
    private Activity      mContent;
    public  BaseObj       baseObj;
    InnerHanlder mInnerHanlder;
    /**
     * Server value from startGame, sent with endGame, pick/coin and reportEvent; each successful
     * reportEvent reply replaces it. While it is empty, gamePlayTimeCallback stops before endGame
     * and onGameAdAction skips its report, so a game click must succeed first.
     */
    private String        signalling;
    /**
     * Game last matched in gameClickCallback; it stays set across clicks and is what
     * refreshLatestPlay posts.
     */
    private GameInfo      gameInfoInner;

    /**
     * Coin total set by the host and raised by each successful pick/coin reply; its new value is
     * what the set_golden event carries.
     */
    private            int        myAvailableGolden;
    GoldenRecriveDialog goldenRecriveDialog;

    /**
     * Cleared each time a new reward dialog is built, so each dialog allows one payout request.
     */
    boolean handlerGiveDouble;

    /**
     * Minimum play time in seconds for a reward: with 30, a report of 29 seconds only shows the
     * too-short toast, while 30 goes on to endGame.
     */
    private int giveGoldenLimitTime;


    /**
     * Picks the ad ids in startGame; rewardGoldenByWatchAd uses its own local Random.
     */
    Random random = new Random();

    /**
     * 小游戏id的集合
     */
    private List<String> rankGameIds;

    /**
     * Toasts shown by InnerHanlder in the current run; wraps to 0 after the fourth.
     */
    private int  toastCount = 0;

    public MiniGamesHelper(Activity mContent, BaseObj baseObj, int gl) {
        this.mContent = mContent;
        this.baseObj = baseObj;
        giveGoldenLimitTime = gl;
        // The handler holds this helper weakly, so pending toast messages do not keep it
        // reachable.
        mInnerHanlder = new InnerHanlder(this);
        // Callbacks are registered at construction, so SDK events can arrive as soon as this
        // returns.
        initGame();
    }

    /**
     * Copies into a fresh list, so later changes to the caller's list are not seen; null keeps the
     * current list.
     */
    public void setRankGameIds(List<String> rankGameIds) {
        if (rankGameIds != null) {
            this.rankGameIds = new ArrayList<>();
            this.rankGameIds.addAll(rankGameIds);
        }
    }

    public void setMyAvailableGolden(int availableGolden) {
        myAvailableGolden = availableGolden;
    }

    public void setGiveGoldenLimitTime(int giveGoldenLimitTime) {
        this.giveGoldenLimitTime = giveGoldenLimitTime;
    }

    /**
     * Registers this one instance for every SDK callback, so the click, play-time and ad events
     * below all share the fields of this helper. The platform keeps one of each, so it is called
     * again when this helper starts a game or its screen resumes.
     */
    void initGame() {
        CmGameSdk.initCmGameAccount();
        CmGameSdk.setGameClickCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        CmGameSdk.setGameAdCallback(this);
        CmGameSdk.setGameAccountCallback(this);
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGameStateCallback(this);
        CmGameSdk.setGameListReadyCallback(this);
    }

    @Override
    public void gameClickCallback(String gameName, String gameId) {
        MyLog.e("cmgamesdk_Main2Activity", gameId + "----" + gameName);

        List<GameInfo> gameInfoList = CmGameSdk.getGameInfoList();

        // If several entries share the id, the last one wins; a miss leaves the previously matched
        // game in place.
        for (GameInfo info : gameInfoList) {
            if (info.getGameId().equals(gameId)) {
                gameInfoInner = info;
            }
        }
        // Null only when no game has ever matched; then no startGame request is sent.
        if (gameInfoInner == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.putAll(FixedParamsUtil.getInstance(mContent).getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        params.put("gameId", gameId);
        params.put("gameName", gameName);
        params.put("gameIcon", gameInfoInner.getIconUrlSquare());
        params.put("gameExtra", gameInfoInner.toString());

        // The sign is computed over all other params before it is added. If signing throws, the
        // request still goes out without a sign; the same holds for every request below.
        try {
            String sign = SignUtil.mapToString(mContent, params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetRequestUtil.getInstance(mContent).post(1, "/api/webpage/startGame", params, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                MyLog.e(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Stores the server's signalling for the later endGame and payout calls; a
                    // reply without it is ignored and the old value stays.
                    signalling = jsonObject.getString("signalling");
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(int code, String errorStr) {

            }

            @Override
            public void onNetError(String netError) {

            }
        });
    }

    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        MyLog.e("cmgamesdk_Main2Activity", "play game ：" + gameId + " , playTimeInSeconds : " + playTimeInSeconds);

        // Posted before the time check, so even a too-short session refreshes the latest-played
        // list.
        refreshLatestPlay();

        if (playTimeInSeconds < giveGoldenLimitTime) {
            baseObj.showToast("时间不足" + giveGoldenLimitTime + "秒无法获得奖励");
            return;
        }
        if (Tool.isEmptyNull(signalling)) {
            MyLog.e("signalling is null");
            return;
        }
        // Captured before the network call, so the dialog attaches to the activity that was in
        // front when play time came in; if it is null, no dialog is shown and no payout is
        // requested.
        Activity activity = AppManager.currentActivity();
        HashMap<String, String> params = new HashMap<>();
        params.putAll(FixedParamsUtil.getInstance(mContent).getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        params.put("gameId", gameId);
        params.put("signalling", signalling);
        params.put("gameTime", String.valueOf(playTimeInSeconds));

        try {
            String sign = SignUtil.mapToString(mContent, params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetRequestUtil.getInstance(mContent).post(1, "/api/webpage/endGame", params, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                MyLog.e(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int coin = jsonObject.getInt("coin");
                    if (activity != null) {
                        // A fresh dialog gets a cleared guard, so this dialog can make one payout
                        // request.
                        handlerGiveDouble = false;
                        goldenRecriveDialog = new GoldenRecriveDialog(activity, coin);
                        goldenRecriveDialog.setSureCallback(new BaseDialog.SureCallback() {
                            @Override
                            public void sure(int which, Bundle data) {
                                // which 2 makes the dialog cancelable; which 1 plays a reward
                                // video and, when the video callback fires, requests the doubled
                                // payout.
                                if (which == 2) {
                                    goldenRecriveDialog.setCanceledOnTouchOutside(false);
                                    goldenRecriveDialog.setCancelable(true);
                                } else if (which == 1) {
                                    // Default code id, replaced when the app context holds a
                                    // non-empty video_ad_double_xuebi.
                                    String codeId = "YOUR_AD_CODE_ID";
                                    if (!Tool.isEmptyNull(baseObj.appContext.getString("video_ad_double_xuebi"))) {
                                        codeId = baseObj.appContext.getString("video_ad_double_xuebi");
                                    }
                                    PlayAdVideoUtil.getInstance().playRewardAdVideo(activity, 0, 1, codeId, () -> {
                                        rewardGoldenByWatchAd(gameId, true, playTimeInSeconds);
                                    });
                                }
                            }
                        });
                        // Starts non-cancelable, so the back key cannot dismiss it until a which-2
                        // click enables cancel.
                        goldenRecriveDialog.setCancelable(false);
                        goldenRecriveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissing always requests the plain payout. If the doubled
                                // payout was already requested, handlerGiveDouble is true and this
                                // call returns at once.
                                goldenRecriveDialog = null;
                                rewardGoldenByWatchAd(gameId, false, playTimeInSeconds);
                            }
                        });

                        goldenRecriveDialog.show();
                    }
                } catch (Exception e) {
                    MyLog.e("gamePlayTimeCallback", e.getLocalizedMessage());
                }
            }

            @Override
            public void onFail(int code, String errorStr) {
                MyLog.e("gamePlayTimeCallback", "code:" + code + " error:" + errorStr);
                // Only endGame failures reach the user as a toast; startGame and reportEvent
                // failures are silent.
                baseObj.showToast(errorStr);
            }

            @Override
            public void onNetError(String netError) {
                MyLog.e("gamePlayTimeCallback", netError);
            }
        });
    }

    /**
     * 刷新最新游戏
     */
    private void refreshLatestPlay(){
        // Posts gameInfoInner, which is null if no game has matched yet, or the last clicked game.
        XSZEventBus.getDefault().post("refresh_latest_play",gameInfoInner);
    }


    /**
     * @param gameId
     * @param givedouble 是否给翻倍 取决于看广告
     */
    final void rewardGoldenByWatchAd(String gameId, boolean givedouble, int gameTime) {
        // Guard against paying twice for one dialog. It is set as soon as a payout is requested
        // and cleared if that request fails, so only a failed reply lets a later call try again.
        if (handlerGiveDouble) {
            return;
        }
        handlerGiveDouble = true;
        Random random = new Random();
        HashMap<String, String> map = new HashMap<>();
        map.putAll(FixedParamsUtil.getInstance(mContent).getFixedParams());
        map.put("token", baseObj.appContext.getString("token"));
        map.put("gameId", gameId);
        map.put("gameTime", String.valueOf(gameTime));
        map.put("signalling", signalling);
        // complex is a random value from 1 to 1000000 for a doubled payout and 0 for a plain one;
        // nextInt(1000000) gives 0 to 999999, and the +1 keeps it above zero.
        map.put("complex", givedouble ? String.valueOf(random.nextInt(1000000) + 1) : "0");
        MyLog.e("rewardGoldenByWatchAd:" + signalling);
        try {
            String sign = SignUtil.mapToString(mContent, map);
            map.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetRequestUtil.getInstance(mContent).post(1, "/api/webpage/pick/coin", map, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                MyLog.e(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int coin = jsonObject.getInt("coin");
                    // Updates the dialog only for a doubled payout while it is still open;
                    // onDismiss nulls the field, so replies that arrive later skip this step.
                    if (givedouble && goldenRecriveDialog != null) {
                        goldenRecriveDialog.setWatchButton(coin);
                        goldenRecriveDialog.setMyglod(coin);
                    }
                    // Stays set after success, so the dismiss that follows a doubled payout does
                    // not pay again.
                    handlerGiveDouble = true;

                    // Coins go to both the helper total and the stored user's available and total
                    // balances; set_golden carries the helper total, e.g. 500 plus a 40-coin reply
                    // posts 540.
                    myAvailableGolden += coin;
                    User user = baseObj.appContext.getUser_2();
                    if (user != null) {
                        user.setAvailableGolden(user.getAvailableGolden() + coin);
                        user.setTotalGolden(user.getTotalGolden() + coin);
                        baseObj.appContext.updateUser(user);
                    }
                    XSZEventBus.getDefault().post("set_golden", myAvailableGolden);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(int code, String errorStr) {
                // Clears the guard so a later call, such as the dismiss after a failed doubled
                // request, can try again.
                handlerGiveDouble = false;
            }

            @Override
            public void onNetError(String netError) {
                handlerGiveDouble = false;
            }
        });
    }

    @Override
    public void onGameAdAction(String gameId, int adType, int action) {
        MyLog.e("cmgamesdk_Main2Activity", "onGameAdAction gameId: " + gameId + " adType: " + adType + " adAction: " + action);
        // adType 1 with action 1 starts the toast run and reports event 10; adType 1 with action 3
        // cancels any pending toasts.
        if (adType == 1 && action == 1) {
            // Scheduled before the signalling check, so the toasts run even when no report is
            // sent.
            mInnerHanlder.sendEmptyMessageDelayed(1, 10 * 1000);
            if (Tool.isEmptyNull(signalling)) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.putAll(FixedParamsUtil.getInstance(mContent).getFixedParams());
            map.put("token", baseObj.appContext.getString("token"));
            map.put("signalling", signalling);
            map.put("gameId", gameId);
            map.put("event", "10");
            try {
                String sign = SignUtil.mapToString(mContent, map);
                map.put("sign", sign);
            } catch (Exception e) {
                e.printStackTrace();
            }

            NetRequestUtil.getInstance(mContent).post(1, "/api/webpage/reportEvent", map, new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String data) {
                    MyLog.e(data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Each successful report replaces signalling, so later payout calls send
                        // the newest value.
                        signalling = jsonObject.getString("signalling");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFail(int code, String errorStr) {

                }

                @Override
                public void onNetError(String netError) {

                }
            });
        } else if (adType == 1 && action == 3) {
            // Removes every pending message and ends the toast run. toastCount is not reset here,
            // so a run stopped after two toasts lets the next run show only two.
            mInnerHanlder.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onGameAccount(String s) {
        MyLog.e("cmgamesdk_Main2Activity", "onGameAccount loginInfo: " + s);
    }

    @Override
    public void gameStateCallback(int i) {

    }

    @Override
    public void onGameListReady() {

    }

    @Override
    public void gameExitInfoCallback(String s) {
        MyLog.e("cmgamesdk_Main2Activity", "exit game info ：" + s);
    }


    /**
     * Shows one custom toast per message and reschedules itself. The first toast comes 10 s after
     * the ad action, then one every 3800 ms: four in all, at 10, 13.8, 17.6 and 21.4 s, before
     * toastCount wraps to 0 and the chain stops. It does nothing once the helper has been
     * collected.
     */
    private static class InnerHanlder extends Handler {
        WeakReference<MiniGamesHelper> miniGamesHelperWeakReference;

        InnerHanlder(MiniGamesHelper helper) {
            miniGamesHelperWeakReference = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (miniGamesHelperWeakReference.get() != null) {
                miniGamesHelperWeakReference.get().baseObj.showCustomToast(1);
                miniGamesHelperWeakReference.get().toastCount++;
                if(miniGamesHelperWeakReference.get().toastCount>=4){
                    miniGamesHelperWeakReference.get().toastCount = 0;
                }else {
                    sendEmptyMessageDelayed(1, 3800);
                }

            }
        }
    }


    /**
     * Null info does nothing; an id the SDK does not have shows a toast instead.
     */
    public void startGame(GameInfo gameInfo){
        if (gameInfo != null) {
            if (CmGameSdk.hasGame(gameInfo.getGameId())) {
                if(null!=CmGameSdk.getCmGameAppInfo()){
                    // When both app info and TT info exist, each launch picks one reward-video id,
                    // one interaction id and one banner id at random from the AppContext arrays
                    // and writes them into the SDK's TT info.
                    String rewardVideoId1 = AppContext.gameRewardIds[random.nextInt(AppContext.gameRewardIds.length)];
                    String interactionId1 = AppContext.gameExpressInteractionIds[random.nextInt(AppContext.gameExpressInteractionIds.length)];
                    CmGameAppInfo.TTInfo ttInfo = CmGameSdk.getCmGameAppInfo().getTtInfo();
                    if(null!=ttInfo){
                        ttInfo.setRewardVideoId(rewardVideoId1);
                        ttInfo.setExpressInteractionId(interactionId1);
                        String bannerId1 = AppContext.gameExpressBannerIds[random.nextInt(AppContext.gameExpressBannerIds.length)];
                        ttInfo.setExpressBannerId(bannerId1);
                    }
                }
                initGame();
                CmGameSdk.startH5Game(gameInfo);
            } else {
                baseObj.showToast("该游戏不存在");
            }
        }
    }

    public void destory() {
    }

}
