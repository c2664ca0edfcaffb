package com.elraro.xueshengzhuan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.util.Constants;
import com.elraro.xueshengzhuan.util.MD52;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTmpCheckTest {
    static HttpServer server;
    static List<String> log = new ArrayList<>();
    static int port;
    static {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            port = server.getAddress().getPort();
            server.createContext("/", ex -> {
                String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
                String path = ex.getRequestURI().getPath();
                log.add(path + " " + body);
                String resp;
                if (path.equals("/api/system/token/refresh")) {
                    resp = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"tokenInfo\":{\"token\":\"T1\",\"authCode\":\"A1\"}}}";
                } else if (body.contains("token=T1")) {
                    resp = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"x\":5}}";
                } else {
                    resp = "{\"code\":403101,\"msg\":\"expired\"}";
                }
                byte[] b = resp.getBytes("UTF-8");
                ex.sendResponseHeaders(200, b.length);
                OutputStream os = ex.getResponseBody(); os.write(b); os.close();
            });
            server.start();
            System.setProperty("xsz.api.host", "http://127.0.0.1:" + port + "/");
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    @Test
    public void appAndNetwork() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        System.setProperty("xsz.api.host", "http://127.0.0.1:" + port + "/");
        com.elraro.xueshengzhuan.newnetframwork.config.ProjectInit.init(app);
        assertEquals("http://127.0.0.1:" + port, Constants.getUrl());
        app.setString("token", "T0");
        assertEquals("T0", AppConfig.getAppConfig(app).getString("token"));
        assertNotNull(AppContext.popWindowIds);
        app.initDevice();
        assertFalse(app.getString("osSdkInt").isEmpty());
        assertEquals(32, MD52.GetMD5Code("a").length());
        final String[] result = new String[1];
        HashMap<String, String> map = new HashMap<>();
        map.put("token", "T0");
        map.put("a", "b");
        NetRequestUtil.getInstance(app).post(1, "/api/x", map, new HttpUtil.NewHttpRequestCallBack() {
            public void onSuccess(String d) { result[0] = "ok " + d; }
            public void onFail(int c, String m) { result[0] = "fail " + c + m; }
            public void onNetError(String e) { result[0] = "net " + e; }
        });
        for (int i = 0; i < 100 && result[0] == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("RESULT " + result[0] + " LOG " + log);
        assertEquals("ok {\"x\":5}", result[0]);
        assertEquals("T1", app.getString("token"));
        // retry rejected again -> no second refresh, caller gets fail
        log.clear(); result[0] = null;
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("token", "T1");
        server.removeContext("/");
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            log.add(path);
            byte[] b = "{\"code\":403101,\"msg\":\"expired\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length); OutputStream os = ex.getResponseBody(); os.write(b); os.close();
        });
        NetRequestUtil.getInstance(app).post(1, "/api/y", map2, new HttpUtil.NewHttpRequestCallBack() {
            public void onSuccess(String d) { result[0] = "ok " + d; }
            public void onFail(int c, String m) { result[0] = "fail " + c + m; }
            public void onNetError(String e) { result[0] = "net " + e; }
        });
        for (int i = 0; i < 100 && result[0] == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("RESULT2 " + result[0] + " LOG " + log);
        assertEquals("fail 403101expired", result[0]);
    }
}
