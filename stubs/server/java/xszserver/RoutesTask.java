// Part of the server replacement (see StubServer): the paths of jobs area 4 task tab (sign-in and its reward videos, daily and newcomer tasks, ad and share tasks).
package xszserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.UUID;

final class RoutesTask {

    private RoutesTask() {
    }

    static void install(StubServer s) {
        s.route("/api/task/center/data", req -> center(s, req.user()));
        s.route("/api/sign/share/data", req -> {
            req.user();
            return s.local(s.seedObject("task_signShare"));
        });
        s.route("/api/sign/opt", req -> {
            JsonObject st = state(req.user());
            JsonObject d = new JsonObject();
            // One sign-in a day: a second one the same day earns nothing (the app credits only point > 0).
            if (today().equals(str(st, "signDate"))) {
                d.addProperty("point", 0);
                return d;
            }
            JsonArray list = s.seedObject("task_center").getAsJsonArray("signList");
            int day = st.get("signDay").getAsInt();
            int point = list.get(Math.min(day, list.size() - 1)).getAsInt();
            st.addProperty("signDay", day + 1);
            st.addProperty("signDate", today());
            req.user().credit(point, "签到", "sign");
            d.addProperty("point", point);
            return d;
        });
        s.route("/api/video/ad/start", req -> signal(video(s, req.user())));
        s.route("/api/video/ad/end", req -> {
            StubServer.User u = req.user();
            JsonObject video = video(s, u);
            // A watched video counts once, with the token its start gave.
            if (req.param("signalling").isEmpty() || !req.param("signalling").equals(str(video, "signalling"))) {
                throw new StubServer.ApiError(0, "视频未开始");
            }
            video.remove("signalling");
            video.addProperty("count", video.get("count").getAsInt() + 1);
            int point = s.seedObject("task_center").get("videoAdPoint").getAsInt();
            u.credit(point, "看视频领奖励", "video");
            JsonObject d = new JsonObject();
            d.addProperty("point", point);
            return d;
        });
        s.route("/api/daily/share/data", req -> {
            req.user();
            return s.local(s.seedObject("task_dailyShare"));
        });
        s.route("/api/daily/report", req -> signal(daily(s, req.user(), req.intParam("type", 0))));
        s.route("/api/daily/pick", req -> {
            StubServer.User u = req.user();
            int type = req.intParam("type", 0);
            JsonObject item = daily(s, u, type);
            JsonObject def = dailyDef(s, type);
            if (item.get("status").getAsInt() == 1) {
                throw new StubServer.ApiError(0, "该奖励已领取");
            }
            int count = item.get("count").getAsInt();
            int limit = def.get("limitCount").getAsInt();
            if (type == 20000 || type == 20001) {
                // A round of the video / mini-program task counts only with the token /api/daily/report gave.
                if (req.param("signalling").isEmpty() || !req.param("signalling").equals(str(item, "signalling"))) {
                    throw new StubServer.ApiError(0, "任务未开始");
                }
                item.remove("signalling");
                count++;
                item.addProperty("count", count);
                if (count >= limit) {
                    item.addProperty("status", 1);
                }
            } else if (count < limit) {
                throw new StubServer.ApiError(0, "任务未完成");
            } else {
                item.addProperty("status", 1);
            }
            int point = def.get("point").getAsInt();
            int coin = def.get("coin").getAsInt();
            if (point > 0) {
                u.credit(point, def.get("title").getAsString(), "daily");
            }
            u.coin += coin;
            JsonObject d = new JsonObject();
            d.addProperty("count", count);
            d.addProperty("point", point);
            d.addProperty("coin", coin);
            return d;
        });
        s.route("/api/newcomer/invite/code", req -> {
            StubServer.User u = req.user();
            String code = req.param("inviteId").trim();
            StubServer.User inviter = code.matches("\\d{1,9}") ? s.user(Integer.parseInt(code)) : null;
            if (!u.referer.isEmpty()) {
                throw new StubServer.ApiError(0, "您已填写过邀请码");
            }
            if (inviter == null) {
                throw new StubServer.ApiError(0, "邀请码不存在");
            }
            if (inviter == u) {
                throw new StubServer.ApiError(0, "不能填写自己的邀请码");
            }
            u.referer = code;
            count(s, inviter, 10006);
            return newcomerReward(s, u, 100101);
        });
        s.route("/api/newcomer/read/guide", req -> newcomerReward(s, req.user(), 100104));
        s.route("/api/newcomer/earn/twenty", req -> {
            StubServer.User u = req.user();
            if (u.totalPoint < newcomerDef(s, 100105).get("limitPoint").getAsInt()) {
                throw new StubServer.ApiError(0, "累计收益未达到领取条件");
            }
            return newcomerReward(s, u, 100105);
        });
        s.route("/api/view/ad/read/data", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("count", reads(req.user(), req.param("viewAdId")));
            return d;
        });
        s.route("/api/view/ad/read", req -> {
            StubServer.User u = req.user();
            viewAd(s, req.intParam("viewAdId", -1));
            adState(u).addProperty("read_" + req.param("viewAdId"), reads(u, req.param("viewAdId")) + 1);
            return new JsonObject();
        });
        s.route("/api/view/ad/pick", req -> {
            StubServer.User u = req.user();
            String id = req.param("viewAdId");
            JsonObject ad = viewAd(s, req.intParam("viewAdId", -1));
            JsonObject ads = adState(u);
            if (ads.has("picked_" + id)) {
                throw new StubServer.ApiError(0, "该奖励已领取");
            }
            // A read-page ad pays once its reads reach its count; the other actions pay when done.
            if (ad.get("type").getAsInt() == 1 && reads(u, id) < ad.get("count").getAsInt()) {
                throw new StubServer.ApiError(0, "阅读次数不足");
            }
            ads.addProperty("picked_" + id, true);
            int point = ad.get("point").getAsInt();
            u.credit(point, ad.get("title").getAsString(), "viewAd");
            JsonObject news = daily(s, u, 20003);
            news.addProperty("count", news.get("count").getAsInt() + 1);
            JsonObject d = new JsonObject();
            d.addProperty("point", point);
            return d;
        });
        s.route("/api/task/data", req -> {
            StubServer.User u = req.user();
            JsonArray all = s.seedArray("task_shareTasks");
            int size = s.seed.get("task_sharePageSize").getAsInt();
            int page = Math.max(1, req.intParam("pageIndex", 1));
            JsonArray records = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                JsonObject r = all.get(i).getAsJsonObject();
                // A shared article's link names its sharer (see /pages/task_article.html).
                if (!str(r, "shareUrl").isEmpty()) {
                    r.addProperty("shareUrl", str(r, "shareUrl") + "&userId=" + u.id);
                }
                records.add(r);
            }
            JsonObject info = new JsonObject();
            info.addProperty("hasMore", page * size < all.size() ? 1 : 0);
            info.add("recordList", records);
            JsonObject d = new JsonObject();
            d.add("pageInfo", info);
            return s.local(d);
        });
        // A reader opens an article a user shared: the sharer's 完成分享任务 row counts it.
        s.route("/pages/task_article.html", req -> {
            StubServer.User sharer = s.user(req.intParam("userId", 0));
            if (sharer != null) {
                count(s, sharer, 10004);
            }
            return new StubServer.RawReply("text/html; charset=utf-8", RoutesMoney.page("pages/task_article.html"));
        });
    }

    static String today() {
        return LocalDate.now().toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The user's task state: sign-in, today's daily items, newcomer items, ad reads. */
    static JsonObject state(StubServer.User u) {
        synchronized (u.data) {
            return u.data.computeIfAbsent("task", k -> {
                JsonObject o = new JsonObject();
                o.addProperty("signDay", 0);
                o.add("newcomer", new JsonObject());
                o.add("ads", new JsonObject());
                return o;
            });
        }
    }

    /** Gives a video or daily row a fresh signalling token, which its end or pick must bring back; the reply carries it. */
    private static JsonObject signal(JsonObject item) {
        String signalling = UUID.randomUUID().toString().replace("-", "");
        item.addProperty("signalling", signalling);
        JsonObject d = new JsonObject();
        d.addProperty("signalling", signalling);
        return d;
    }

    /** Today's sign reward videos ({count, signalling}); none past maxVideoAdCount credited ones. */
    private static JsonObject video(StubServer s, StubServer.User u) throws StubServer.ApiError {
        JsonObject st = state(u);
        if (!today().equals(str(st, "videoDate"))) {
            st.addProperty("videoDate", today());
            JsonObject video = new JsonObject();
            video.addProperty("count", 0);
            st.add("video", video);
        }
        JsonObject video = st.getAsJsonObject("video");
        if (video.get("count").getAsInt() >= s.seedObject("task_center").get("maxVideoAdCount").getAsInt()) {
            throw new StubServer.ApiError(0, "今日视频次数已用完");
        }
        return video;
    }

    private static JsonObject dailyDef(StubServer s, int type) throws StubServer.ApiError {
        for (JsonElement e : s.seedObject("task_center").getAsJsonArray("dailyTypeInfos")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(0, "任务不存在");
    }

    /** Today's state of a daily item ({count, status, signalling}); a new day starts from zero. */
    static JsonObject daily(StubServer s, StubServer.User u, int type) throws StubServer.ApiError {
        dailyDef(s, type);
        JsonObject st = state(u);
        if (!today().equals(str(st, "dailyDate"))) {
            st.addProperty("dailyDate", today());
            st.add("daily", new JsonObject());
        }
        JsonObject daily = st.getAsJsonObject("daily");
        if (!daily.has(String.valueOf(type))) {
            JsonObject item = new JsonObject();
            item.addProperty("count", 0);
            item.addProperty("status", 0);
            daily.add(String.valueOf(type), item);
        }
        return daily.getAsJsonObject(String.valueOf(type));
    }

    /** One more of a daily item's events today (an invite, a share read, a game, a task): the row can be claimed at limitCount. */
    static void count(StubServer s, StubServer.User u, int type) throws StubServer.ApiError {
        JsonObject item = daily(s, u, type);
        item.addProperty("count", item.get("count").getAsInt() + 1);
    }

    private static JsonObject newcomerDef(StubServer s, int type) {
        for (JsonElement e : s.seedObject("task_center").getAsJsonArray("newcomerDataMetaInfos")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no newcomer item " + type);
    }

    /** Grants a newcomer item's one-time reward. */
    private static Object newcomerReward(StubServer s, StubServer.User u, int type) throws StubServer.ApiError {
        JsonObject done = state(u).getAsJsonObject("newcomer");
        if (done.has(String.valueOf(type))) {
            throw new StubServer.ApiError(0, "该奖励已领取");
        }
        done.addProperty(String.valueOf(type), 1);
        int point = newcomerDef(s, type).get("point").getAsInt();
        u.credit(point, newcomerDef(s, type).get("title").getAsString(), "newcomer");
        JsonObject d = new JsonObject();
        d.addProperty("point", point);
        return d;
    }

    private static JsonObject adState(StubServer.User u) {
        return state(u).getAsJsonObject("ads");
    }

    private static int reads(StubServer.User u, String id) {
        JsonElement e = adState(u).get("read_" + id);
        return e == null ? 0 : e.getAsInt();
    }

    private static JsonObject viewAd(StubServer s, int id) throws StubServer.ApiError {
        for (JsonElement e : s.seedObject("viewAd").getAsJsonArray("viewAds")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(0, "广告不存在");
    }

    private static JsonElement center(StubServer s, StubServer.User u) throws StubServer.ApiError {
        JsonObject seed = s.seedObject("task_center");
        JsonObject st = state(u);
        JsonObject d = new JsonObject();
        JsonObject sign = new JsonObject();
        sign.addProperty("signDay", st.get("signDay").getAsInt());
        sign.addProperty("status", today().equals(str(st, "signDate")) ? 1 : 0);
        sign.addProperty("posType", seed.get("signPosType").getAsInt());
        sign.add("signList", seed.get("signList"));
        d.add("signDataInfo", sign);
        d.add("maxVideoAdCount", seed.get("maxVideoAdCount"));
        d.add("adIcon", seed.get("adIcon"));
        d.add("adList", seed.get("adList"));
        d.add("bannerInfos", seed.get("bannerInfos"));
        JsonArray dailies = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("dailyTypeInfos")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject now = daily(s, u, item.get("type").getAsInt());
            item.add("count", now.get("count"));
            item.add("status", now.get("status"));
            dailies.add(item);
        }
        JsonObject dailyInfo = new JsonObject();
        dailyInfo.add("posType", seed.get("dailyPosType"));
        dailyInfo.add("dailyTypeInfos", dailies);
        d.add("dailyDataInfo", dailyInfo);
        JsonArray newcomers = new JsonArray();
        JsonObject done = st.getAsJsonObject("newcomer");
        for (JsonElement e : seed.getAsJsonArray("newcomerDataMetaInfos")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            int type = item.get("type").getAsInt();
            // Bound phone (the account paths set tel) counts as done too.
            boolean claimed = done.has(String.valueOf(type)) || (type == 100107 && !u.tel.isEmpty());
            item.addProperty("status", claimed ? 1 : 0);
            item.addProperty("currentPoint", u.totalPoint);
            newcomers.add(item);
        }
        JsonObject newcomer = new JsonObject();
        newcomer.add("fastEarnUrl", seed.get("fastEarnUrl"));
        newcomer.add("newcomerDataMetaInfos", newcomers);
        d.add("newcomerDataInfo", newcomer);
        return s.local(d);
    }
}
