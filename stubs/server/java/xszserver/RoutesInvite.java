// Part of the server replacement (see StubServer): the paths of jobs area 9-10 invite, fans, sharing, mini games, rankings and red packets.
// Invites are real: a user whose `referer` holds another's id (set by the invite-code path) is that user's disciple.
// Coins (User.coin), play sessions, coin records, red packets and newcomer steps live in each user's data under "invite".
// A started game goes first in the user's recently played list ("webpageNearest", which /api/home/data sends).
// The weekly boards sum each week's income rows (User.income) of the board's kinds (seed "invite_weekBoards").
package xszserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.ToIntFunction;

final class RoutesInvite {

    private RoutesInvite() {
    }

    static void install(StubServer s) {
        installInvite(s);
        installGames(s);
        installWeekRanks(s);
        installPackets(s);
    }

    // ---- state helpers ----

    /** The user's own state for this area, created empty. */
    static JsonObject state(StubServer.User u) {
        synchronized (u.data) {
            return u.data.computeIfAbsent("invite", k -> new JsonObject());
        }
    }

    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    static void add(JsonObject o, String key, int n) {
        o.addProperty(key, num(o, key) + n);
    }

    static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    static StubServer.ApiError fail(String msg) {
        return new StubServer.ApiError(0, msg);
    }

    /** Users whose referer is this user's id: the disciples. */
    static List<StubServer.User> disciples(StubServer s, StubServer.User u) {
        List<StubServer.User> list = new ArrayList<>();
        for (StubServer.User d : s.users()) {
            if (String.valueOf(u.id).equals(d.referer.trim())) {
                list.add(d);
            }
        }
        list.sort(Comparator.comparingInt(d -> d.id));
        return list;
    }

    static JsonObject person(StubServer.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("headimg", u.headUrl);
        o.addProperty("nickname", u.nickname);
        o.addProperty("userId", String.valueOf(u.id));
        return o;
    }

    /** Users with a positive score, highest first (ties: lower id first). */
    static List<StubServer.User> ranked(StubServer s, ToIntFunction<StubServer.User> score) {
        List<StubServer.User> list = new ArrayList<>();
        for (StubServer.User u : s.users()) {
            if (score.applyAsInt(u) > 0) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingInt((StubServer.User u) -> -score.applyAsInt(u)).thenComparingInt(u -> u.id));
        return list;
    }

    /** Share content for a position; the invite poster fields come with it, its links carry the user's id. */
    static JsonElement share(StubServer s, StubServer.Request req) throws StubServer.ApiError {
        JsonObject all = s.seedObject("invite_share");
        String pos = req.param("posType").trim();
        JsonObject bean = all.has(pos) ? all.getAsJsonObject(pos) : all.getAsJsonObject("default");
        return s.local(new JsonParser().parse(bean.toString().replace("{{userId}}", String.valueOf(req.user().id))));
    }

    // ---- 9: invite, fans, share, chat ----

    static void installInvite(StubServer s) {
        s.route("/api/invite/data", req -> {
            StubServer.User u = req.user();
            List<StubServer.User> ds = disciples(s, u);
            JsonObject seen = obj(state(u), "discipleSeen");
            int taskPoint = 0;
            int todayCount = 0;
            int todayPoint = 0;
            int yesterdayPoint = 0;
            for (StubServer.User d : ds) {
                taskPoint += d.totalPoint;
                for (JsonObject r : d.income) {
                    String on = Instant.ofEpochMilli(r.get("createTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().toString();
                    todayPoint += on.equals(day(0)) ? r.get("point").getAsInt() : 0;
                    yesterdayPoint += on.equals(day(1)) ? r.get("point").getAsInt() : 0;
                }
                if (!seen.has(String.valueOf(d.id))) {
                    seen.addProperty(String.valueOf(d.id), day(0));
                }
                if (day(0).equals(seen.get(String.valueOf(d.id)).getAsString())) {
                    todayCount++;
                }
            }
            JsonObject d = s.seedObject("invite_page");
            int percent = d.remove("tributePercent").getAsInt();
            JsonObject info = new JsonObject();
            info.addProperty("totalPoint", taskPoint * percent / 100);
            info.addProperty("taskPoint", taskPoint);
            info.addProperty("count", ds.size());
            d.add("userInviteInfo", info);
            d.addProperty("todayCount", todayCount);
            d.addProperty("todayPoint", todayPoint * percent / 100);
            d.addProperty("yesterdayPoint", yesterdayPoint * percent / 100);
            return s.local(d);
        });
        s.route("/api/invite/order/tips", req -> {
            req.user();
            JsonArray tips = new JsonArray();
            for (StubServer.User u : ranked(s, x -> disciples(s, x).size())) {
                JsonObject t = new JsonObject();
                t.addProperty("title", u.nickname + " 已邀请 " + disciples(s, u).size() + " 位好友");
                tips.add(t);
            }
            JsonObject d = new JsonObject();
            d.add("inviteTipsInfos", tips);
            return d;
        });
        StubServer.Handler shareData = req -> share(s, req);
        for (String p : new String[]{"/api/invite/share/data", "/api/common/share/data", "/api/achieve/share/data",
                "/api/webpage/share/data", "/api/redbag/share/data"}) {
            s.route(p, shareData);
        }
        s.route("/api/invite/higher/level", req -> {
            StubServer.User u = req.user();
            StubServer.User m = u.referer.trim().isEmpty() ? null : s.user(Integer.parseInt(u.referer.trim()));
            if (m == null) {
                throw fail("没有师傅");
            }
            JsonObject h = person(m);
            h.addProperty("role", m.role);
            h.addProperty("regDate", 0);
            h.addProperty("taskPoint", m.totalPoint);
            h.addProperty("totalPoint", m.totalPoint);
            h.addProperty("qqCode", m.qq);
            JsonObject d = new JsonObject();
            d.add("higherInfo", h);
            return d;
        });
        s.route("/api/invite/lower/level", req -> {
            List<StubServer.User> ds = disciples(s, req.user());
            JsonObject seen = obj(state(req.user()), "discipleSeen");
            int size = Math.max(1, req.intParam("pageSize", 20));
            int from = (Math.max(1, req.intParam("pageIndex", 1)) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(ds.size(), from + size); i++) {
                StubServer.User d = ds.get(i);
                JsonObject r = person(d);
                r.remove("nickname");
                r.addProperty("nickName", d.nickname);
                r.addProperty("createDate", seen.has(String.valueOf(d.id)) ? seen.get(String.valueOf(d.id)).getAsString() : day(0));
                r.addProperty("totalPoint", d.totalPoint);
                r.addProperty("qq", d.qq);
                list.add(r);
            }
            JsonObject page = new JsonObject();
            page.addProperty("hasMore", from + size < ds.size() ? 1 : 0);
            page.add("recordList", list);
            JsonObject d = new JsonObject();
            d.add("pageInfo", page);
            return d;
        });
        // One message to each listed disciple, stored as the chat helper's single sends are (RoutesMoney.send).
        s.route("/api/chat/send/multi", req -> {
            List<StubServer.User> to = new ArrayList<>();
            for (StubServer.User d : disciples(s, req.user())) {
                if (("," + req.param("toUserIds").replace(" ", "") + ",").contains("," + d.id + ",")) {
                    to.add(d);
                }
            }
            if (to.isEmpty()) {
                throw fail("暂无徒弟");
            }
            RoutesMoney.send(s, req, to);
            return null;
        });
    }

    // ---- Mini games, coins, rankings ----

    static JsonObject games(StubServer s) {
        return s.seedObject("invite_games");
    }

    static JsonObject coinRecord(int type, String title, int coin) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("title", title);
        r.addProperty("createTime", System.currentTimeMillis());
        r.addProperty("coin", coin);
        return r;
    }

    static JsonObject session(StubServer.User u, StubServer.Request req) throws StubServer.ApiError {
        JsonObject sessions = obj(state(u), "sessions");
        String sig = req.param("signalling");
        if (!sessions.has(sig) || !sessions.getAsJsonObject(sig).get("gameId").getAsString().equals(req.param("gameId"))) {
            throw fail("游戏记录不存在");
        }
        return sessions.getAsJsonObject(sig);
    }

    /** Coins a user earned in one game on one day (the per-game ranking's score). */
    static int dayCoins(StubServer.User u, int daysAgo, String gameId) {
        JsonObject days = obj(state(u), "gameCoins");
        return days.has(day(daysAgo)) ? num(days.getAsJsonObject(day(daysAgo)), gameId) : 0;
    }

    static void installGames(StubServer s) {
        s.route("/api/webpage/data", req -> {
            StubServer.User u = req.user();
            JsonObject d = new JsonObject();
            JsonObject init = new JsonObject();
            init.addProperty("miniAdTime", games(s).get("miniAdTime").getAsInt());
            d.add("webpageInitInfo", init);
            JsonObject coin = new JsonObject();
            coin.addProperty("mayCoin", u.coin);
            coin.addProperty("totalCoin", num(state(u), "totalCoin"));
            d.add("webpageCoinInfo", coin);
            return d;
        });
        s.route("/api/webpage/startGame", req -> {
            StubServer.User u = req.user();
            if (req.param("gameId").isEmpty()) {
                throw fail("游戏不存在");
            }
            String sig = UUID.randomUUID().toString().replace("-", "");
            JsonObject g = new JsonObject();
            g.addProperty("gameId", req.param("gameId"));
            g.addProperty("gameName", req.param("gameName"));
            g.addProperty("ads", 0);
            obj(state(u), "sessions").add(sig, g);
            JsonArray nearest = Routes.userArray(u, "webpageNearest");
            for (Iterator<JsonElement> it = nearest.iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("gameId").getAsString().equals(req.param("gameId"))) {
                    it.remove();
                }
            }
            JsonObject near = new JsonObject();
            near.addProperty("gameId", req.param("gameId"));
            near.addProperty("lastTime", System.currentTimeMillis());
            nearest.add(near);
            JsonObject d = new JsonObject();
            d.addProperty("signalling", sig);
            return d;
        });
        s.route("/api/webpage/reportEvent", req -> {
            JsonObject g = session(req.user(), req);
            if ("10".equals(req.param("event"))) {
                add(g, "ads", 1);
            }
            JsonObject d = new JsonObject();
            d.addProperty("signalling", req.param("signalling"));
            return d;
        });
        s.route("/api/webpage/endGame", req -> {
            JsonObject g = session(req.user(), req);
            JsonObject cfg = games(s);
            int seconds = req.intParam("gameTime", 0);
            if (seconds * 1000 < cfg.get("miniAdTime").getAsInt()) {
                throw fail("游戏时间不足");
            }
            if (g.has("coin")) {
                throw fail("本局已结束");
            }
            int coin = Math.min(seconds, cfg.get("maxSeconds").getAsInt()) * cfg.get("coinPerSecond").getAsInt()
                    + num(g, "ads") * cfg.get("coinPerAd").getAsInt();
            g.addProperty("coin", coin);
            JsonObject d = new JsonObject();
            d.addProperty("coin", coin);
            return d;
        });
        s.route("/api/webpage/pick/coin", req -> {
            StubServer.User u = req.user();
            JsonObject g = session(u, req);
            if (!g.has("coin")) {
                throw fail("游戏未结束");
            }
            if (g.has("picked")) {
                throw fail("奖励已领取");
            }
            int coin = g.get("coin").getAsInt() * ("0".equals(req.param("complex")) ? 1 : 2);
            g.addProperty("picked", true);
            JsonObject st = state(u);
            u.coin += coin;
            add(st, "totalCoin", coin);
            add(obj(obj(st, "gameCoins"), day(0)), g.get("gameId").getAsString(), coin);
            arr(st, "coinRecords").add(coinRecord(1, g.get("gameName").getAsString(), coin));
            JsonObject d = new JsonObject();
            d.addProperty("coin", coin);
            return d;
        });
        s.route("/api/webpage/order/data", req -> {
            StubServer.User u = req.user();
            JsonObject d = new JsonObject();
            d.addProperty("miniOrderCoin", games(s).get("miniOrderCoin").getAsInt());
            d.addProperty("point", num(state(u), "orderPoint"));
            d.addProperty("posType", games(s).get("posType").getAsInt());
            return d;
        });
        s.route("/api/webpage/order/opt", req -> {
            StubServer.User u = req.user();
            JsonObject cfg = games(s);
            if (u.coin < cfg.get("miniOrderCoin").getAsInt()) {
                throw fail("学币不足" + cfg.get("miniOrderCoin").getAsInt() + "，无法兑换");
            }
            int point = u.coin / cfg.get("coinPerPoint").getAsInt();
            int coin = point * cfg.get("coinPerPoint").getAsInt();
            u.coin -= coin;
            u.credit(point, "学币兑换", "coin");
            add(state(u), "orderPoint", point);
            arr(state(u), "coinRecords").add(coinRecord(2, "学币兑换", -coin));
            JsonObject d = new JsonObject();
            d.addProperty("coin", coin);
            d.addProperty("point", point);
            return d;
        });
        s.route("/api/webpage/detail/list", req -> {
            JsonArray all = arr(state(req.user()), "coinRecords");
            int size = Math.max(1, req.intParam("pageSize", 20));
            int from = (Math.max(1, req.intParam("pageIndex", 1)) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = all.size() - 1 - from; i >= 0 && i > all.size() - 1 - from - size; i--) {
                list.add(all.get(i));
            }
            JsonObject page = new JsonObject();
            page.addProperty("hasMore", from + size < all.size() ? 1 : 0);
            page.add("recordList", list);
            JsonObject d = new JsonObject();
            d.add("pageInfo", page);
            return d;
        });
        s.route("/api/webpage/total/rank", req -> {
            req.user();
            JsonArray list = new JsonArray();
            for (StubServer.User u : ranked(s, x -> num(state(x), "totalCoin"))) {
                JsonObject r = person(u);
                r.addProperty("totalCoin", num(state(u), "totalCoin"));
                list.add(r);
            }
            JsonObject d = new JsonObject();
            d.add("webpageTotalRankMetaInfos", list);
            return d;
        });
        s.route("/api/webpage/game/rank", req -> {
            req.user();
            if (req.param("gameId").isEmpty()) {
                throw fail("游戏不存在");
            }
            return s.local(s.seedObject("invite_gameRank"));
        });
        s.route("/api/webpage/game/rank/left", req -> gameRank(s, req, 0));
        s.route("/api/webpage/game/rank/right", req -> gameRank(s, req, 1));
    }

    /** Today's (0) or yesterday's (1) ranking of one game by the coins players took from it. */
    static Object gameRank(StubServer s, StubServer.Request req, int daysAgo) throws StubServer.ApiError {
        StubServer.User me = req.user();
        String gameId = req.param("gameId");
        List<StubServer.User> list = ranked(s, u -> dayCoins(u, daysAgo, gameId));
        JsonArray metas = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject r = person(list.get(i));
            r.addProperty("indexText", String.valueOf(i + 1));
            r.addProperty("scoreText", dayCoins(list.get(i), daysAgo, gameId) + "学币");
            metas.add(r);
        }
        JsonObject mine = new JsonObject();
        int at = list.indexOf(me);
        mine.addProperty("indexText", at < 0 ? "未上榜" : String.valueOf(at + 1));
        mine.addProperty("scoreText", dayCoins(me, daysAgo, gameId) + "学币");
        JsonObject d = new JsonObject();
        d.add("webpageGameRankMineInfo", mine);
        d.add("webpageGameRankMetaInfos", metas);
        return d;
    }

    // ---- Weekly rankings (channel = games, qmxs = task orders) ----

    static long weekStart(int weeksAgo) {
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(weeksAgo);
        return monday.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The Monday of the week the server started in, the week after the seed's past weeks. */
    static final LocalDate FIRST_MONDAY = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));

    /** This week's number: the seed's last past week's plus one, plus the weeks since the server started. */
    static int thisWeek(StubServer s) {
        int last = 0;
        for (String week : s.seedObject("invite_pastWeeks").keySet()) {
            last = Math.max(last, Integer.parseInt(week));
        }
        return last + 1 + (int) ChronoUnit.WEEKS.between(FIRST_MONDAY, LocalDate.now());
    }

    /** The points of the user's income rows of the given kinds (types) in a week (0 = this one). */
    static int weekPoint(StubServer.User u, JsonArray types, int weeksAgo) {
        int sum = 0;
        for (JsonObject row : u.income) {
            long t = row.get("createTime").getAsLong();
            if (types.contains(row.get("type")) && t >= weekStart(weeksAgo) && t < weekStart(weeksAgo - 1)) {
                sum += row.get("point").getAsInt();
            }
        }
        return sum;
    }

    /** A board's ranking of a week: the users who earned on it, most first, with the award of their place. */
    static JsonArray board(StubServer s, String kind, int weeksAgo) {
        JsonArray types = s.seedObject("invite_weekBoards").getAsJsonArray(kind);
        JsonArray list = new JsonArray();
        JsonArray awards = s.seedArray("invite_weekAwards");
        List<StubServer.User> users = ranked(s, u -> weekPoint(u, types, weeksAgo));
        for (int i = 0; i < users.size(); i++) {
            JsonObject r = person(users.get(i));
            r.addProperty("weekPoint", weekPoint(users.get(i), types, weeksAgo));
            r.addProperty("awardPoint", i < awards.size() ? awards.get(i).getAsInt() : 0);
            list.add(r);
        }
        return list;
    }

    static void installWeekRanks(StubServer s) {
        for (String kind : new String[]{"channel", "qmxs"}) {
            String base = "/api/" + kind + "/week/rank/";
            String listKey = kind + "WeekRankInfos";
            s.route(base + "current", req -> {
                req.user();
                JsonObject d = new JsonObject();
                d.add(listKey, board(s, kind, 0));
                return d;
            });
            s.route(base + "data", req -> {
                StubServer.User me = req.user();
                JsonArray types = s.seedObject("invite_weekBoards").getAsJsonArray(kind);
                JsonObject d = new JsonObject();
                d.addProperty("weekIndex", ranked(s, u -> weekPoint(u, types, 0)).indexOf(me) + 1);
                d.addProperty("weekPoint", weekPoint(me, types, 0));
                d.addProperty("ruleUrl", "http://" + s.host() + "/pages/invite_rule.html");
                d.addProperty("startDate", weekStart(0));
                d.addProperty("endDate", weekStart(-1) - 1);
                return d;
            });
            // Past weeks, newest first: the seed's and those whose kept income rows rank someone.
            s.route(base + "index", req -> {
                req.user();
                JsonArray weeks = new JsonArray();
                JsonObject past = s.seedObject("invite_pastWeeks");
                int now = thisWeek(s);
                for (int week = now - 1; week > 0; week--) {
                    if (past.has(String.valueOf(week)) || board(s, kind, now - week).size() > 0) {
                        JsonObject w = new JsonObject();
                        w.addProperty("weekIndex", week);
                        w.addProperty("startDate", weekStart(now - week));
                        w.addProperty("endDate", weekStart(now - week - 1) - 1);
                        weeks.add(w);
                    }
                }
                JsonObject d = new JsonObject();
                d.add(kind + "Weeks", weeks);
                return d;
            });
            s.route(base + "history", req -> {
                req.user();
                JsonObject past = s.seedObject("invite_pastWeeks");
                int weeksAgo = thisWeek(s) - req.intParam("weekIndex", 0);
                JsonArray kept = weeksAgo > 0 ? board(s, kind, weeksAgo) : new JsonArray();
                if (kept.size() == 0 && !past.has(req.param("weekIndex"))) {
                    throw fail("没有这一周的榜单");
                }
                JsonObject d = new JsonObject();
                d.add(listKey, kept.size() > 0 ? kept : past.get(req.param("weekIndex")));
                return d;
            });
        }
    }

    // ---- Daily and newcomer red packets ----

    /** The grab slot now is one of the seed hours; before the first, it is the last one of yesterday. */
    static String slot(JsonArray hours) {
        LocalDateTime now = LocalDateTime.now();
        int h = now.getHour();
        int slot = -1;
        for (JsonElement e : hours) {
            if (h >= e.getAsInt()) {
                slot = e.getAsInt();
            }
        }
        return slot < 0 ? day(1) + "_" + hours.get(hours.size() - 1).getAsInt() : day(0) + "_" + slot;
    }

    static final int[] STEP_POINTS = {100, 200, 700};

    /** The newcomer packet's three steps, from what the user did on the server. */
    static JsonObject newer(StubServer s, StubServer.User u) {
        JsonObject st = obj(state(u), "newer");
        JsonObject limits = s.seedObject("invite_newerLimits");
        JsonArray xw = Routes.userArray(u, "xianwanDone");
        int xianwanPoint = 0;
        for (JsonElement e : xw) {
            xianwanPoint += e.getAsJsonObject().has("point") ? e.getAsJsonObject().get("point").getAsInt() : 0;
        }
        // Passed screenshot tasks: the reviewer's credits, each at least the limit's single-task point.
        int screenshotCount = 0;
        for (JsonObject row : u.income) {
            if ("capture".equals(row.get("type").getAsString())
                    && row.get("point").getAsInt() >= num(limits.getAsJsonObject("threeStepLimitInfo"), "limitScreenshotPoint")) {
                screenshotCount++;
            }
        }
        JsonObject one = new JsonObject();
        one.addProperty("status", num(st, "opened1"));
        one.addProperty("point", STEP_POINTS[0]);
        one.addProperty("knowXueszStatus", num(st, "know"));
        one.addProperty("installTaoquanbaStatus", num(st, "installTaoquanba"));
        JsonObject two = new JsonObject();
        two.addProperty("status", num(st, "opened2"));
        two.addProperty("point", STEP_POINTS[1]);
        two.addProperty("xianwanCount", xw.size());
        two.addProperty("inviteCount", disciples(s, u).size());
        two.add("twoStepLimitInfo", limits.get("twoStepLimitInfo"));
        JsonObject three = new JsonObject();
        three.addProperty("status", num(st, "opened3"));
        three.addProperty("point", STEP_POINTS[2]);
        three.addProperty("xianwanPoint", xianwanPoint);
        three.addProperty("screenshotCount", screenshotCount);
        three.add("threeStepLimitInfo", limits.get("threeStepLimitInfo"));
        three.add("threeStepPointInfo", limits.get("threeStepPointInfo"));
        JsonObject d = new JsonObject();
        d.add("oneStepInfo", one);
        d.add("twoStepInfo", two);
        d.add("threeStepInfo", three);
        return d;
    }

    static boolean openable(JsonObject n, int step) {
        JsonObject one = n.getAsJsonObject("oneStepInfo");
        JsonObject two = n.getAsJsonObject("twoStepInfo");
        JsonObject three = n.getAsJsonObject("threeStepInfo");
        if (step == 1) {
            return num(one, "status") == 0 && num(one, "knowXueszStatus") > 0 && num(one, "installTaoquanbaStatus") > 0;
        }
        if (step == 2) {
            JsonObject l = two.getAsJsonObject("twoStepLimitInfo");
            return num(two, "status") == 0 && num(two, "xianwanCount") >= num(l, "limitXianwanCount")
                    && num(two, "inviteCount") >= num(l, "limitInviteCount");
        }
        JsonObject l = three.getAsJsonObject("threeStepLimitInfo");
        return num(three, "status") == 0 && num(three, "xianwanPoint") >= num(l, "limitXianwanPoint2")
                && num(three, "screenshotCount") >= num(l, "limitScreenshotCount");
    }

    static void installPackets(StubServer s) {
        s.route("/api/redbag/data", req -> {
            req.user();
            return s.local(s.seedObject("invite_redbag"));
        });
        s.route("/api/redbag/pick", req -> {
            StubServer.User u = req.user();
            JsonObject cfg = s.seedObject("invite_redbagPick");
            JsonObject st = state(u);
            String slot = slot(cfg.getAsJsonArray("hours"));
            JsonArray picks = arr(st, "redbags");
            for (JsonElement e : picks) {
                if (slot.equals(e.getAsJsonObject().get("slot").getAsString())) {
                    throw fail("本场红包已经抢过了");
                }
            }
            int point = Math.min(cfg.get("maxPoint").getAsInt(),
                    cfg.get("basePoint").getAsInt() + cfg.get("pointPerInvite").getAsInt() * disciples(s, u).size());
            u.credit(point, "红包", "redbag");
            JsonObject p = new JsonObject();
            p.addProperty("slot", slot);
            p.addProperty("point", point);
            p.addProperty("createTime", System.currentTimeMillis());
            picks.add(p);
            add(st, "redbagTotal", point);
            JsonObject d = new JsonObject();
            d.addProperty("point", point);
            d.addProperty("all_packet", num(st, "redbagTotal"));
            d.add("list", picks.deepCopy());
            return d;
        });
        s.route("/api/newer/data", req -> newer(s, req.user()));
        // Stand-in for the partner app 淘券宝 (outside): once installed and logged in, it reports the user here.
        s.route("/taoquanba/standin/installed", req -> {
            obj(state(req.user()), "newer").addProperty("installTaoquanba", 1);
            return null;
        });
        s.route("/api/newer/know", req -> {
            obj(state(req.user()), "newer").addProperty("know", 1);
            return null;
        });
        s.route("/api/newer/pick", req -> {
            StubServer.User u = req.user();
            if (u.openId.isEmpty()) {
                throw fail("请先绑定微信");
            }
            JsonObject n = newer(s, u);
            int step = openable(n, 1) ? 1 : openable(n, 2) ? 2 : openable(n, 3) ? 3 : 0;
            if (step == 0) {
                throw fail("暂无可以打开的红包");
            }
            JsonObject st = obj(state(u), "newer");
            st.addProperty("opened" + step, 1);
            u.credit(STEP_POINTS[step - 1], "新人红包", "newer");
            JsonObject item = new JsonObject();
            item.addProperty("point", STEP_POINTS[step - 1]);
            item.addProperty("createTime", System.currentTimeMillis());
            arr(st, "items").add(item);
            JsonObject d = new JsonObject();
            d.addProperty("status", num(st, "opened1") + num(st, "opened2") + num(st, "opened3") == 3 ? 1 : 0);
            d.add("newerItemInfos", arr(st, "items").deepCopy());
            return d;
        });
    }
}
