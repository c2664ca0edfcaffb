/*
 * Provides two blocking HTTP helpers built on HttpURLConnection. returnBitMap downloads a URL with
 * an optional cookie and decodes the body into a Bitmap. deepTaskPostFile sends a
 * multipart/form-data POST: it writes all text parts, then each file part, then the closing
 * boundary. It returns the response body only for status 200 and a fixed fallback string in every
 * other case. Both must run off the main thread because they perform network I/O.
 */
package com.elraro.xueshengzhuan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class HttpOption {

    //设置文件超时时间

    private static final int TIMEOUT        = 25*1000;   //读取超时

    /**
     * Returns null if any step throws or if the body cannot be decoded as an image; the exception
     * is only printed.
     */
    public static Bitmap returnBitMap(String url,String cookie) {

        URL myFileUrl = null;
        Bitmap bitmap = null;

        try {
            myFileUrl = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            // The cookie header is sent only when Tool.isEmpty reports the value as non-empty.
            if(!Tool.isEmpty(cookie)){
                conn.setRequestProperty("cookie", cookie);
            }
            conn.setDoInput(true);
            InputStream is = null;
            try {
                conn.connect();
                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                if (is != null) {
                    is.close();
                }
                conn.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
         return bitmap;
    }

/**
 * 无缓存的请求(上传文件)
 * @param url      上传路径
 * @param params   请求的参数容器（不包含文件）文本
 * @param files    上传的文件
 * @return         服务器返回的内容
 */
public static String deepTaskPostFile(String url,Map<String,String> params,Map<String,File> files,String cookies){
    // A new random boundary for each request, so it cannot clash with one from an earlier upload.
    String BOUNDARY = UUID.randomUUID().toString();
    String PERFIX = "--" , LINE_END = "\r\n";
    String CONTENT_TYPE = "multipart/form-data";	//内容类型
    String CHARSET = "UTF-8";
    // The fallback result, kept for any status other than 200 and reset in the catch block.
    String returnLen       = "service is not correct";

    HttpURLConnection conn = null;
    DataOutputStream outputStream = null;
    try{
        //请求的路径
        URL urlPath = new URL(url);
        conn = (HttpURLConnection)urlPath.openConnection();
        conn.setReadTimeout(TIMEOUT);
        conn.setDoInput(true); //允许输入
        conn.setDoOutput(true); //允许输出
        conn.setUseCaches(false); //不允许缓存
        conn.setRequestMethod("POST");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", CHARSET);
        conn.setRequestProperty("Content-Type", CONTENT_TYPE+";boundary="+BOUNDARY);
        // Set on every call, unlike returnBitMap, which skips an empty cookie.
        conn.setRequestProperty("cookie",cookies);

        StringBuilder sb = new StringBuilder();
        //上传的文本
        if(params!=null){
            // Each text part is a boundary line, three headers, a blank line, the value, then
            // CRLF.
            for(Map.Entry<String,String> entry : params.entrySet()){
                sb.append(PERFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\""+entry.getKey()+"\""+LINE_END);  //form控件的名称 参数名
                sb.append("Content-Type: text/plain; charset=" + CHARSET + LINE_END);
                sb.append("Content-Transfer-Encoding: 8bit"+LINE_END);
                sb.append(LINE_END);
                sb.append(entry.getValue());  //参数值
                sb.append(LINE_END);
            }
        }

        outputStream = new DataOutputStream(conn.getOutputStream());
        // getBytes() without an argument uses the platform default charset rather than CHARSET; on
        // Android the default is UTF-8.
        outputStream.write(sb.toString().getBytes());

        //上传的文件
        if(files !=null){
            for(Map.Entry<String,File> entry : files.entrySet()){
                // A null File still produces a part header, with an empty filename and no content
                // bytes.
                String filename = entry.getValue()!=null?entry.getValue().getName():"";  //文件名称
                String formName = entry.getKey(); //名称

                //是否是图片
             if (formName.indexOf("picture") != -1) {
                    formName = "file";  //formName为file就不会出现文件丢失的问题
                }
                StringBuilder str = new StringBuilder();
                str.append(PERFIX+BOUNDARY+LINE_END);
                str.append("Content-Disposition: form-data; name=\""+formName+"\"; filename=\""+filename+"\""+LINE_END);
                str.append("Content-Type: application/octet-stream; charset="+CHARSET+LINE_END);
                str.append(LINE_END);

                outputStream.write(str.toString().getBytes());

                if(entry.getValue()!=null){  //文件
                    InputStream is = new FileInputStream(entry.getValue());
                    try {
                        int len = 0;
                        byte[] bs = new byte[1024];
                        while((len = is.read(bs)) != -1){
                            outputStream.write(bs,0,len);
                        }
                    } finally {
                        is.close();
                    }
                }
                // The CRLF closes the part's content before the next boundary or the closing
                // delimiter.
                outputStream.write(LINE_END.getBytes());  //文件内容结束换行
            }
        }
        //结束分隔符
        byte[] end_data = (PERFIX+BOUNDARY+PERFIX+LINE_END).getBytes();
        outputStream.write(end_data);

        //服务器的状态码
        outputStream.flush();
        // For error statuses such as 404 or 500, getInputStream throws, so control jumps to the
        // catch and the fallback string is returned; a success code other than 200 reads nothing
        // and also returns the fallback.
        int code = conn.getResponseCode();
        InputStream inputStream = conn.getInputStream();

        if(code==200){
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bs = new byte[1024];
            int len = 0;
            while((len = inputStream.read(bs)) > 0){
                out.write(bs,0,len);
            }
            // ByteArrayOutputStream.toString() decodes the bytes with the platform default
            // charset.
            returnLen = out.toString();
        }
        outputStream.close();
        conn.disconnect();
        inputStream.close();

    }catch(Exception e){
        if(outputStream!=null){
            try{
                outputStream.close();
            }catch(Exception ignored){
            }
        }
        if(conn!=null){
            conn.disconnect();
        }
        returnLen = "service is not correct";
        return returnLen;
    }
    return returnLen;
}
}
