// Part of the server replacement (see StubServer): the paths of jobs area 5 screenshot and high-price tasks.
// The task catalogue comes from seed-capture.json; each user's claims and submissions live in the
// user's data under "capture" (captureId -> {status, until, icons, extra, error, at}). A task moves
// from open (-1) to claimed (until > now) to submitted (0, under review) to passed (1) or rejected (2);
// review(...) is the reviewer's decision. Image uploads and screenshot commits are here too.
package xszserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class RoutesCapture {

    /** The most records the server returns in one page, whatever pageSize asks for. */
    static final int MAX_PAGE = 10;

    private RoutesCapture() {
    }

    static void install(StubServer s) {
        on(s, "/api/capture/new/data", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("captureCount", myTasks(s, req.user()).size());
            d.add("captureSubTypeInfos", s.seedArray("capture_subTypes"));
            return d;
        });
        on(s, "/api/capture/new/data/count", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("captureCount", myTasks(s, req.user()).size());
            return d;
        });
        on(s, "/api/capture/new/list", req -> {
            StubServer.User u = req.user();
            List<JsonObject> ofType = new ArrayList<>();
            for (JsonElement t : s.seedArray("capture_tasks")) {
                if (t.getAsJsonObject().get("subType").getAsInt() == req.intParam("subType", 1)) {
                    ofType.add(record(s, u, t.getAsJsonObject()));
                }
            }
            return page(ofType, req);
        });
        on(s, "/api/capture/data", req -> {
            StubServer.User u = req.user();
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement t : s.seedArray("capture_tasks")) {
                all.add(record(s, u, t.getAsJsonObject()));
            }
            return page(all, req);
        });
        on(s, "/api/capture/new/data/running", req -> {
            JsonArray running = new JsonArray();
            myTasks(s, req.user()).forEach(r -> {
                if (r.get("runningStatus").getAsInt() != -1) {
                    running.add(r);
                }
            });
            JsonObject d = new JsonObject();
            d.add("captureDataMetaInfos", running);
            return d;
        });
        on(s, "/api/capture/new/list/part", req -> {
            List<JsonObject> submitted = new ArrayList<>();
            myTasks(s, req.user()).forEach(r -> {
                if (r.get("runningStatus").getAsInt() == -1 && r.get("userStatus").getAsInt() != -1) {
                    submitted.add(r);
                }
            });
            return page(submitted, req);
        });
        on(s, "/api/capture/mult/extend", req -> {
            JsonObject task = task(s, req.intParam("captureId", 0));
            JsonObject st = state(req.user(), task);
            JsonObject d = new JsonObject();
            d.addProperty("status", st.get("status").getAsInt() == 0 ? 0 : 1);
            d.addProperty("runningTime", secondsLeft(st));
            d.addProperty("content", s.local(content(s, task)).toString());
            d.addProperty("icons", st.has("icons") ? st.get("icons").toString() : "[]");
            return d;
        });
        on(s, "/api/capture/mult/pick", req -> {
            JsonObject task = task(s, req.intParam("captureId", 0));
            JsonObject st = state(req.user(), task);
            int status = st.get("status").getAsInt();
            if (status == 0) {
                throw new StubServer.ApiError(0, "任务正在审核中");
            }
            if (status == 1) {
                throw new StubServer.ApiError(0, "您已完成该任务");
            }
            if (secondsLeft(st) <= 0) {
                st.addProperty("until", System.currentTimeMillis() + task.get("time").getAsInt() * 1000L);
            }
            JsonObject d = new JsonObject();
            d.addProperty("time", secondsLeft(st));
            return d;
        });
        on(s, "/api/capture/mult/give/up", req -> {
            JsonObject st = state(req.user(), task(s, req.intParam("captureId", 0)));
            if (secondsLeft(st) <= 0) {
                throw new StubServer.ApiError(0, "您尚未领取任务");
            }
            st.addProperty("until", 0L);
            return null;
        });
        on(s, "/api/capture/mult/commit", req -> {
            JsonObject task = task(s, req.intParam("captureId", 0));
            JsonObject st = state(req.user(), task);
            if (secondsLeft(st) <= 0) {
                throw new StubServer.ApiError(0, "请先领取任务");
            }
            JsonArray icons = jsonArray(req.param("icons"));
            JsonObject content = content(s, task);
            int needIcons = 0;
            for (JsonElement step : content.getAsJsonArray("steps")) {
                needIcons += step.getAsJsonObject().get("unique").getAsString().endsWith("_EXAMPLE") ? 1 : 0;
            }
            JsonObject extra;
            try {
                extra = new JsonParser().parse(req.param("extra")).getAsJsonObject();
            } catch (RuntimeException e) {
                extra = new JsonObject();
            }
            for (JsonElement e : content.getAsJsonArray("infos")) {
                JsonObject info = e.getAsJsonObject();
                needIcons += info.has("icons") ? 1 : 0;
                if (info.has("field") && extra.get(info.get("field").getAsString()) == null) {
                    throw new StubServer.ApiError(0, "请填写" + info.get("title").getAsString());
                }
            }
            if (icons.size() < Math.max(1, needIcons)) {
                throw new StubServer.ApiError(0, "请上传全部截图");
            }
            st.addProperty("status", 0);
            st.addProperty("until", 0L);
            st.add("icons", icons);
            st.add("extra", extra);
            st.addProperty("error", "");
            st.addProperty("at", System.nanoTime());
            RoutesTask.count(s, req.user(), 10005);
            return null;
        });
        on(s, "/api/common/upload/multi", req -> uploads(s, req, req.files.size()));
        on(s, "/api/common/upload/single", req -> uploads(s, req, 1));
        on(s, "/api/screenshot/commit", req -> {
            StubServer.User u = req.user();
            if (req.param("screenshotId").isEmpty()) {
                throw new StubServer.ApiError(0, "任务不存在");
            }
            JsonArray icons = jsonArray(req.param("icons"));
            if (icons.size() == 0 && req.param("other").isEmpty()) {
                throw new StubServer.ApiError(0, "请上传截图");
            }
            JsonObject sub = new JsonObject();
            sub.add("icons", icons);
            sub.addProperty("other", req.param("other"));
            sub.addProperty("status", 0);
            u.data.computeIfAbsent("screenshot", k -> new JsonObject()).add(req.param("screenshotId"), sub);
            return null;
        });
        // Files the task steps link to: an example picture, and an APK (generated bytes).
        s.route("/capture/pic", req -> new StubServer.RawReply("image/png", png(req.intParam("n", 0))));
        s.route("/capture/apk", req -> {
            byte[] apk = new byte[300 * 1024];
            byte[] head = ("PK\3\4 " + req.param("name")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            System.arraycopy(head, 0, apk, 0, head.length);
            return new StubServer.RawReply("application/vnd.android.package-archive", apk);
        });
    }

    /** Routes one path; calls run one at a time, as they share each user's state. */
    private static void on(StubServer s, String path, StubServer.Handler h) {
        s.route(path, req -> {
            synchronized (RoutesCapture.class) {
                return h.handle(req);
            }
        });
    }

    /**
     * The reviewer's decision on a submitted task: passed credits the task's points, rejected
     * records the reason the user sees. Only a task under review can be decided. Returns the push
     * message the server sends the user about it (Umeng message body; custom type 100000 makes the
     * app refresh its task lists, extAdName names the reward).
     */
    public static synchronized String review(StubServer s, StubServer.User u, int captureId, boolean pass, String reason) {
        JsonObject task;
        try {
            task = task(s, captureId);
        } catch (StubServer.ApiError e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        JsonObject st = state(u, task);
        if (st.get("status").getAsInt() != 0) {
            throw new IllegalStateException("task " + captureId + " is not under review");
        }
        st.addProperty("status", pass ? 1 : 2);
        st.addProperty("error", pass ? "" : reason);
        JsonObject custom = new JsonObject();
        custom.addProperty("type", 100000);
        custom.addProperty("title", pass ? "任务审核通过" : "任务审核未通过");
        custom.addProperty("content", task.get("title").getAsString() + (pass ? "：奖励已到账" : "：" + reason));
        if (pass) {
            u.credit(task.get("point").getAsInt(), task.get("title").getAsString(), "capture");
            JsonObject reward = new JsonObject();
            reward.add("title", task.get("title"));
            reward.add("point", task.get("point"));
            custom.addProperty("extAdName", reward.toString());
        }
        JsonObject body = new JsonObject();
        body.addProperty("custom", custom.toString());
        JsonObject msg = new JsonObject();
        msg.add("body", body);
        return msg.toString();
    }

    private static JsonObject task(StubServer s, int id) throws StubServer.ApiError {
        for (JsonElement t : s.seedArray("capture_tasks")) {
            if (t.getAsJsonObject().get("id").getAsInt() == id) {
                JsonObject task = t.getAsJsonObject();
                if (!task.has("time")) {
                    task.addProperty("time", 1800);
                }
                return task;
            }
        }
        throw new StubServer.ApiError(0, "任务不存在");
    }

    private static JsonObject content(StubServer s, JsonObject task) {
        return task.has("content") ? task.getAsJsonObject("content") : s.seedObject("capture_content");
    }

    /** The user's state of a task, made (open) on first use. */
    private static JsonObject state(StubServer.User u, JsonObject task) {
        JsonObject all = u.data.computeIfAbsent("capture", k -> new JsonObject());
        String id = task.get("id").getAsString();
        if (!all.has(id)) {
            JsonObject st = new JsonObject();
            st.addProperty("status", -1);
            st.addProperty("until", 0L);
            all.add(id, st);
        }
        return all.getAsJsonObject(id);
    }

    private static int secondsLeft(JsonObject st) {
        return (int) Math.max(0, (st.get("until").getAsLong() - System.currentTimeMillis() + 999) / 1000);
    }

    /** A catalogue task as the lists send it, with the user's status. */
    private static JsonObject record(StubServer s, StubServer.User u, JsonObject task) {
        JsonObject st = state(u, task);
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "title", "subTitle", "icon", "point", "type"}) {
            r.add(k, task.get(k));
        }
        r.addProperty("userStatus", st.get("status").getAsInt());
        r.addProperty("runningStatus", secondsLeft(st) > 0 ? 1 : -1);
        r.addProperty("userError", st.has("error") ? st.get("error").getAsString() : "");
        return (JsonObject) s.local(r);
    }

    /** The user's tasks ("my tasks" and its badge): running claims, then submissions, latest first. */
    private static List<JsonObject> myTasks(StubServer s, StubServer.User u) throws StubServer.ApiError {
        List<JsonObject> running = new ArrayList<>();
        List<JsonObject> submitted = new ArrayList<>();
        JsonObject all = u.data.computeIfAbsent("capture", k -> new JsonObject());
        for (String id : new ArrayList<>(all.keySet())) {
            JsonObject r = record(s, u, task(s, Integer.parseInt(id)));
            if (r.get("runningStatus").getAsInt() != -1) {
                running.add(r);
            } else if (r.get("userStatus").getAsInt() != -1) {
                r.addProperty("at", all.getAsJsonObject(id).get("at").getAsLong());
                submitted.add(r);
            }
        }
        submitted.sort((a, b) -> Long.compare(b.get("at").getAsLong(), a.get("at").getAsLong()));
        submitted.forEach(r -> r.remove("at"));
        running.addAll(submitted);
        return running;
    }

    /** One page of records: pageIndex from 1, at most MAX_PAGE each. */
    private static JsonObject page(List<JsonObject> records, StubServer.Request req) {
        int size = Math.min(MAX_PAGE, req.intParam("pageSize", MAX_PAGE));
        int from = (req.intParam("pageIndex", 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(records.size(), from + size); i++) {
            list.add(records.get(i));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("hasMore", from + size < records.size() ? 1 : 0);
        pageInfo.add("recordList", list);
        JsonObject d = new JsonObject();
        d.add("pageInfo", pageInfo);
        return d;
    }

    private static Object uploads(StubServer s, StubServer.Request req, int max) throws StubServer.ApiError {
        req.user();
        if (req.files.isEmpty()) {
            throw new StubServer.ApiError(0, "请选择图片");
        }
        JsonArray infos = new JsonArray();
        for (int i = 0; i < Math.min(max, req.files.size()); i++) {
            JsonObject info = new JsonObject();
            info.addProperty("url", s.storeUpload(req.fileNames.get(i), req.files.get(i)));
            infos.add(info);
        }
        JsonObject d = new JsonObject();
        d.add("uploadInfos", infos);
        return d;
    }

    private static JsonArray jsonArray(String text) {
        try {
            return new JsonParser().parse(text).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** A small one-colour PNG, its shade picked by n. */
    private static byte[] png(int n) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, 0x336699 + n * 0x101010);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
