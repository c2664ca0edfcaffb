package com.elraro.xueshengzhuan.plugin;

import com.elraro.xueshengzhuan.util.Tool;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class SilentInstall {
    public boolean install(String apkfile) {
        boolean result = false;
        DataOutputStream dataOutputStream = null;
        BufferedReader es = null;
        BufferedReader msg = null;
        String msgStr = "";
        String errorStr = "";
        try {
            // 申请su权限
            Process process = Runtime.getRuntime().exec("su");
            dataOutputStream = new DataOutputStream(
                    process.getOutputStream());
            // 执行pm install命令，路径用单引号包起来，避免被shell解释
            String command = "pm install -r '" + String.valueOf(apkfile).replace("'", "'\\''") + "'\n";
            dataOutputStream.write(command.getBytes(Charset.forName("utf-8")));
            dataOutputStream.flush();
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            process.waitFor();

            es = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            msg = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            while ((line = es.readLine()) != null) {
                errorStr += line;
            }

            while ((line = msg.readLine()) != null) {
                msgStr += line;
            }

            result = msgStr.equals("Success") ? true : false;

            Tool.PrintSystmMessage(errorStr + "<>" + msgStr);

        } catch (Exception e) {
            Tool.PrintSystmMessage(e.getMessage());
        } finally {
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (es != null) {
                    es.close();
                }
            } catch (IOException e) {
                Tool.PrintSystmMessage(e.getMessage());
            }
        }
        return result;
    }
}
