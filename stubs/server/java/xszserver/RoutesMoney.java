// Part of the server replacement (see StubServer): the paths of jobs area 7-8 withdrawal, WeChat binding, records, mine, settings and messages.
// Per-user state lives in User.data under "money" (orders, income rows, chat, read marks, the WeChat
// bind code, SMS codes by phone, saved accounts); balances are the User's mayPoint/totalPoint.
// Outside services: the WeChat official account hands the user the bind code that /api/bind/data
// issues (logged), and the SMS gateway "sends" the code that /open/captcha/obtain issues (logged).
package xszserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

final class RoutesMoney {

    private static final Random RANDOM = new Random();

    private RoutesMoney() {
    }

    static void install(StubServer s) {
        installWithdraw(s);
        installMine(s);
        installMessages(s);
    }

    // ---- state ----

    static JsonObject st(StubServer.User u) {
        synchronized (u.data) {
            return u.data.computeIfAbsent("money", k -> new JsonObject());
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Rows newest first, as {pageInfo{hasMore, recordList}}. */
    static JsonObject page(JsonArray rows, int pageIndex, int pageSize) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : rows) {
            all.add(0, e);
        }
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            list.add(all.get(i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("hasMore", from + pageSize < all.size() ? 1 : 0);
        info.add("recordList", list);
        JsonObject d = new JsonObject();
        d.add("pageInfo", info);
        return d;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static StubServer.ApiError fail(String msg) {
        return new StubServer.ApiError(0, msg);
    }

    // ---- withdrawal, WeChat binding, records (area 7) ----

    static void installWithdraw(StubServer s) {
        s.route("/api/order/data", req -> {
            req.user();
            JsonObject d = s.seedObject("money_orderData");
            d.add("orderTipsInfos", tips(s, "orders"));
            return s.local(d);
        });
        s.route("/api/order/withdraw/data", req -> {
            JsonObject st = st(req.user());
            JsonObject d = new JsonObject();
            d.add("orderPointInfos", points(s, req.param("orderType")));
            d.addProperty("posType", s.seed.get("money_posType").getAsInt());
            for (String k : new String[]{"alipayAccount", "alipayRealname", "phoneNumber", "qqNumber"}) {
                d.addProperty(k, str(st, k));
            }
            return d;
        });
        s.route("/api/order/exchage", req -> {
            StubServer.User u = req.user();
            String orderType = req.param("orderType");
            JsonObject option = null;
            for (JsonElement e : points(s, orderType)) {
                if (String.valueOf(e.getAsJsonObject().get("type").getAsInt()).equals(req.param("pointType"))) {
                    option = e.getAsJsonObject();
                }
            }
            if (option == null) {
                throw fail("请选择兑换金额");
            }
            String param = req.param("param");
            boolean wx = "1".equals(orderType) || "11".equals(orderType);
            if (wx && u.openId.isEmpty()) {
                throw fail("请先绑定微信账号");
            }
            if (param.replace("|", "").trim().isEmpty()) {
                throw fail("请填写兑换账号");
            }
            int cost = option.get("point").getAsInt();
            JsonObject st = st(u);
            synchronized (u) {
                if (cost > u.mayPoint) {
                    throw fail("余额不足");
                }
                u.mayPoint -= cost;
            }
            String[] parts = param.split("\\|", -1);
            if ("2".equals(orderType)) {
                st.addProperty("alipayAccount", parts[0]);
                st.addProperty("alipayRealname", parts.length > 1 ? parts[1] : "");
            } else if ("3".equals(orderType)) {
                st.addProperty("phoneNumber", param);
            } else if ("4".equals(orderType)) {
                st.addProperty("qqNumber", param);
            }
            String name = wx ? "微信提现" : "2".equals(orderType) ? "支付宝提现" : "3".equals(orderType) ? "话费兑换"
                    : "4".equals(orderType) ? "Q币兑换" : "兑换";
            order(u, name + cost / 100 + "元", cost, orderType, param);
            JsonObject d = new JsonObject();
            d.addProperty("vip_point", 0);
            return d;
        });
        s.route("/api/order/share/data", req -> {
            req.user();
            return s.local(s.seedObject("money_share"));
        });
        s.route("/api/bind/data", req -> {
            StubServer.User u = req.user();
            JsonObject st = st(u);
            if (str(st, "bindCode").isEmpty()) {
                st.addProperty("bindCode", String.valueOf(100000 + RANDOM.nextInt(900000)));
                System.out.println("[wechat account] bind code for user " + u.id + ": " + str(st, "bindCode"));
            }
            JsonObject d = new JsonObject();
            d.addProperty("weixinCode", s.seed.get("money_weixinCode").getAsString());
            return d;
        });
        s.route("/api/bind/opt", req -> {
            StubServer.User u = req.user();
            JsonObject st = st(u);
            JsonObject d = new JsonObject();
            if (str(st, "bindCode").isEmpty() || !str(st, "bindCode").equals(req.param("bindCode"))) {
                d.addProperty("bindOpenid", "");
                d.addProperty("error", "绑定码错误");
                return d;
            }
            u.openId = "wxopenid" + u.id;
            st.addProperty("wxNick", "微信用户" + u.id);
            return bindState(s, u);
        });
        s.route("/api/bind/state", req -> bindState(s, req.user()));
        s.route("/api/rmb/data", req -> {
            StubServer.User u = req.user();
            JsonObject st = st(u);
            JsonObject d = new JsonObject();
            d.addProperty("status", today().equals(str(st, "rmbDay")) ? 1 : 0);
            d.addProperty("count", Math.min(2, Routes.userArray(u, "xianwanDone").size()));
            d.addProperty("orderType", 1);
            d.addProperty("rmbCount", st.has("rmbCount") ? st.get("rmbCount").getAsInt() : 0);
            d.add("orderTipsInfos", s.local(tips(s, "rmb")));
            return d;
        });
        s.route("/api/rmb/opt", req -> {
            StubServer.User u = req.user();
            JsonObject st = st(u);
            if (Routes.userArray(u, "xianwanDone").size() < 2) {
                throw fail("请先完成2个任务");
            }
            if (today().equals(str(st, "rmbDay"))) {
                throw fail("您今天已经提现过了");
            }
            if (u.openId.isEmpty()) {
                throw fail("请先绑定微信账号");
            }
            synchronized (u) {
                if (u.mayPoint < 100) {
                    throw fail("余额不足");
                }
                u.mayPoint -= 100;
            }
            st.addProperty("rmbDay", today());
            st.addProperty("rmbCount", (st.has("rmbCount") ? st.get("rmbCount").getAsInt() : 0) + 1);
            order(u, "1元红包提现", 100, "rmb", u.openId);
            return new JsonObject();
        });
        s.route("/api/user/detail/list", req -> page(s.gson.toJsonTree(req.user().income).getAsJsonArray(), req.intParam("pageIndex", 1), req.intParam("pageSize", 20)));
        s.route("/api/order/detail/list", req -> page(arr(st(req.user()), "orders"), req.intParam("pageIndex", 1), req.intParam("pageSize", 20)));
        s.route("/api/rank/data", req -> {
            StubServer.User me = req.user();
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.seedArray("money_rankers")) {
                all.add(e.getAsJsonObject());
            }
            JsonObject mine = null;
            for (StubServer.User u : s.users()) {
                JsonObject r = new JsonObject();
                r.addProperty("nickname", u.nickname);
                r.addProperty("point", u.totalPoint);
                all.add(r);
                mine = u == me ? r : mine;
            }
            all.sort((a, b) -> Long.compare(b.get("point").getAsLong(), a.get("point").getAsLong()));
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(all.size(), 50); i++) {
                list.add(all.get(i));
            }
            JsonObject d = new JsonObject();
            d.addProperty("myIndex", all.indexOf(mine) + 1);
            d.add("rankDataMetaInfos", list);
            return d;
        });
    }

    static JsonArray points(StubServer s, String orderType) {
        JsonObject byType = s.seedObject("money_orderPoints");
        return byType.has(orderType) ? byType.getAsJsonArray(orderType) : byType.getAsJsonArray("default");
    }

    static void order(StubServer.User u, String title, int cost, String orderType, String param) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("point", cost);
        row.addProperty("status", 0);
        row.addProperty("createTime", System.currentTimeMillis());
        row.addProperty("orderType", orderType);
        row.addProperty("param", param);
        row.addProperty("nickname", u.nickname);
        synchronized (u.data) {
            arr(st(u), "orders").add(row);
        }
    }

    /** The news ticker: the latest orders of all users (kind "rmb": 1-yuan ones only), then the seed lines. */
    static JsonArray tips(StubServer s, String kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (StubServer.User u : s.users()) {
            JsonArray orders;
            synchronized (u.data) {
                orders = arr(st(u), "orders").deepCopy();
            }
            for (JsonElement e : orders) {
                JsonObject o = e.getAsJsonObject();
                if (!"rmb".equals(kind) || "rmb".equals(str(o, "orderType"))) {
                    rows.add(o);
                }
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject o : rows.subList(0, Math.min(rows.size(), 10))) {
            JsonObject t = new JsonObject();
            t.addProperty("icon", "http://{{host}}/pages/icon.png");
            t.addProperty("title", str(o, "nickname") + "成功" + str(o, "title"));
            t.addProperty("createTime", o.get("createTime").getAsLong());
            out.add(t);
        }
        out.addAll(s.seedArray("money_tips"));
        return out;
    }

    static JsonObject bindState(StubServer s, StubServer.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("bindOpenid", u.openId);
        d.addProperty("nickname", u.openId.isEmpty() ? "" : str(st(u), "wxNick"));
        d.addProperty("headimgurl", u.openId.isEmpty() ? "" : s.baseUrl() + "pages/icon.png");
        return d;
    }

    // ---- mine and settings (area 8) ----

    static void installMine(StubServer s) {
        s.route("/api/mine/data", req -> {
            req.user();
            return s.local(s.seedObject("money_mine"));
        });
        s.route("/api/mine/about", req -> {
            req.user();
            return s.local(s.seedObject("money_about"));
        });
        s.route("/api/user/qrcode", req -> {
            StubServer.User u = req.user();
            JsonObject d = s.seedObject("money_qrcode");
            d.addProperty("url", s.baseUrl() + "pages/share.html?userId=" + u.id);
            d.addProperty("qrcodeUrl", s.baseUrl() + "pages/invite_poster.png?userId=" + u.id);
            return s.local(d);
        });
        s.route("/api/user/update", req -> {
            StubServer.User u = req.user();
            String qq = req.params.get("userSection.qqCode");
            if (qq != null && !qq.matches("\\d{5,12}")) {
                throw fail("QQ号为5-12位数字");
            }
            String nick = req.params.get("userSection.nickname");
            if (nick != null && nick.trim().isEmpty()) {
                throw fail("昵称不能为空");
            }
            u.nickname = nick != null ? nick : u.nickname;
            u.qq = qq != null ? qq : u.qq;
            u.headUrl = req.params.containsKey("userSection.headimg") ? req.param("userSection.headimg") : u.headUrl;
            JsonObject profile = obj(st(u), "profile");
            for (String k : req.params.keySet()) {
                if (k.startsWith("userSection.")) {
                    profile.addProperty(k.substring("userSection.".length()), req.param(k));
                }
            }
            return new JsonObject();
        });
        s.route("/api/user/update/password", req -> {
            StubServer.User u = req.user();
            if (u.password.isEmpty() || !u.password.equals(req.param("oldPassword"))) {
                throw fail("原密码错误");
            }
            if (req.param("newPassword").length() < 6) {
                throw fail("新密码至少6位");
            }
            u.password = req.param("newPassword");
            return new JsonObject();
        });
        s.route("/open/captcha/obtain", req -> {
            StubServer.User u = req.user();
            String phone = req.param("phone");
            if (!phone.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            obj(st(u), "sms").addProperty(phone, code);
            System.out.println("[sms gateway] code for " + phone + ": " + code);
            JsonObject d = new JsonObject();
            d.addProperty("expire", s.seed.get("money_smsExpire").getAsInt());
            return d;
        });
        s.route("/api/newcomer/bind/phone", req -> {
            StubServer.User u = req.user();
            String phone = req.param("phone");
            JsonObject sms = obj(st(u), "sms");
            if (!u.tel.isEmpty()) {
                throw fail("您已绑定手机号");
            }
            if (str(sms, phone).isEmpty() || !str(sms, phone).equals(req.param("code"))) {
                throw fail("验证码错误");
            }
            if (req.param("password").length() < 6) {
                throw fail("密码至少6位");
            }
            for (StubServer.User other : s.users()) {
                if (phone.equals(other.tel)) {
                    throw fail("该手机号已被绑定");
                }
            }
            sms.remove(phone);
            u.tel = phone;
            u.password = req.param("password");
            int point = s.seed.get("money_bindPhonePoint").getAsInt();
            u.credit(point, "绑定手机号", "bindPhone");
            JsonObject d = new JsonObject();
            d.addProperty("point", point);
            return d;
        });
        s.route("/user_vip.html", req -> new StubServer.RawReply("text/html; charset=utf-8", page("pages/money_vip.html")));
    }

    static byte[] page(String name) {
        try (InputStream in = RoutesMoney.class.getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | NullPointerException e) {
            return new byte[0];
        }
    }

    // ---- messages and chat (area 8) ----

    static void installMessages(StubServer s) {
        s.route("/api/message/list", req -> {
            JsonArray read = arr(st(req.user()), "read");
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.seedArray("money_messages")) {
                JsonObject m = e.getAsJsonObject();
                m.addProperty("status", read.contains(m.get("id")) ? 1 : 0);
                rows.add(m);
            }
            return page(rows, req.intParam("pageIndex", 1), 10);
        });
        s.route("/api/message/read", req -> {
            JsonArray read = arr(st(req.user()), "read");
            JsonElement id = message(s, req.param("messageId")).get("id");
            if (!read.contains(id)) {
                read.add(id);
            }
            return new JsonObject();
        });
        s.route("/api/message/send", req -> {
            StubServer.User u = req.user();
            message(s, req.param("replyId"));
            if (req.param("contentTxt").trim().isEmpty()) {
                throw fail("回复内容不能为空");
            }
            JsonObject r = new JsonObject();
            r.addProperty("replyId", req.intParam("replyId", 0));
            r.addProperty("contentTxt", req.param("contentTxt"));
            r.addProperty("createTime", System.currentTimeMillis());
            arr(st(u), "replies").add(r);
            return new JsonObject();
        });
        s.route("/api/chat/session/list", req -> {
            StubServer.User me = req.user();
            List<Integer> peers = new ArrayList<>();
            JsonArray sessions = new JsonArray();
            JsonArray chat = arr(st(me), "chat");
            for (int i = 0; i < chat.size(); i++) {
                JsonObject m = chat.get(i).getAsJsonObject();
                int peer = m.get("sendUser").getAsInt() == me.id ? m.get("receiveUser").getAsInt() : m.get("sendUser").getAsInt();
                if (peers.contains(peer)) {
                    sessions.remove(peers.indexOf(peer));
                    peers.remove((Integer) peer);
                }
                peers.add(peer);
                StubServer.User other = s.user(peer);
                boolean unread = false;
                for (JsonElement e : chat) {
                    JsonObject x = e.getAsJsonObject();
                    unread |= x.get("sendUser").getAsInt() == peer && !x.get("read").getAsBoolean();
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", peer);
                row.addProperty("title", other == null ? "用户" + peer : other.nickname);
                row.addProperty("contentTxt", str(m, "content"));
                row.addProperty("createTime", m.get("createTime").getAsLong());
                row.addProperty("lastTime", m.get("createTime").getAsLong());
                row.addProperty("status", unread ? 0 : 1);
                row.addProperty("type", 1);
                row.addProperty("sendUser", peer);
                row.addProperty("receiveUser", me.id);
                sessions.add(row);
            }
            return page(sessions, req.intParam("pageIndex", 1), 10);
        });
        s.route("/api/chat/read", req -> {
            int peer = req.intParam("sessionId", -1);
            for (JsonElement e : arr(st(req.user()), "chat")) {
                if (e.getAsJsonObject().get("sendUser").getAsInt() == peer) {
                    e.getAsJsonObject().addProperty("read", true);
                }
            }
            return new JsonObject();
        });
        s.route("/api/chat/message/list", req -> {
            int peer = req.intParam("sendUserId", -1);
            JsonArray rows = new JsonArray();
            for (JsonElement e : arr(st(req.user()), "chat")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("sendUser").getAsInt() == peer || m.get("receiveUser").getAsInt() == peer) {
                    rows.add(m);
                }
            }
            return page(rows, req.intParam("pageIndex", 1), 10);
        });
        s.route("/api/chat/send/single", req -> {
            StubServer.User to = s.user(req.intParam("toUserId", -1));
            if (to == null) {
                throw fail("用户不存在");
            }
            send(s, req, List.of(to));
            return new JsonObject();
        });
        s.route("/api/chat/send/all", req -> {
            StubServer.User me = req.user();
            List<StubServer.User> invitees = new ArrayList<>();
            for (StubServer.User u : s.users()) {
                if (String.valueOf(me.id).equals(u.referer)) {
                    invitees.add(u);
                }
            }
            if (invitees.isEmpty()) {
                throw fail("暂无徒弟");
            }
            send(s, req, invitees);
            return new JsonObject();
        });
    }

    static JsonObject message(StubServer s, String id) throws StubServer.ApiError {
        for (JsonElement e : s.seedArray("money_messages")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw fail("消息不存在");
    }

    static void send(StubServer s, StubServer.Request req, List<StubServer.User> to) throws StubServer.ApiError {
        StubServer.User me = req.user();
        String content = req.param("content").trim();
        if (content.isEmpty()) {
            throw fail("请输入发送的内容");
        }
        for (StubServer.User u : to) {
            JsonObject m = new JsonObject();
            m.addProperty("sendUser", me.id);
            m.addProperty("receiveUser", u.id);
            m.addProperty("content", content);
            m.addProperty("createTime", System.currentTimeMillis());
            m.addProperty("read", false);
            arr(st(u), "chat").add(m);
            JsonObject mine = m.deepCopy();
            mine.addProperty("read", true);
            arr(st(me), "chat").add(mine);
        }
    }
}
