// Part of the server replacement (see StubServer): the paths of jobs area 6 the embedded task SDK (sdk/task/*).
// The SDK sends the token sdk/task/init gave it (the user's own token), so req.user() finds the user.
// A sign-up moves registered -> submitted -> passed or rejected (rejected may be submitted again);
// registered or rejected runs out at its deadline (expired); forget/cancel remove it. Tasks come
// from seed-sdk.json ("sdk_tasks"); sign-ups live in the user's data ("sdkSignups").
package xszserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class RoutesSdk {

    public static final String REGISTERED = "registered", SUBMITTED = "submitted", PASSED = "passed",
            REJECTED = "rejected", EXPIRED = "expired";
    private static final AtomicInteger NEXT_DATAS_ID = new AtomicInteger(5001);

    private RoutesSdk() {
    }

    static void install(StubServer s) {
        s.route("/sdk/task/list", req -> {
            req.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.seedArray("sdk_tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("type").getAsInt() == req.intParam("type", 1)) {
                    rows.add(listRow(s, t));
                }
            }
            return s.local(page("records", rows, req));
        });
        s.route("/sdk/task/data", req -> {
            int count = 0;
            for (JsonElement e : signups(req.user())) {
                String st = state(e);
                count += REGISTERED.equals(st) || SUBMITTED.equals(st) || REJECTED.equals(st) ? 1 : 0;
            }
            JsonObject d = new JsonObject();
            d.addProperty("taskCount", count);
            return d;
        });
        s.route("/sdk/task/about", req -> {
            req.user();
            return s.local(s.seedObject("sdk_about"));
        });
        s.route("/sdk/task/detail", req -> detail(s, req, false));
        s.route("/sdk/task/detail/extra", req -> detail(s, req, true));
        s.route("/sdk/task/pick", req -> {
            StubServer.User u = req.user();
            JsonObject t = task(s, req.param("taskItemId"));
            if (find(u, t, REGISTERED, SUBMITTED, REJECTED, PASSED) != null) {
                throw new StubServer.ApiError(0, "您已报名该任务");
            }
            if (currentCount(s, t) >= t.get("totalCount").getAsInt()) {
                throw new StubServer.ApiError(0, "任务名额已满");
            }
            int commitTime = t.get("commitTime").getAsInt();
            JsonObject su = new JsonObject();
            su.addProperty("taskItemId", t.get("taskItemId").getAsString());
            su.addProperty("taskDatasId", "");
            su.addProperty("state", REGISTERED);
            su.addProperty("signTime", System.currentTimeMillis());
            su.addProperty("deadline", System.currentTimeMillis() + commitTime * 1000L);
            signups(u).add(su);
            JsonObject d = new JsonObject();
            d.addProperty("commitTime", commitTime);
            return d;
        });
        s.route("/sdk/task/forget", req -> {
            remove(req.user(), task(s, req.param("taskItemId")), "您还没有报名该任务", REGISTERED);
            return null;
        });
        s.route("/sdk/task/cancel", req -> {
            remove(req.user(), task(s, req.param("taskItemId")), "没有可以取消的任务", SUBMITTED, REJECTED);
            return null;
        });
        s.route("/sdk/task/logs", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : signups(req.user())) {
                if (REGISTERED.equals(state(e))) {
                    rows.add(row(s, e.getAsJsonObject()));
                }
            }
            return s.local(page("sdkTaskLogsMetaInfos", rows, req));
        });
        s.route("/sdk/task/datas", req -> {
            List<String> wanted = Arrays.asList((req.param("statusList").isEmpty() ? "0,1,2" : req.param("statusList")).split(","));
            JsonArray rows = new JsonArray();
            for (JsonElement e : signups(req.user())) {
                JsonObject r = row(s, e.getAsJsonObject());
                if (r.has("status") && wanted.contains(r.get("status").getAsString())
                        && (req.param("taskItemId").isEmpty() || req.param("taskItemId").equals(r.get("taskItemId").getAsString()))) {
                    rows.add(r);
                }
            }
            return s.local(page("records", rows, req));
        });
        s.route("/sdk/task/commit", req -> {
            StubServer.User u = req.user();
            JsonObject t = task(s, req.param("taskItemId"));
            JsonObject su = find(u, t, REGISTERED, REJECTED);
            if (su == null) {
                throw new StubServer.ApiError(0, find(u, t, SUBMITTED) != null ? "任务正在审核中" : "您还没有报名该任务或已超时");
            }
            String commit = req.param("sdkTaskCommit");
            if (!md5(commit).equalsIgnoreCase(req.param("taskDatasMd5"))) {
                throw new StubServer.ApiError(0, "提交数据校验失败");
            }
            JsonObject c;
            try {
                c = new JsonParser().parse(commit).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new StubServer.ApiError(0, "提交数据格式错误");
            }
            if (!c.has("infoImgs") || c.getAsJsonObject("infoImgs").size() == 0) {
                throw new StubServer.ApiError(0, "请上传截图");
            }
            if (su.get("taskDatasId").getAsString().isEmpty()) {
                su.addProperty("taskDatasId", String.valueOf(NEXT_DATAS_ID.getAndIncrement()));
            }
            su.addProperty("state", SUBMITTED);
            su.add("commit", c);
            su.addProperty("commitMd5", req.param("taskDatasMd5"));
            su.addProperty("submitTime", System.currentTimeMillis());
            su.remove("error");
            RoutesTask.count(s, u, 10005);
            JsonObject d = new JsonObject();
            d.addProperty("taskDatasId", su.get("taskDatasId").getAsString());
            return d;
        });
        s.route("/sdk/task/upload", req -> {
            req.user();
            if (req.files.isEmpty()) {
                throw new StubServer.ApiError(0, "请选择图片");
            }
            JsonArray urls = new JsonArray();
            for (int i = 0; i < req.files.size(); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("url", s.storeUpload(req.fileNames.get(i), req.files.get(i)));
                urls.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("sdkUploadMetaInfos", urls);
            return d;
        });
    }

    /**
     * The reviewer's decision on the user's submission of a task: passed credits the task's price to
     * the user; rejected gives the reason and a new deadline to submit again.
     */
    public static void review(StubServer s, StubServer.User u, String taskItemId, boolean pass, String reason) throws StubServer.ApiError {
        JsonObject t = task(s, taskItemId);
        JsonObject su = find(u, t, SUBMITTED);
        if (su == null) {
            throw new StubServer.ApiError(0, "没有待审核的提交");
        }
        su.addProperty("state", pass ? PASSED : REJECTED);
        su.addProperty("checkTime", System.currentTimeMillis());
        if (pass) {
            u.credit(t.get("taskPrice").getAsInt(), t.get("title").getAsString(), "sdkTask");
        } else {
            su.addProperty("error", reason);
            su.addProperty("deadline", System.currentTimeMillis() + t.get("commitTime").getAsInt() * 1000L);
        }
    }

    /** The user's sign-up of the task as JSON text (state, taskDatasId, commit...), or null. */
    public static String signup(StubServer s, StubServer.User u, String taskItemId) throws StubServer.ApiError {
        JsonObject su = find(u, task(s, taskItemId), REGISTERED, SUBMITTED, REJECTED, PASSED, EXPIRED);
        return su == null ? null : su.toString();
    }

    /**
     * The push the backend sends (through the push service) to open an SDK screen that nothing in
     * the app starts: type 100007 names the screen's class ("sdk_pushes" in the seed).
     */
    public static String push(StubServer s, String name) {
        JsonObject body = new JsonObject();
        body.addProperty("custom", s.seedObject("sdk_pushes").getAsJsonObject(name).toString());
        JsonObject msg = new JsonObject();
        msg.add("body", body);
        return msg.toString();
    }

    /** Lets the deadline of the user's sign-up of the task pass, as time running out would. */
    public static void passDeadline(StubServer.User u, String taskItemId) {
        for (JsonElement e : signups(u)) {
            if (e.getAsJsonObject().get("taskItemId").getAsString().equals(taskItemId)) {
                e.getAsJsonObject().addProperty("deadline", System.currentTimeMillis() - 1);
            }
        }
    }

    /** The user's sign-ups; a registered or rejected one whose deadline has passed is expired. */
    public static JsonArray signups(StubServer.User u) {
        JsonArray list = Routes.userArray(u, "sdkSignups");
        for (JsonElement e : list) {
            String st = state(e);
            if ((REGISTERED.equals(st) || REJECTED.equals(st))
                    && e.getAsJsonObject().get("deadline").getAsLong() < System.currentTimeMillis()) {
                e.getAsJsonObject().addProperty("state", EXPIRED);
            }
        }
        return list;
    }

    private static String state(JsonElement e) {
        return e.getAsJsonObject().get("state").getAsString();
    }

    private static JsonObject find(StubServer.User u, JsonObject t, String... states) {
        for (JsonElement e : signups(u)) {
            JsonObject su = e.getAsJsonObject();
            if (su.get("taskItemId").getAsString().equals(t.get("taskItemId").getAsString())
                    && Arrays.asList(states).contains(state(su))) {
                return su;
            }
        }
        return null;
    }

    private static void remove(StubServer.User u, JsonObject t, String error, String... states) throws StubServer.ApiError {
        JsonObject su = find(u, t, states);
        if (su == null) {
            throw new StubServer.ApiError(0, error);
        }
        for (Iterator<JsonElement> it = signups(u).iterator(); it.hasNext(); ) {
            if (it.next() == su) {
                it.remove();
            }
        }
    }

    static JsonObject task(StubServer s, String taskItemId) throws StubServer.ApiError {
        for (JsonElement e : s.seedArray("sdk_tasks")) {
            if (e.getAsJsonObject().get("taskItemId").getAsString().equals(taskItemId)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(0, "任务不存在");
    }

    /** Seeded count plus every user's live sign-ups of the task. */
    private static int currentCount(StubServer s, JsonObject t) {
        int n = t.get("currentCount").getAsInt();
        for (StubServer.User u : s.users()) {
            for (JsonElement e : signups(u)) {
                if (e.getAsJsonObject().get("taskItemId").getAsString().equals(t.get("taskItemId").getAsString())
                        && !EXPIRED.equals(state(e))) {
                    n++;
                }
            }
        }
        return n;
    }

    private static JsonObject listRow(StubServer s, JsonObject t) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"successCount", "taskPrice", "top", "totalCount", "icon", "projectName", "taskItemId",
                "taskTypeIcon", "taskTypeId", "taskTypeTitle", "title", "nickname", "headimg"}) {
            r.add(k, t.get(k));
        }
        r.addProperty("currentCount", currentCount(s, t));
        return r;
    }

    /**
     * A sign-up as the logs (registered) and datas (0 reviewing, 1 passed, 2 rejected) lists show it;
     * status0 is the sign-up's own standing (0 open, 1 done).
     */
    private static JsonObject row(StubServer s, JsonObject su) {
        JsonObject t;
        try {
            t = task(s, su.get("taskItemId").getAsString());
        } catch (StubServer.ApiError e) {
            throw new IllegalStateException(e);
        }
        JsonObject r = listRow(s, t);
        String st = state(su);
        int status = SUBMITTED.equals(st) ? 0 : PASSED.equals(st) ? 1 : REJECTED.equals(st) ? 2 : -1;
        if (status >= 0) {
            r.addProperty("status", status);
        }
        r.addProperty("status0", PASSED.equals(st) ? 1 : 0);
        r.addProperty("taskDatasId", su.get("taskDatasId").getAsString());
        r.addProperty("error", su.has("error") ? su.get("error").getAsString() : "");
        r.addProperty("errorIcons", status == 2 ? exampleIcons(t).toString() : "");
        r.addProperty("logsTime0", su.has("submitTime") ? su.get("submitTime").getAsLong() : su.get("signTime").getAsLong());
        r.addProperty("logsTime", secondsLeft(su));
        r.addProperty("checkTime", su.has("checkTime") ? su.get("checkTime").getAsString() : "");
        r.addProperty("checkTime0", t.get("checkTime").getAsString());
        return r;
    }

    private static JsonArray exampleIcons(JsonObject t) {
        JsonArray icons = new JsonArray();
        for (JsonElement e : t.getAsJsonObject("taskContent").getAsJsonArray("infos")) {
            if (e.getAsJsonObject().has("icons")) {
                icons.addAll(e.getAsJsonObject().getAsJsonArray("icons"));
            }
        }
        return icons;
    }

    private static long secondsLeft(JsonObject su) {
        String st = state(su);
        return REGISTERED.equals(st) || REJECTED.equals(st)
                ? Math.max(0, (su.get("deadline").getAsLong() - System.currentTimeMillis()) / 1000) : 0;
    }

    private static Object detail(StubServer s, StubServer.Request req, boolean extra) throws StubServer.ApiError {
        StubServer.User u = req.user();
        JsonObject t = task(s, req.param("taskItemId"));
        JsonObject su = find(u, t, REGISTERED, SUBMITTED, REJECTED, PASSED);
        if (extra && (su == null || !su.get("taskDatasId").getAsString().equals(req.param("taskDatasId")))) {
            throw new StubServer.ApiError(0, "记录不存在");
        }
        String st = su == null ? "" : state(su);
        JsonObject d = new JsonObject();
        d.addProperty("logsStatus", su == null ? 0 : REGISTERED.equals(st) || REJECTED.equals(st) ? 1 : SUBMITTED.equals(st) ? 2 : 3);
        d.addProperty("logsTime", su == null ? 0 : secondsLeft(su));
        d.add("wrningInfo", t.get("wrningInfo"));
        JsonObject meta = new JsonObject();
        for (String k : new String[]{"supportType", "checkTime", "commitTime", "title", "taskTypeTitle", "projectName",
                "taskTypeIcon", "taskPrice", "limitTxt", "totalCount"}) {
            meta.add(k, t.get(k));
        }
        meta.addProperty("currentCount", currentCount(s, t));
        meta.addProperty("taskContent", t.get("taskContent").toString());
        d.add("sdkTaskMetaInfo", meta);
        if (extra && su.has("commit")) {
            JsonObject commit = su.getAsJsonObject("commit");
            JsonArray icons = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> e : commit.getAsJsonObject("infoImgs").entrySet()) {
                icons.add(e.getValue());
            }
            JsonObject fields = new JsonObject();
            if (commit.has("inputResults") && commit.getAsJsonObject("inputResults").has("1")) {
                fields.add("1", commit.getAsJsonObject("inputResults").get("1"));
            }
            JsonObject info = new JsonObject();
            info.addProperty("status", SUBMITTED.equals(st) ? 0 : PASSED.equals(st) ? 1 : 2);
            info.addProperty("icons", icons.toString());
            info.addProperty("extra", fields.toString());
            d.add("sdkTaskExtraInfo", info);
        }
        return s.local(d);
    }

    private static JsonObject page(String key, JsonArray rows, StubServer.Request req) {
        int size = Math.max(1, req.intParam("size", 20));
        int from = (Math.max(1, req.intParam("index", 1)) - 1) * size;
        JsonArray slice = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            slice.add(rows.get(i));
        }
        JsonObject d = new JsonObject();
        d.add(key, slice);
        return d;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
