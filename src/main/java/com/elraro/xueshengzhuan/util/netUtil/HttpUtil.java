/*
 * Makes blocking HTTP calls with HttpURLConnection and hands each outcome to a callback on the UI
 * thread. getGameData fetches an absolute URL, while get2 and newPost build a GET query or a form
 * body against Constants.getUrl(), and uploadPics sends a multipart form with files. get2 and
 * newPost share one session cookie stored under "cookie": they send it when present and store the
 * first Set-Cookie when none is stored or the path is a login path. Callbacks are posted through
 * ((Activity) context).runOnUiThread, so the context must be an Activity whenever a callback is
 * given. Each method blocks the calling thread until the body is read.
 */
package com.elraro.xueshengzhuan.util.netUtil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.util.Constants;
import com.elraro.xueshengzhuan.util.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 联网工具类
 */
public class HttpUtil {
    /**
     * Connect and read limits that setCommonHttpInfo applies in getGameData, get2 and newPost;
     * uploadPics sets only its own 25 s read timeout.
     */
    private static final int TIMEOUT_CONNECT = 15 * 1000;
    private static final int TIMEOUT_READ = 60 * 1000;


    /**
     * Used by the GET helpers: onSuccess receives the raw body text and onFail the exception's
     * toString().
     */
    public interface HttpRequestCallBack {
        public void onSuccess(String data);

        public void onFail(String error);
    }

    /**
     * Used by newPost and uploadPics to report their JSON reply: onSuccess gets "data" when "code"
     * is 1, onFail gets the code and "msg" otherwise, and onNetError gets transport errors or a
     * reply that cannot be parsed.
     */
    public interface NewHttpRequestCallBack {
        public void onSuccess(String data);

        public void onFail(int code, String msg);

        public void onNetError(String error);
    }

    /**
     * Requests the given URL exactly as passed, with no base URL, cookie or query building. It
     * returns the body decoded as UTF-8, or "" if any step throws, in which case onFail is posted
     * instead of onSuccess.
     */
    public static String getGameData(final Context context, String url, final HttpRequestCallBack httpRequestCallBack) {
        URL httpUrl = null;
        HttpURLConnection conn = null;
        InputStream inStream = null;
        String result = "";
        try {
            MyLog.e("请求Url:->" + url);
            httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestMethod("GET");
            setCommonHttpInfo(conn);
            inStream = conn.getInputStream();
            result = getResult(inStream, "utf-8");
            if (httpRequestCallBack != null) {
                final String result1 = result;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        httpRequestCallBack.onSuccess(result1);
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (httpRequestCallBack != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        httpRequestCallBack.onFail(e.toString());
                    }
                });
            }
        } finally {
            // close(null) does nothing; the connection is disconnected after its stream is closed.
            close(null);
            close(inStream);
            close(conn);
        }
        return result;
    }

    /**
     * Example: path "/a" with params {k: "a b", n: null} requests base + "/a?k=a+b&n=", in map
     * order; keys are appended unencoded. With no params the URL ends in a bare "?".
     */
    public static String get2(final Context context, String path, Map<String, String> params, final HttpRequestCallBack httpRequestCallBack) {
        String result = "";
        BaseObj baseObj = new BaseObj(context);
        StringBuilder sb = new StringBuilder();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    sb.append(entry.getKey()).append("=");
                    if (entry.getValue() != null) {
                        sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                    } else {
                        sb.append("");
                    }
                    sb.append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Drops the "&" left by the last entry; the map is non-empty here, so at least one was
            // appended.
            sb.deleteCharAt(sb.length() - 1);
        } else {
            sb.append("");
        }
        URL httpUrl = null;
        HttpURLConnection conn = null;
        InputStream inStream = null;
        try {
            String url = Constants.getUrl() + path + "?" + sb.toString();
            MyLog.e("请求Url:->" + url);
            httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestMethod("GET");
            String cookie = baseObj.appContext.getString("cookie");
            if (!TextUtils.isEmpty(cookie)) {
                conn.setRequestProperty("cookie", cookie);
            }
            setCommonHttpInfo(conn);
            // Reading the header fields sends the request and waits for the reply headers. The
            // first Set-Cookie value is stored, and on the login path it replaces any cookie
            // already stored.
            if (TextUtils.isEmpty(baseObj.appContext.getString("cookie")) || path.equals("/api/v1/users/login/v2")) {
                Map<String, List<String>> map = conn.getHeaderFields();
                if (map != null) {
                    List<String> list = map.get("Set-Cookie");
                    if (null != list && list.size() > 0) {
                        String cookie1 = list.get(0);
                        baseObj.appContext.setString("cookie", cookie1);
                        baseObj.appContext.setJSessionId(cookie1);
                    }
                }
            }
            // An HTTP error status makes getInputStream throw, so the catch below reports onFail.
            inStream = conn.getInputStream();
            result = getResult(inStream, "utf-8");
            if (httpRequestCallBack != null) {
                final String result1 = result;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        httpRequestCallBack.onSuccess(result1);
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (httpRequestCallBack != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        httpRequestCallBack.onFail(e.toString());
                    }
                });
            }
        } finally {
            close(null);
            close(inStream);
            close(conn);
        }

        return result;
    }

    /**
     * Posts params as an application/x-www-form-urlencoded body and reads the JSON reply. It
     * returns the raw body, or "" if the request fails before the body is read.
     */
    public static String newPost(final Context context, String path, Map<String, String> params, final NewHttpRequestCallBack newHttpRequestCallBack) {
        String result = "";
        BaseObj baseObj = new BaseObj(context);
        StringBuilder sb = new StringBuilder();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    sb.append(entry.getKey()).append("=");
                    if (entry.getValue() != null) {
                        sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                    }
                    sb.append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        URL httpUrl = null;
        HttpURLConnection conn = null;
        InputStream inStream = null;

        try {
            httpUrl = new URL(Constants.getUrl() + path);
            conn = (HttpURLConnection) httpUrl.openConnection();
            setCommonHttpInfo(conn);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Example: {a: "1", b: "x y"} becomes "a=1&b=x+y", which is 9 bytes, so Content-length
            // is "9". An empty or null map gives an empty body of length 0.
            byte[] bytes = sb.toString().getBytes("utf-8");
            conn.setRequestProperty("Content-length", "" + bytes.length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            if (!TextUtils.isEmpty(baseObj.appContext.getString("cookie"))) {
                conn.setRequestProperty("cookie", baseObj.appContext.getString("cookie"));
            }
            conn.addRequestProperty("Authorization", "Basic " + Base64.encodeToString(("YOUR_USER:YOUR_PASSWORD").getBytes(), Base64.DEFAULT));
            conn.setRequestProperty("Accept", "application/vnd.ms-powerpoint, application/msword, application/x-ms-application, application/x-ms-xbap, application/vnd.ms-xpsdocument, application/xaml+xml, */*");
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727; .NET CLR 3.0.04506.648 .NET CLR 3.5.21022)");
            // The body must be written and the stream closed before getHeaderFields or
            // getInputStream, which send the request and read the reply.
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(bytes);
            outputStream.close();
            // Same cookie capture as in get2, except that the stored cookie is replaced on the
            // visitor-login path.
            if (TextUtils.isEmpty(baseObj.appContext.getString("cookie")) || path.equals("/api/v1/public/users/visitorLogin/v2")) {
                Map<String, List<String>> map = conn.getHeaderFields();
                if (map != null) {
                    List<String> list = map.get("Set-Cookie");
                    if (null != list && list.size() > 0) {
                        String cookie = list.get(0);
                        baseObj.appContext.setString("cookie", cookie);
                        baseObj.appContext.setJSessionId(cookie);
                        MyLog.e("cookie saved");
                    }
                }
            }
            inStream = conn.getInputStream();
            result = getResult(inStream, "utf-8");
            if (newHttpRequestCallBack != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "code" reads as 0 and goes to onFail. A missing "msg" or "data",
                    // or a body that is not JSON, throws and is reported as onNetError by the
                    // inner catch.
                    final int code = jsonObject.optInt("code");
                    if (code == 1) {
                        final String data = jsonObject.getString("data");
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                newHttpRequestCallBack.onSuccess(data);
                            }
                        });
                    } else {
                        final String result1 = result;
                        MyLog.e(result1);
                        final String msg = jsonObject.getString("msg");
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                newHttpRequestCallBack.onFail(code, msg);
                            }
                        });
                    }
                } catch (final Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            newHttpRequestCallBack.onNetError(e.toString());
                        }
                    });
                }
            }
        } catch (final Exception e) {
            // Transport failures, including an HTTP error status, end here and are reported
            // through onNetError.
            e.printStackTrace();
            if (newHttpRequestCallBack != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newHttpRequestCallBack.onNetError(e.toString());
                    }
                });
            }
        } finally {
            close(null);
            close(inStream);
            close(conn);
        }

        return result;
    }

    /**
     * Sends parmars as text parts and each file as a part named "file" in one multipart/form-data
     * POST, then reads the JSON reply the same way newPost does. It sends no cookie and keeps the
     * connection's default connect timeout.
     */
    public static void uploadPics(final Context context, String url, Map<String, String> parmars, List<File> files, final NewHttpRequestCallBack newHttpRequestCallBack) {
        // A fresh random UUID separates the parts, so part data is unlikely to contain the
        // delimiter.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        HttpURLConnection conn = null;
        DataOutputStream outputStream = null;
        try {
            conn = (HttpURLConnection) (new URL(Constants.getUrl() + url)).openConnection();
            conn.setReadTimeout(25000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            outputStream = new DataOutputStream(conn.getOutputStream());
            //拼接参数
            if (parmars != null) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : parmars.entrySet()) {
                    // Each text part is "--" plus the boundary, a Content-Disposition line naming
                    // the key, a Content-Type line, a blank line, then the value and CRLF.
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"");
                    sb.append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=").append("UTF-8");
                    sb.append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue());
                    sb.append(LINE_END);
                }
                // getBytes() encodes the text parts with the platform default charset.
                outputStream.write(sb.toString().getBytes());
                outputStream.flush();
            }

            //逐一上传文件,多个文件以流的形式
            if (files != null && files.size() > 0) {
                StringBuilder sb = null;
                for (File file : files) {
                    sb = new StringBuilder();
                    sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
                    outputStream.write((PREFIX + BOUNDARY + LINE_END + sb.toString() + "Content-Type: application/octet-stream; charset=" + "UTF-8" + LINE_END + LINE_END).getBytes());
                    // Each file is copied in 1024-byte chunks, and its stream is closed in finally
                    // even when writing fails.
                    InputStream inputStream = new FileInputStream(file);
                    try {
                        int len = 0;
                        byte[] bytes = new byte[1024];
                        while ((len = inputStream.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, len);
                        }
                    } finally {
                        inputStream.close();
                    }
                    outputStream.write(LINE_END.getBytes());
                }
            }
            //写入结束标记
            outputStream.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
            outputStream.flush();
            // getResponseCode sends the request and reads the status; an error status makes
            // getInputStream throw into the outer catch.
            conn.getResponseCode();
            InputStream inputStream = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int length = 0;
            byte[] b = new byte[1024];
            while ((length = inputStream.read(b)) > 0) {
                out.write(b, 0, length);
            }
            // out.toString() decodes the reply with the platform default charset.
            String strResult = out.toString();

            outputStream.close();

            conn.disconnect();
            inputStream.close();
            if (newHttpRequestCallBack != null) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    final int status_code = jsonObject.optInt("code");
                    if (status_code == 1) {
                        final String data = jsonObject.getString("data");
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                newHttpRequestCallBack.onSuccess(data);
                            }
                        });
                    } else {
                        final String msg = jsonObject.getString("msg");
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                newHttpRequestCallBack.onFail(status_code, msg);
                            }
                        });
                    }
                } catch (final Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            newHttpRequestCallBack.onNetError(e.toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Falls back to a fixed text when the exception has no message, so onNetError never
            // receives null.
            String msg = "service is not correct";
            if (e.getMessage() != null)
                msg = e.getMessage();
            if (newHttpRequestCallBack != null) {
                final String finalMsg = msg;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newHttpRequestCallBack.onNetError(finalMsg);
                    }
                });
            }
        } finally {
            close(outputStream);
            close(conn);
        }
    }

    /**
     * Buffers the whole stream in 128-byte reads and decodes once at the end, so a multi-byte
     * UTF-8 character split across two reads still decodes correctly. The caller keeps ownership
     * of inStream and closes it.
     */
    private static String getResult(InputStream inStream, String charset)
            throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] tempbytes = new byte[128];
        int len = 0;

        while ((len = inStream.read(tempbytes)) != -1) {
            outStream.write(tempbytes, 0, len);
        }

        String result = new String(outStream.toByteArray(), charset);
        outStream.close();

        return result;
    }

    /**
     * Closes a stream or disconnects a connection, chosen by runtime type. null and unlisted types
     * are ignored, and any exception on close is only printed.
     */
    public static void close(Object object) {
        if (object != null) {
            try {
                if (object instanceof InputStream) {
                    InputStream inputStream = (InputStream) object;
                    inputStream.close();
                } else if (object instanceof OutputStream) {
                    OutputStream outputStream = (OutputStream) object;
                    outputStream.close();
                } else if (object instanceof Reader) {
                    Reader reader = (Reader) object;
                    reader.close();
                } else if (object instanceof Writer) {
                    Writer writer = (Writer) object;
                    writer.close();
                } else if (object instanceof HttpURLConnection) {
                    HttpURLConnection conn = (HttpURLConnection) object;
                    conn.disconnect();
                } else if (object instanceof DataOutputStream) {
                    DataOutputStream outputStream = (DataOutputStream) object;
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Must run before the request is sent, since the timeouts apply only to the connect and the
     * reads that follow.
     */
    private static void setCommonHttpInfo(HttpURLConnection conn) {
        conn.setConnectTimeout(TIMEOUT_CONNECT);//15s
        conn.setReadTimeout(TIMEOUT_READ);//60s
    }
}
