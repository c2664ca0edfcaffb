// Stand-in for the cmgame mini-game platform SDK (not served by any registry): a plain game
// platform. It has a small built-in game list, opens a blank game screen (H5GameActivity, through
// the app's own TTAdUtils) and reports to the app's callbacks: the pick, the open/close state, the
// seconds the screen was open, the exit info, ad events and a local account id.
package com.cmcm.cmgame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.MoreGameActivity;
import com.cmcm.cmgame.ad.ttad.TTAdUtils;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.callback.ReportCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class CmGameSdk {
    private static final int GAME_STATE_OPEN = 1;
    private static final int GAME_STATE_CLOSED = 2;

    private static final List<GameInfo> sGames = builtInGames();

    private static Context sAppContext;
    private static CmGameAppInfo sAppInfo;
    private static IImageLoader sImageLoader;
    private static String sAccountId;

    private static IAppCallback sClickCallback;
    private static IGamePlayTimeCallback sPlayTimeCallback;
    private static IGameAdCallback sAdCallback;
    private static IGameAccountCallback sAccountCallback;
    private static IGameExitInfoCallback sExitInfoCallback;
    private static IGameStateCallback sStateCallback;

    private static final ReportCallback sReporter = new ReportCallback() {
        @Override
        public void onGameOpen(GameInfo gameInfo) {
            if (sStateCallback != null) {
                sStateCallback.gameStateCallback(GAME_STATE_OPEN);
            }
        }

        @Override
        public void onGameExit(GameInfo gameInfo, int playTimeInSeconds) {
            if (sPlayTimeCallback != null) {
                sPlayTimeCallback.gamePlayTimeCallback(gameInfo.getGameId(), playTimeInSeconds);
            }
            if (sExitInfoCallback != null) {
                JSONObject info = new JSONObject();
                try {
                    info.put("gameId", gameInfo.getGameId());
                    info.put("gameName", gameInfo.getName());
                    info.put("playTime", playTimeInSeconds);
                } catch (Exception e) {
                    // JSONObject.put only throws for non-finite numbers
                }
                sExitInfoCallback.gameExitInfoCallback(info.toString());
            }
            if (sStateCallback != null) {
                sStateCallback.gameStateCallback(GAME_STATE_CLOSED);
            }
        }
    };

    private static List<GameInfo> builtInGames() {
        String[][] games = {{"game_2048", "2048"}, {"game_xiaoxiaole", "消消乐"}, {"game_fangkuai", "俄罗斯方块"},
                {"game_tiaoyitiao", "跳一跳"}, {"game_tanchishe", "贪吃蛇"}, {"game_wuziqi", "五子棋"},
                {"game_feidao", "飞刀"}, {"game_taiqiu", "台球"}, {"game_xiangqi", "象棋"},
                {"game_nongchang", "开心小农场"}, {"game_xiaoxingxing", "疯狂消星星"}, {"game_diaodiaole", "开心钓钓乐"},
                {"game_liujiaoxiao", "开心六角消除"}, {"game_gangqinkuai", "钢琴块2"}, {"game_tiankong", "滚动的天空"},
                {"game_yangchengji", "娘娘养成记"}, {"game_caizi", "欢乐猜字"}};
        List<GameInfo> list = new ArrayList<>();
        for (String[] game : games) {
            list.add(new GameInfo(game[0], game[1]));
        }
        return Collections.unmodifiableList(list);
    }

    public static void initCmGameSdk(Application application, CmGameAppInfo appInfo, IImageLoader imageLoader, boolean debug) {
        sAppContext = application.getApplicationContext();
        sAppInfo = appInfo;
        sImageLoader = imageLoader;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static CmGameAppInfo getCmGameAppInfo() {
        return sAppInfo;
    }

    public static IImageLoader getImageLoader() {
        return sImageLoader;
    }

    public static List<GameInfo> getGameInfoList() {
        return sGames;
    }

    public static boolean hasGame(String gameId) {
        for (GameInfo game : sGames) {
            if (game.getGameId().equals(gameId)) {
                return true;
            }
        }
        return false;
    }

    /** The stand-in has no icons for its game classes; callers then use their own. */
    public static String getGameClassifyIcon(String type) {
        return "";
    }

    /** A local account: an id kept in preferences, reported to the account callback. */
    public static void initCmGameAccount() {
        if (sAccountId == null) {
            SharedPreferences sp = sAppContext == null ? null
                    : sAppContext.getSharedPreferences("cmgame_stand_in", Context.MODE_PRIVATE);
            sAccountId = sp == null ? null : sp.getString("account_id", null);
            if (sAccountId == null) {
                sAccountId = UUID.randomUUID().toString();
                if (sp != null) {
                    sp.edit().putString("account_id", sAccountId).apply();
                }
            }
        }
        final String loginInfo = "{\"userId\":\"" + sAccountId + "\"}";
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sAccountCallback != null) {
                sAccountCallback.onGameAccount(loginInfo);
            }
        });
    }

    public static void setGameClickCallback(IAppCallback callback) {
        sClickCallback = callback;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        sPlayTimeCallback = callback;
    }

    public static void setGameAdCallback(IGameAdCallback callback) {
        sAdCallback = callback;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        sExitInfoCallback = callback;
    }

    public static void setGameStateCallback(IGameStateCallback callback) {
        sStateCallback = callback;
    }

    /** The list is built in, so it is ready at once. */
    public static void setGameListReadyCallback(final IGameListReadyCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onGameListReady);
        }
    }

    public static void reportGameAdAction(String gameId, int adType, int action) {
        if (sAdCallback != null) {
            sAdCallback.onGameAdAction(gameId, adType, action);
        }
    }

    public static void startH5Game(GameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }
        if (sClickCallback != null) {
            sClickCallback.gameClickCallback(gameInfo.getName(), gameInfo.getGameId());
        }
        if (sAppContext == null) {
            Log.e("gamesdk_CmGameSdk", "startH5Game before initCmGameSdk: " + gameInfo.getGameId());
            return;
        }
        TTAdUtils.startGame(sAppContext, gameInfo, sReporter);
    }

    // The platform's own pages (challenge, points, lucky draw) open as blank game screens; they are
    // not games of the list, so no play time is reported for them. The flag is not used by them.
    public static void startChallenge(Activity activity, boolean flag) {
        H5GameActivity.showGameWithGameInfo(activity, new GameInfo("cmgame_challenge", "挑战赛"), null);
    }

    public static void startIntegral(Activity activity, boolean flag) {
        H5GameActivity.showGameWithGameInfo(activity, new GameInfo("cmgame_integral", "积分赛"), null);
    }

    public static void startLucky(Activity activity, boolean flag) {
        H5GameActivity.showGameWithGameInfo(activity, new GameInfo("cmgame_lucky", "幸运抽奖"), null);
    }

    public static void startMoreGame(Activity activity) {
        MoreGameActivity.start(activity);
    }
}
