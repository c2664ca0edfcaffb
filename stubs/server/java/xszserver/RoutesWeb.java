// Part of the server replacement (see StubServer): the paths of jobs area 11-12 in-app browser pages, JS bridge, offer wall and plug-in.
// Also a plain stand-in for the 91taojin offer-wall API (getToken, getList, getDetail under /app/json/act/), which the app reaches
// when its setting `xsz.taojin.host` (or pref `taojin_host`) points here, and the wall's completion callback to this server.
package xszserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class RoutesWeb {

    private RoutesWeb() {
    }

    static void install(StubServer s) {
        // The home banner strip also names the 91taojin hub (type 7 = an Activity by class name).
        JsonObject home = s.seed.getAsJsonObject("home");
        if (home != null && home.has("bannerInfos")) {
            home.getAsJsonArray("bannerInfos").addAll(s.seedArray("web_homeBanners"));
        }
        // The login reply's system data names the share-assistant plug-in.
        JsonObject login = s.seed.getAsJsonObject("login");
        if (login != null) {
            for (java.util.Map.Entry<String, JsonElement> e : s.seedObject("web_login").entrySet()) {
                login.add(e.getKey(), e.getValue());
            }
        }

        s.route("/api/campaign/invite/commit", req -> {
            StubServer.User u = req.user();
            if (req.param("icons").isEmpty()) {
                throw new StubServer.ApiError(0, "请先上传截图");
            }
            JsonArray list = Routes.userArray(u, "web_campaign");
            JsonObject c = new JsonObject();
            c.addProperty("type", req.param("type"));
            c.addProperty("icons", req.param("icons"));
            c.addProperty("status", 0);
            list.add(c);
            JsonObject d = new JsonObject();
            d.addProperty("count", list.size());
            d.addProperty("status", 0);
            return d;
        });

        s.route("/api/taojin/data", req -> {
            JsonObject t = taojin(req.user());
            JsonObject d = s.seedObject("web_taojinData");
            JsonArray orders = t.getAsJsonArray("orders").deepCopy();
            orders.addAll(d.getAsJsonArray("orderTipsInfos"));
            d.add("orderTipsInfos", orders);
            JsonObject p = new JsonObject();
            p.addProperty("mayPoint", t.get("mayPoint").getAsInt());
            p.addProperty("totalPoint", t.get("totalPoint").getAsInt());
            d.add("taojinPointInfo", p);
            return s.local(d);
        });
        s.route("/api/taojin/exchage", req -> {
            StubServer.User u = req.user();
            JsonObject t = taojin(u);
            int point = t.get("mayPoint").getAsInt();
            if (point < 30) {
                throw new StubServer.ApiError(0, "余额不足");
            }
            if (u.openId.isEmpty() && s.seedObject("web_taojinData").get("orderType").getAsInt() == 1) {
                throw new StubServer.ApiError(0, "提现需要绑定微信");
            }
            if (point > u.mayPoint) {
                throw new StubServer.ApiError(0, "余额不足");
            }
            u.mayPoint -= point;
            t.addProperty("mayPoint", 0);
            JsonObject o = new JsonObject();
            o.addProperty("icon", u.headUrl);
            o.addProperty("nickname", u.nickname);
            o.addProperty("title", "提现<strong><font color=#ff0000>" + point / 100.0 + "元</font></strong>");
            o.addProperty("createTime", System.currentTimeMillis());
            JsonArray orders = new JsonArray();
            orders.add(o);
            orders.addAll(t.getAsJsonArray("orders"));
            t.add("orders", orders);
            JsonObject d = new JsonObject();
            d.addProperty("point", point);
            return d;
        });
        s.route("/api/taojin/report", req -> {
            StubServer.User u = req.user();
            if (!s.seedObject("web_taojinDetails").has(req.param("idTask"))) {
                throw new StubServer.ApiError(0, "任务不存在");
            }
            taojin(u).getAsJsonObject("reported").addProperty(req.param("idTask"), req.param("group"));
            return null;
        });

        // ---- 91taojin offer-wall API stand-in (raw replies {code, msg, data}) ----
        s.route("/app/json/act/getToken", req -> {
            StubServer.User u = s.user(req.intParam("MtIDUser", -1));
            if (u == null || req.param("sign").isEmpty()) {
                return raw(0, "参数错误", null);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            taojin(u).addProperty("token", token);
            JsonObject d = new JsonObject();
            d.addProperty("Token", token);
            return raw(1, "ok", d);
        });
        s.route("/app/json/act/getList", req -> {
            if (byTaojinToken(s, req.param("Token")) == null) {
                return raw(0, "Token无效", null);
            }
            return raw(1, "ok", s.local(s.seedArray("web_taojinGames")));
        });
        s.route("/app/json/act/getDetail", req -> {
            StubServer.User u = byTaojinToken(s, req.param("Token"));
            JsonObject all = s.seedObject("web_taojinDetails");
            if (u == null || !all.has(req.param("IDTask"))) {
                return raw(0, "任务不存在", null);
            }
            JsonObject d = s.local(all.get(req.param("IDTask"))).getAsJsonObject();
            JsonObject t = taojin(u);
            if (!t.getAsJsonObject("reported").has(req.param("IDTask"))) {
                d.add("AccountInfo", new JsonArray());
            }
            for (JsonElement sub : d.getAsJsonArray("SubTaskList")) {
                for (java.util.Map.Entry<String, JsonElement> e : sub.getAsJsonObject().getAsJsonObject("List").entrySet()) {
                    if (t.getAsJsonObject("done").has(req.param("IDTask") + "/" + e.getKey())) {
                        e.getValue().getAsJsonObject().addProperty("State", 2);
                    }
                }
            }
            return raw(1, "ok", d);
        });
        // The wall tells this server that a user finished a sub-task of a task the app reported: the reward
        // waits in pendingRewards for /api/common/channel/data, which credits it (user and 91taojin balance).
        s.route("/open/taojin/callback", req -> {
            StubServer.User u = s.user(req.intParam("MtIDUser", -1));
            String task = req.param("IDTask");
            if (u == null || !taojin(u).getAsJsonObject("reported").has(task)) {
                throw new StubServer.ApiError(0, "任务未开始");
            }
            JsonObject detail = s.seedObject("web_taojinDetails").getAsJsonObject(task);
            for (JsonElement sub : detail.getAsJsonArray("SubTaskList")) {
                JsonElement item = sub.getAsJsonObject().getAsJsonObject("List").get(req.param("Key"));
                String key = task + "/" + req.param("Key");
                if (item != null && !taojin(u).getAsJsonObject("done").has(key)) {
                    int points = Math.round(item.getAsJsonObject().get("TaskGold").getAsFloat() * 100);
                    taojin(u).getAsJsonObject("done").addProperty(key, true);
                    RoutesAccount.reward(u, 6, 2, detail.get("AppName").getAsString(), "true", points, "taojin");
                    return null;
                }
            }
            throw new StubServer.ApiError(0, "子任务不存在或已完成");
        });
    }

    /** The user's 91taojin state: balance, reported tasks, finished sub-tasks, payouts, wall token. */
    static JsonObject taojin(StubServer.User u) {
        return u.data.computeIfAbsent("web_taojin", k -> {
            JsonObject o = new JsonObject();
            o.addProperty("mayPoint", 0);
            o.addProperty("totalPoint", 0);
            o.add("reported", new JsonObject());
            o.add("done", new JsonObject());
            o.add("orders", new JsonArray());
            return o;
        });
    }

    static StubServer.User byTaojinToken(StubServer s, String token) {
        for (StubServer.User u : s.users()) {
            JsonElement t = taojin(u).get("token");
            if (t != null && t.getAsString().equals(token)) {
                return u;
            }
        }
        return null;
    }

    static StubServer.RawReply raw(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return new StubServer.RawReply("application/json; charset=utf-8", o.toString());
    }
}
