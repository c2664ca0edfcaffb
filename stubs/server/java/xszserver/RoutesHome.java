// Part of the server replacement (see StubServer): the paths of jobs area 2-3 home tab, earn and games tab, the ad wall's list API.
// The ad wall (xianwan) is an outside service; its list API is a plain stand-in here, reached through
// the xwHost the login reply names. Its catalogue is seed-home.json "home_xwAds" (each ad with its
// category "adtype", which adtype=0 asks for all of, and the lists it is on, "fast" / "easy"); a user's
// games in progress and finished games (each with the points it earned), recently played games and wall
// rewards are per-user state that the wall's own side changes through /adwall/standin/progress (what the
// wall's reward callback to the backend would do).
package xszserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;

final class RoutesHome {

    private RoutesHome() {
    }

    static void install(StubServer s) {
        s.route("/try/API/try_api_list.ashx", req -> {
            StubServer.User u = wallUser(s, req.param("appsign"));
            JsonObject r = wallReply(u);
            if (u == null) {
                return raw(s, r);
            }
            JsonArray items = new JsonArray();
            if ("1".equals(req.param("adlisttype"))) {
                for (JsonElement e : Routes.userArray(u, "home_xwOngoing")) {
                    JsonObject ad = ad(s, e.getAsJsonObject().get("adid").getAsString());
                    if (ad != null) {
                        items.add(ad);
                    }
                }
            } else {
                int adtype = req.intParam("adtype", -99);
                for (JsonElement e : s.seedArray("home_xwAds")) {
                    if (adtype == -99 || adtype == 0 || e.getAsJsonObject().get("adtype").getAsInt() == adtype) {
                        items.add(e);
                    }
                }
            }
            r.add("items", items);
            return raw(s, r);
        });
        s.route("/try/API/try_api_list_easy.ashx", req -> listOf(s, req, "easy", "items"));
        s.route("/adwall/api/quickEarnList", req -> listOf(s, req, "fast", "list"));
        s.route("/adwall/standin/progress", req -> {
            StubServer.User u = wallUser(s, req.param("appsign"));
            JsonObject ad = ad(s, req.param("adid"));
            if (u == null || ad == null) {
                throw new StubServer.ApiError(0, "用户或广告不存在");
            }
            String adid = ad.get("adid").getAsString();
            JsonArray ongoing = Routes.userArray(u, "home_xwOngoing");
            JsonArray nearest = Routes.userArray(u, "gameNearest");
            int earned = earned(ongoing, adid) + req.intParam("point", 0);
            remove(ongoing, adid);
            remove(nearest, adid);
            JsonObject near = new JsonObject();
            near.addProperty("adid", adid);
            near.addProperty("lastTime", System.currentTimeMillis());
            nearest.add(near);
            JsonObject entry = new JsonObject();
            entry.addProperty("adid", adid);
            entry.addProperty("point", earned);
            RoutesTask.count(s, u, 10001);
            if ("1".equals(req.param("done"))) {
                Routes.userArray(u, "xianwanDone").add(entry);
                RoutesTask.count(s, u, 10002);
            } else {
                ongoing.add(entry);
            }
            int point = req.intParam("point", 0);
            if (point > 0) {
                RoutesAccount.reward(u, 1, 1, ad.get("adname").getAsString(), "", point, "xianwan");
            }
            return null;
        });
        s.route("/open/test/xianwan", req -> {
            JsonObject report = req.body.isEmpty() ? new JsonObject() : new JsonParser().parse(req.body).getAsJsonObject();
            String url = report.has("url") ? report.get("url").getAsString() : "";
            if (url.isEmpty()) {
                throw new StubServer.ApiError(0, "url不能为空");
            }
            java.util.Map<String, String> query = new java.util.HashMap<>();
            StubServer.parseForm(url.indexOf('?') < 0 ? "" : url.substring(url.indexOf('?') + 1), query);
            StubServer.User u = wallUser(s, query.get("appsign"));
            if (u != null) {
                Routes.userArray(u, "home_xwReports").add(report);
            }
            return null;
        });
    }

    /** The user an ad-wall appsign names: the user id, with the "xsz-" prefix new users get. */
    static StubServer.User wallUser(StubServer s, String appsign) {
        if (appsign == null) {
            return null;
        }
        try {
            return s.user(Integer.parseInt(appsign.startsWith("xsz-") ? appsign.substring(4) : appsign));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JsonObject wallReply(StubServer.User u) {
        JsonObject r = new JsonObject();
        r.addProperty("status", u == null ? 0 : 1);
        r.addProperty("msg", u == null ? "用户不存在" : "成功");
        r.addProperty("current_timestamp", System.currentTimeMillis());
        return r;
    }

    static Object listOf(StubServer s, StubServer.Request req, String flag, String key) {
        StubServer.User u = wallUser(s, req.param("appsign"));
        JsonObject r = wallReply(u);
        if (u != null) {
            JsonArray items = new JsonArray();
            for (JsonElement e : s.seedArray("home_xwAds")) {
                if (e.getAsJsonObject().get(flag).getAsBoolean()) {
                    items.add(e);
                }
            }
            r.add(key, items);
        }
        return raw(s, r);
    }

    static JsonObject ad(StubServer s, String adid) {
        for (JsonElement e : s.seedArray("home_xwAds")) {
            if (e.getAsJsonObject().get("adid").getAsString().equals(adid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The points the user has earned so far on the ad, kept on its entry in the list (0 when not there). */
    static int earned(JsonArray list, String adid) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("adid").getAsString().equals(adid)) {
                return e.getAsJsonObject().get("point").getAsInt();
            }
        }
        return 0;
    }

    static void remove(JsonArray list, String adid) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("adid").getAsString().equals(adid)) {
                it.remove();
            }
        }
    }

    static StubServer.RawReply raw(StubServer s, JsonObject r) {
        return new StubServer.RawReply("application/json; charset=utf-8", s.local(r).toString());
    }
}
