/*
 * Fetches game lists over HTTP, parses them with Gson or org.json, and hands the results to caller
 * callbacks. getXianwanEasyData sends the fast-list request and, once that request has gone out,
 * always chains into getXianWanRecommendData, so a caller receives requestEasys first and then
 * requestRecommends and requestOver. getHaveTryGames merges a downloaded list with play times from
 * a caller-supplied JSON string and with SDK game info, then returns the most recent entries.
 * Empty or unparsable responses are reported through postXianwanData. When the stored wxFilter int
 * is 0, both list flows skip their usual request.
 */
package com.elraro.xueshengzhuan.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.google.gson.Gson;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.bean.GameNearestBean;
import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.entity.TmpNearestBean;
import com.elraro.xueshengzhuan.entity.XwPostData;
import com.elraro.xueshengzhuan.home.listener.GameRequestCallback;
import com.elraro.xueshengzhuan.home.listener.HastryGamesRequestCallback;
import com.elraro.xueshengzhuan.util.MD52;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.XianwanGameSortUtil;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeGameRequestHelper {

    /**
     * Passed as the argument to getXianWanRequestUrl for the recommend request; it is only read in
     * this file.
     */
    private static String xWRecommend = "-99";

    /**
     * Does nothing, and calls no callback, unless context is a live ActBase. The ActBase check is
     * also what makes the cast at the URL lookup below, and the cast inside
     * getXianWanRecommendData, succeed.
     */
    public static void getXianwanEasyData(final Context context, final BaseObj baseObj, final GameRequestCallback gameRequestCallback) {
        if (context != null
                && context instanceof ActBase
                && !(((Activity) context).isFinishing())) {
            // With wxFilter 0 the callback gets null rather than an empty list, and the flow goes
            // straight to the recommend step.
            if (baseObj.appContext.getInt("wxFilter") == 0) {
                if (gameRequestCallback != null) {
                    gameRequestCallback.requestEasys(null);
                }
                getXianWanRecommendData(context, gameRequestCallback);
                return;
            }
            final String xianWanRequestUrl = ((ActBase) context).getXianWanFastRequestUrl();
            NetRequestUtil.getInstance(context).get(0, xianWanRequestUrl, null, new HttpUtil.HttpRequestCallBack() {
                @Override
                public void onSuccess(String msg) {
                    // An empty body skips requestEasys entirely and falls through to the recommend
                    // request.
                    if (!TextUtils.isEmpty(msg)) {
                        GetXianWanEasyBean getXianWanEasyBean = null;
                        try {
                            getXianWanEasyBean = new Gson().fromJson(msg, GetXianWanEasyBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A missing or empty list sends the raw response to postXianwanData and
                        // moves on to the recommend step, so requestEasys is not called in this
                        // case.
                        if (getXianWanEasyBean == null || getXianWanEasyBean.getList() == null || getXianWanEasyBean.getList().size() == 0) {
                            postXianwanData(context, xianWanRequestUrl, msg);                           // 闲玩API报警
                            getXianWanRecommendData(context, gameRequestCallback);
                            return;
                        }

                        List<GetXianWanEasyBean.ItemsBean> itemsBean = getXianWanEasyBean.getList();
                        List<GetXianWanEasyBean.ItemsBean> xwGameList = new ArrayList<>();
                        if (itemsBean != null && itemsBean.size() > 0) {
                            // 加入闲玩游戏

                            xwGameList.clear();
                            // The list holds whatever XianwanGameSortUtil.sort returns, followed
                            // by every item of the original response in received order.
                            xwGameList.addAll(XianwanGameSortUtil.sort(baseObj, itemsBean));
                            xwGameList.addAll(itemsBean);
                        } else {
                            postXianwanData(context, xianWanRequestUrl, msg);                           // 闲玩API报警
                        }


                        if (gameRequestCallback != null) {
                            gameRequestCallback.requestEasys(xwGameList);
                        }
                    }
                    // Runs after a non-empty success and after an empty body; the onFail branch
                    // below chains the same way.
                    getXianWanRecommendData(context, gameRequestCallback);

                }

                @Override
                public void onFail(String reason) {
                    getXianWanRecommendData(context, gameRequestCallback);
                }
            });
        }
    }

    /**
     * Each path ends with exactly one requestOver call. With wxFilter 0 it fires before
     * requestRecommends(empty list); on success it fires after requestRecommends. The context must
     * be an ActBase for the cast below, which the only caller guarantees.
     */
    private static void getXianWanRecommendData(final Context context, final GameRequestCallback gameRequestCallback) {
        BaseObj baseObj = new BaseObj(context);             // context 不可能为null
        if (baseObj.appContext.getInt("wxFilter") == 0) {
            if (gameRequestCallback != null) {
                gameRequestCallback.requestOver();
            }
            if (gameRequestCallback != null) {
                gameRequestCallback.requestRecommends(new ArrayList<GetXianWanYouXiBean.ItemsBean>());
            }
            return;
        }

        final String xianWanRequestUrl = ((ActBase) context).getXianWanRequestUrl(xWRecommend);
        NetRequestUtil.getInstance(context).get(0, xianWanRequestUrl, null, new HttpUtil.HttpRequestCallBack() {
            @Override
            public void onSuccess(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    GetXianWanYouXiBean getXianWanYouXiBean = null;
                    try {
                        getXianWanYouXiBean = new Gson().fromJson(msg, GetXianWanYouXiBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null, missing or empty item list ends with requestOver and a report;
                    // requestRecommends is not called.
                    if (getXianWanYouXiBean == null || getXianWanYouXiBean.getItems() == null || getXianWanYouXiBean.getItems().size() == 0) {
                        if (gameRequestCallback != null) {
                            gameRequestCallback.requestOver();
                        }
                        postXianwanData(context, xianWanRequestUrl, msg);                           // 闲玩API报警
                        return;
                    }
                    // The copy holds the same ItemsBean objects, so the adname trimming below also
                    // shows up in AppContext.adGameList.
                    List<GetXianWanYouXiBean.ItemsBean> xianWanBeanByIntegral = new ArrayList<>(getXianWanYouXiBean.getItems());
                    Random random = new Random();

                    if (xianWanBeanByIntegral != null && xianWanBeanByIntegral.size() > 0) {
                        for (GetXianWanYouXiBean.ItemsBean itemsBean : xianWanBeanByIntegral) {
                            if (!TextUtils.isEmpty(itemsBean.getAdname())) {
                                // Keeps the text before the last dash, e.g. "Name-x1" becomes
                                // "Name". A name whose only dash is at index 0, or with no dash,
                                // is left as is.
                                int index = itemsBean.getAdname().lastIndexOf("-");
                                if (index > 0) {
                                    itemsBean.setAdname(itemsBean.getAdname().substring(0, index));
                                }
                            }
                        }
                    }

                    List<GetXianWanYouXiBean.ItemsBean> otherGameBeanNews = new ArrayList<>();
                    otherGameBeanNews.clear();
                    // With 7 items all 7 are kept in order. With 10 or more, exactly 10 are drawn
                    // without replacement, because each drawn entry is removed from the copy, and
                    // the size check guarantees the loop can finish.
                    if (xianWanBeanByIntegral.size() < 10) {                                   // 直接加入全部游戏
                        otherGameBeanNews.addAll(xianWanBeanByIntegral);
                    } else {                                                                   // 随机找10个
                        while (otherGameBeanNews.size() < 10) {
                            int index = random.nextInt(xianWanBeanByIntegral.size());
                            otherGameBeanNews.add(xianWanBeanByIntegral.get(index));
                            xianWanBeanByIntegral.remove(index);
                        }
                    }

                    if (gameRequestCallback != null) {
                        gameRequestCallback.requestRecommends(otherGameBeanNews);
                    }
                    // Stored after the random picks; those were removed from a copy, so this is the full list.
                    AppContext.adGameList = getXianWanYouXiBean.getItems();
                }
                // Also reached when the body was empty, so the caller still gets its end signal.
                if (gameRequestCallback != null) {
                    gameRequestCallback.requestOver();
                }
            }

            @Override
            public void onFail(String reason) {
                if (gameRequestCallback != null) {
                    gameRequestCallback.requestOver();
                }
            }
        });
    }

    /**
     * 获取试玩数据
     *
     * @param context
     * @param baseObj
     * @param responseString
     * @param hastryGamesRequestCallback
     */

    public static void getHaveTryGames(final Context context, final BaseObj baseObj, final String responseString, final HastryGamesRequestCallback hastryGamesRequestCallback) {
        // A null context returns without calling the callback. baseObj is dereferenced right
        // after, so it must be non-null.
        if (context == null) {
            return;
        }
        String imei = baseObj.appContext.getString("imei");
        String userId = baseObj.appContext.getString("UserId");
        if (baseObj.appContext.getBoolean("isnewuser")) {
            // e.g. UserId "123" becomes "xsz-123" for new users. The prefixed value is used both
            // in the hash and in the appsign parameter.
            userId = "xsz-" + userId;
        }
        // The MD5 covers these pieces concatenated in exactly this order, so changing the order or
        // any piece changes keycode.
        String key = MD52.GetMD5Code("YOUR_APP_ID" + imei + "2" + userId + "YOUR_APP_SECRET");
        final String requestUrl = "https://" + baseObj.appContext.getString("xwHost") + "/try/API/try_api_list.ashx?ptype=2&deviceid=" + imei + "&appid=YOUR_APP_ID" + "&appsign=" + userId + "&appsecret=YOUR_APP_SECRET&keycode=" + key + "&adlisttype=1";
        String xWUrl = requestUrl;
        // With wxFilter 0 the hand-built URL is replaced by the ActBase URL for "3", so the
        // context must be an ActBase here.
        if (baseObj.appContext.getInt("wxFilter") == 0) {
            xWUrl = ((ActBase) context).getXianWanRequestUrl("3");
        }

        final String finalXWUrl = xWUrl;
        NetRequestUtil.getInstance(context).get(0, xWUrl, null, new HttpUtil.HttpRequestCallBack() {
            @Override
            public void onSuccess(String msg) {
                List<GameNearestBean> gameNearestBeanList = new ArrayList<>();
                List<GetXianWanYouXiBean.ItemsBean> itemsBeanList = new ArrayList<>();
                try {
                    // Any parse error leaves the list empty. That includes a null bean, whose
                    // getItems call throws and is caught. A null getItems result is replaced just
                    // below.
                    GetXianWanYouXiBean getXianWanYouXiBean = new Gson().fromJson(msg, GetXianWanYouXiBean.class);
                    itemsBeanList = getXianWanYouXiBean.getItems();
                } catch (Exception e) {
                }
                // An empty download is reported but not fatal: processing continues, and the
                // result can still hold SDK games.
                if (itemsBeanList == null || itemsBeanList.size() == 0) {
                    postXianwanData(context, finalXWUrl, msg);
                }
                if (itemsBeanList == null) {
                    itemsBeanList = new ArrayList<>();
                }
                // 加入闲玩游戏信息
                try {
                    // responseString must be a JSON object. A parse error, or a gameNearestInfos
                    // or webpageNearestInfo entry lacking its id or lastTime, throws
                    // JSONException, and the callback then gets null.
                    JSONObject testTryJsonObject = new JSONObject(responseString);
                    List<TmpNearestBean> tmpNearestBeanList = new ArrayList<>();
                    JSONArray tmpNearestBeans_for_adgame = testTryJsonObject.optJSONArray("gameNearestInfos");
                    if (tmpNearestBeans_for_adgame != null && tmpNearestBeans_for_adgame.length() > 0) {
                        for (int i = 0; i < tmpNearestBeans_for_adgame.length(); i++) {
                            JSONObject tmpNearestBeanJson = tmpNearestBeans_for_adgame.getJSONObject(i);
                            TmpNearestBean temBean = new TmpNearestBean();
                            temBean.setAdid(tmpNearestBeanJson.getString("adid"));
                            temBean.setLastTime(tmpNearestBeanJson.getLong("lastTime"));

                            tmpNearestBeanList.add(temBean);
                        }
                    }

                    // Every downloaded item becomes a type 1 entry. Its lastTime is 0 unless an
                    // entry in gameNearestInfos has the same adid, and the first match wins.
                    for (GetXianWanYouXiBean.ItemsBean bean : itemsBeanList) {
                        GameNearestBean gameNearestBean = new GameNearestBean();
                        gameNearestBean.setType(1);
                        gameNearestBean.setImgurl(bean.getImgurl());
                        gameNearestBean.setLastTime(0);
                        gameNearestBean.setObj(bean);
                        if (tmpNearestBeanList.size() > 0) {
                            for (TmpNearestBean nearestBean : tmpNearestBeanList) {
                                if (bean.getAdid().equals(nearestBean.getAdid())) {
                                    gameNearestBean.setLastTime(nearestBean.getLastTime());
                                    break;
                                }
                            }
                        }
                        gameNearestBeanList.add(gameNearestBean);
                    }

                    // The same list is reused for the webpage entries, which are keyed by gameId
                    // instead of adid.
                    tmpNearestBeanList.clear();
                    JSONArray tmpNearestBeans_for_webgame = testTryJsonObject.optJSONArray("webpageNearestInfo");
                    if (tmpNearestBeans_for_webgame != null && tmpNearestBeans_for_webgame.length() > 0) {
                        for (int i = 0; i < tmpNearestBeans_for_webgame.length(); i++) {
                            JSONObject tmpNearestBeanJson = tmpNearestBeans_for_webgame.getJSONObject(i);
                            TmpNearestBean temBean = new TmpNearestBean();
                            temBean.setGameId(tmpNearestBeanJson.getString("gameId"));
                            temBean.setLastTime(tmpNearestBeanJson.getLong("lastTime"));

                            tmpNearestBeanList.add(temBean);
                        }
                    }

                    // 加入云游戏信息
                    if (tmpNearestBeanList.size() > 0) {
                        // Only webpage entries whose gameId matches an SDK game produce a type 2
                        // entry; unmatched ones are dropped.
                        List<GameInfo> allGameList = CmGameSdk.getGameInfoList();
                        if (allGameList != null && allGameList.size() > 0) {
                            for (TmpNearestBean nearestBean : tmpNearestBeanList) {
                                for (GameInfo gameInfo : allGameList) {
                                    if (nearestBean.getGameId().equals(gameInfo.getGameId())) {
                                        GameNearestBean gameNearestBean = new GameNearestBean();
                                        gameNearestBean.setType(2);
                                        gameNearestBean.setImgurl(gameInfo.getIconUrlSquare());
                                        gameNearestBean.setLastTime(nearestBean.getLastTime());
                                        gameNearestBean.setObj(gameInfo);
                                        gameNearestBeanList.add(gameNearestBean);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Sorts by lastTime, newest first, e.g. 5, 0, 9 becomes 9, 5, 0.
                    // Collections.sort is stable, so ties keep insertion order: type 1 in response
                    // order, then type 2. Never-played type 1 entries (time 0) sink to the end.
                    Collections.sort(gameNearestBeanList, new Comparator<GameNearestBean>() {
                        @Override
                        public int compare(GameNearestBean o1, GameNearestBean o2) {
                            if (o1.getLastTime() > o2.getLastTime()) {                  // 最近时间在前
                                return -1;
                            } else if (o1.getLastTime() < o2.getLastTime()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    List<GameNearestBean> finalGameNearestList = new ArrayList<>();
                    if (gameNearestBeanList.size() > 0) {
                        finalGameNearestList.clear();
                        // nearestSize is read only when there is at least one entry, so an empty
                        // result yields an empty list rather than null. With 6 entries and takeNum
                        // 4 the first 4 are kept; with 3 entries all 3 are kept.
                        int takeNum = testTryJsonObject.getInt("nearestSize");        // 最近游戏的个数
                        if (gameNearestBeanList.size() > takeNum) {
                            finalGameNearestList.addAll(gameNearestBeanList.subList(0, takeNum));
                        } else {
                            finalGameNearestList.addAll(gameNearestBeanList);
                        }
                    }
                    if (hastryGamesRequestCallback != null) {
                        hastryGamesRequestCallback.requestOver(finalGameNearestList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (hastryGamesRequestCallback != null) {
                        hastryGamesRequestCallback.requestOver(null);
                    }
                }
            }

            @Override
            public void onFail(String reason) {
                // A network failure reports null, the same as a JSON error, unlike the empty list
                // above.
                if (hastryGamesRequestCallback != null) {
                    hastryGamesRequestCallback.requestOver(null);
                }
            }
        });
    }

    /**
     * 上传闲玩数据
     * @param context
     * @param url
     * @param data
     */
    public static void postXianwanData(Context context, String url, String data) {
        // Wraps the request URL and the raw response text in XwPostData and posts it as JSON to a
        // relative path. Nothing is returned to the caller; every outcome is only logged, so
        // callers continue without waiting.
        XwPostData xwPostData = new XwPostData();
        xwPostData.setUrl(url);
        xwPostData.setData(data);
        String jsonData = new Gson().toJson(xwPostData);

        NetRequestUtil.getInstance(context).postByJson("/open/test/xianwan", jsonData, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String msg) {
                MyLog.e("api/xw:" + msg);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                MyLog.e("api/xw:" + msg);
            }

            @Override
            public void onNetError(String reason) {
                MyLog.e("api/xw:" + reason);
            }
        });
    }

}
