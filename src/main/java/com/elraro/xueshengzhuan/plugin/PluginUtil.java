package com.elraro.xueshengzhuan.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.elraro.xueshengzhuan.newnetframwork.RetrofitCreator;
import com.elraro.xueshengzhuan.util.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class PluginUtil {

	Context mContext;
	public String APKPATH = "";
	Handler handler;

	public PluginUtil(Context ctx) {
		this.mContext = ctx;
		handler = new Handler(mContext.getMainLooper());
		APKPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/xszshare.apk";
	}

	public PluginBean findPlugins() {
		List<PluginBean> pluginBeanList = new ArrayList<PluginBean>();
		PackageManager pkm = mContext.getPackageManager();
		if (pkm == null) {
			return null;
		}
		List<PackageInfo> packages = pkm
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		if (packages == null) {
			return null;
		}
		// 获取全部应用列表

		for (int i = 0; i < packages.size(); i++) {
			PackageInfo p = (PackageInfo) packages.get(i);

			String pakageName = p.packageName;
			// 判断是不是插件
			String sharedUserId = p.sharedUserId;
			if (!TextUtils.isEmpty(sharedUserId)) {
				if (sharedUserId.indexOf("com.vellator.xsz.new") != -1) {// 包含插件UserId
					// 获取版本
					float version = Float.parseFloat(p.versionName);

					// 获取应用的名字
					String name = pkm.getApplicationLabel(p.applicationInfo).toString();
					PluginBean bean = new PluginBean();
					bean.setLabel(name);
					bean.setPakageName(pakageName);
					bean.setVersion(version);
					pluginBeanList.add(bean);
				}
			}
		}
		Collections.sort(pluginBeanList, (o1, o2) -> {
			float s1 = o1.getVersion();
			float s2 = o2.getVersion();
			if (s2 < s1) {
				return 1;
			} else {
				if (s2 == s1) {
					return 0;
				} else {
					return -1;
				}
			}
		});

		if (pluginBeanList.size() > 0) {
			return pluginBeanList.get(pluginBeanList.size() - 1);
		} else {
			return null;
		}
	}

	/**
	 * 检查插件版本，如果有多个版本则卸载旧版本
	 */
	public void findAndUninstallPlugins() {

		List<PluginBean> pluginBeanList = new ArrayList<>();
		PackageManager pkm = mContext.getPackageManager();
		if (pkm == null) {
			return;
		}
		List<PackageInfo> packages = pkm
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		if (packages == null) {
			return;
		}
		// 获取全部应用列表

		for (int i = 0; i < packages.size(); i++) {
			PackageInfo p = (PackageInfo) packages.get(i);

			String pakageName = p.packageName;
			// 判断是不是插件
			String sharedUserId = p.sharedUserId;
			if (!TextUtils.isEmpty(sharedUserId)) {
				if (sharedUserId.indexOf("com.vellator.xsz.new") != -1) {// 包含插件UserId
					// 获取版本
					float version = Float.parseFloat(p.versionName);

					// 获取应用的名字
					String name = pkm.getApplicationLabel(p.applicationInfo).toString();
					PluginBean bean = new PluginBean();
					bean.setLabel(name);
					bean.setPakageName(pakageName);
					bean.setVersion(version);
					pluginBeanList.add(bean);
				}
			}
		}
		Collections.sort(pluginBeanList, (o1, o2) -> {
			float s1 = o1.getVersion();
			float s2 = o2.getVersion();
			if (s2 < s1) {
				return 1;
			} else {
				if (s2 == s1) {
					return 0;
				} else {
					return -1;
				}
			}
		});

		if (pluginBeanList.size() > 1) {//超过一个就把除开最高版本的全部卸载
			for (int i = 0; i < pluginBeanList.size() - 1; i++) {
				uninstall(pluginBeanList.get(i).getPakageName());
			}
		}
	}

	// 卸载插件
	public void uninstall(String pakageName) {
		Intent intent = new Intent();
		Uri uri = Uri.parse("package:" + pakageName);
		intent.setAction(Intent.ACTION_DELETE);
		intent.setData(uri);
		mContext.startActivity(intent);
	}

	// 查看本地是否有安装包
	public boolean isPluginApkExist() {
		File apk = new File(APKPATH);
		if (apk.exists()) {
			return true;
		} else {
			return false;
		}
	}

	public void downAndInstallPlugin(String aurl, float newversion,
			String pakageName, int type) {
		File bfapk = new File(APKPATH);
		if (bfapk.exists()) {// 删除之前下载的安装包
			bfapk.delete();
		}
		// 下载到APKPATH，下载完再安装
		RetrofitCreator.getRetrofitService().download(aurl, new HashMap<>())
				.subscribeOn(Schedulers.io())
				.subscribe(body -> {
					try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(bfapk)) {
						byte[] buffer = new byte[1024 * 4];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					}
					installByType(newversion, pakageName, type);
				}, e -> bfapk.delete());
	}

	public void installByType(float newversion, String pakageName, int type) {
		handler.post(() -> {
			if (type > 0) {
				InstallUtil install = new InstallUtil(mContext);

				if (type == 1) {// root静默
					Tool.isRoot();
				} else if (type == 2) {// 普通安装
					install.onNormalInstall(APKPATH);// 普通安装
				} else if (type == 3) {// 直接让用户安装
					install.onNormalInstall(APKPATH);// 普通安装
				}
			}
		});
	}

}
