// Part of the server replacement (see StubServer): the paths the app and the task SDK call, with the
// state each one reads or changes. Fields follow what the app's code reads from each reply.
package xszserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Routes {

    private Routes() {
    }

    static void install(StubServer s) {
        RoutesAccount.install(s);
        RoutesHome.install(s);
        RoutesTask.install(s);
        RoutesCapture.install(s);
        RoutesSdk.install(s);
        RoutesMoney.install(s);
        RoutesInvite.install(s);
        RoutesWeb.install(s);
        s.route("/api/system/init", req -> {
            JsonObject d = s.seedObject("init");
            d.addProperty("timestamp", System.currentTimeMillis());
            RoutesAccount.putRelease(d);
            return s.local(d);
        });
        StubServer.Handler login = req -> login(s, req);
        s.route("/api/system/lgnOrReg/visitor", login);
        s.route("/api/system/lgnOrReg/weixin/old", login);
        // Old-user login, and a returning start's session renewal: the session's user, or the account
        // this phone registered before; a phone that registered none is told so.
        s.route("/api/system/lgnOrReg/visitor/old", req -> {
            StubServer.User u = req.user != null ? req.user : s.userByPhone(req.param("userDevice.deviceId"));
            if (u == null) {
                throw new StubServer.ApiError(0, "该设备还没有注册过账号");
            }
            u.isNew = false;
            s.issueToken(u);
            return loginReply(s, req, u);
        });
        s.route("/api/system/token/refresh", req -> {
            StubServer.User u = s.userByAuth(req.param("authCode"));
            if (u == null) {
                throw new StubServer.ApiError(500002, StubServer.MSG_TOKEN_INVALID);
            }
            JsonObject d = new JsonObject();
            d.add("tokenInfo", tokenInfo(s, u, true));
            return d;
        });
        s.route("/api/system/point", req -> {
            StubServer.User u = req.user();
            JsonObject d = new JsonObject();
            d.addProperty("mayPoint", u.mayPoint);
            d.addProperty("totalPoint", u.totalPoint);
            return d;
        });
        s.route("/api/common/xianwan/data", req -> {
            JsonObject d = new JsonObject();
            d.add("xianwanInfos", userArray(req.user(), "xianwanDone"));
            return d;
        });
        s.route("/api/view/ad/data", req -> {
            req.user();
            return s.local(s.seedObject("viewAd"));
        });
        s.route("/api/common/channel/data", req -> {
            JsonObject d = new JsonObject();
            d.add("channelInfos", RoutesAccount.handOver(req.user()));
            return d;
        });
        s.route("/api/home/data", req -> {
            StubServer.User u = req.user();
            JsonObject d = s.seedObject("home");
            d.add("gameNearestInfos", userArray(u, "gameNearest"));
            d.add("webpageNearestInfo", userArray(u, "webpageNearest"));
            return s.local(d);
        });
        s.route("/api/home/exit/data", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("todayPoint", RoutesAccount.todayPoint(req.user()));
            return d;
        });
        s.route("/sdk/task/init", req -> {
            StubServer.User u = s.user(req.intParam("appParams", -1));
            if (u == null) {
                throw new StubServer.ApiError(0, "用户不存在");
            }
            JsonObject d = s.seedObject("sdkInit");
            d.addProperty("token", u.token);
            d.addProperty("timestamp", System.currentTimeMillis());
            return d;
        });
    }

    /** A per-user list kept in the user's data, empty until something adds to it. */
    static JsonArray userArray(StubServer.User u, String key) {
        JsonObject holder = u.data.computeIfAbsent(key, k -> {
            JsonObject o = new JsonObject();
            o.add("list", new JsonArray());
            return o;
        });
        return holder.getAsJsonArray("list");
    }

    static JsonObject tokenInfo(StubServer s, StubServer.User u, boolean renew) {
        JsonObject t = new JsonObject();
        t.addProperty("token", renew ? s.issueToken(u) : u.token);
        t.addProperty("authCode", u.authCode);
        return t;
    }

    /** One-key (visitor) and WeChat/QQ login: finds the device's or account's user, or registers one for this phone. */
    static Object login(StubServer s, StubServer.Request req) {
        String device = req.param("openId").isEmpty() ? req.param("userDevice.deviceId") : req.param("openId");
        StubServer.User u = s.userByDevice(device);
        if (u == null) {
            u = s.newUser(device);
            u.phone = req.param("userDevice.deviceId");
        } else {
            u.isNew = false;
            s.issueToken(u);
        }
        return loginReply(s, req, u);
    }

    /** The login reply: session, user, system data, and the other accounts registered on the request's device. */
    static Object loginReply(StubServer s, StubServer.Request req, StubServer.User u) {
        RoutesAccount.todayPoint(u);
        JsonObject d = s.seedObject("login");
        d.add("tokenInfo", tokenInfo(s, u, false));
        d.addProperty("isNewUser", u.isNew);
        d.add("userInfo", userJson(u));
        JsonArray others = new JsonArray();
        for (StubServer.User o : s.users()) {
            if (o != u && req.param("userDevice.deviceId").equals(o.phone)) {
                JsonObject other = new JsonObject();
                other.addProperty("otherId", o.id);
                other.addProperty("otherType", 0);
                others.add(other);
            }
        }
        d.add("xianwanOtherIds", others);
        return s.local(d);
    }

    static JsonElement userJson(StubServer.User u) {
        JsonObject j = new JsonObject();
        j.addProperty("id", u.id);
        j.addProperty("nickname", u.nickname);
        j.addProperty("headUrl", u.headUrl);
        j.addProperty("tel", u.tel);
        j.addProperty("qq", u.qq);
        j.addProperty("openId", u.openId);
        j.addProperty("referer", u.referer);
        j.addProperty("role", u.role);
        j.addProperty("vipType", u.vipType);
        JsonObject count = new JsonObject();
        count.addProperty("available", u.mayPoint);
        count.addProperty("allCount", u.totalPoint);
        j.add("userCount", count);
        return j;
    }
}
