package com.elraro.xueshengzhuan.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elraro.xueshengzhuan.util.Tool;

import java.io.File;

public class InstallUtil {
	Context mContext;
	public Handler handler;
	public InstallUtil(Context ctx) {
		this.mContext = ctx;
		handler = new Handler(mContext.getMainLooper());
	}
	/**
	 * @param fileName
	 *            apk的路径
	 */
	public void onNormalInstall(String fileName) {
		File file = new File(fileName);
		Intent intent = Tool.getInstallAppIntent(mContext,file);
		((Activity)mContext).startActivityForResult(intent,112);
	}
}
