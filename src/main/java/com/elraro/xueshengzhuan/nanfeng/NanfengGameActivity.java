/*
 * Hosts an HTML5 game in a web view and bridges it to native code. initView enables JavaScript,
 * registers JavaScriptBridge as "gameBridge_core", injects a bundled asset script after each page
 * load, shows page alerts as native dialogs, and loads the game URL. The page calls callNative
 * with a callback id, a function name and a JSON array of arguments. Results go back through
 * returnMessageToJs, which calls gameBridge.dispatchMessageFromNative on the UI thread. Game data
 * is kept in SharedPreferences, and reward ads play through PlayAdVideoUtil.
 */
package com.elraro.xueshengzhuan.nanfeng;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.util.TypeUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.PlayAdVideoUtil;
import com.elraro.xueshengzhuan.view.x5web.X5WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class NanfengGameActivity extends ActBase {
	public final static int AD_SUCCESS = 1000;//广告播放成功
	public final static int AD_FAIL = 1001;//广告播放出错

	public static final String toLoadJs = "WebViewJavascriptBridge.js";
	X5WebView x5WebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanfenggame);
		initHeader("南风测试");
		setStatusBarSetting(true, R.color.white);
		initView();
	}

	private void initView(){
		x5WebView = (X5WebView) findViewById(R.id.x5WebView);
		x5WebView.getSettings().setJavaScriptEnabled(true);
		if(Build.VERSION.SDK_INT >= 7) {
			x5WebView.getSettings().setDomStorageEnabled(true);
		}
		x5WebView.getSettings().setUseWideViewPort(true);
		if(Build.VERSION.SDK_INT >= 7){
			x5WebView.getSettings().setLoadWithOverviewMode(true);
		}

		///设置 js与android 交互的监听
		x5WebView.addJavascriptInterface(new JavaScriptBridge(), "gameBridge_core");
		// The bridge script is injected in onPageFinished, so it runs again for every page that
		// finishes loading.
		x5WebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
				webViewLoadLocalJs(x5WebView, toLoadJs);
			}

		});
		x5WebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					 System.out.println(consoleMessage.message());
				}
				// Returning true marks the console message as handled after printing it to
				// standard output.
				return true;
			}
			@Override
			public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
				// The page's alert() blocks until result.confirm() is called from the dialog's OK
				// button.
				showAlert(message, result);
				return true;
			}
		});
		// The game URL can be overridden with the xsz.pinball.url system property.
		x5WebView.loadUrl(System.getProperty("xsz.pinball.url", "https://demo.nanfenggame.com/Physical-Pinball/"));
	}
	/**
	 * 将本地的的H5资源文件中的js注入到html中使之生效
	 *
	 * @param toLoad 本地的js名称
	 * @param webView 要注入的webView
	 */
	public void webViewLoadLocalJs(WebView webView, String toLoad) {
		// The whole script is passed as a single javascript: URL, so it runs in the current page.
		String jsContent = assetFile2Str(webView.getContext(), toLoad);
		webView.loadUrl("javascript:" + jsContent);
	}

	/**
	 * assets文件中的文件转字符串，跳过以//开头的注释行
	 *
	 * @param c
	 * @param urlStr
	 * @return 读取失败时返回null
	 */
	public String assetFile2Str(Context c, String urlStr) {
		InputStream in = null;
		try {
			in = c.getAssets().open(urlStr);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();
			String line;
			do {
				line = bufferedReader.readLine();
				// Comment-only lines such as "  // note" are dropped. Kept lines are joined
				// without newlines, so the script becomes one line.
				if (line != null && !line.matches("^\\s*\\/\\/.*")) {
					sb.append(line);
				}
			} while (line != null);
			bufferedReader.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		// On any failure this returns null, and the caller then loads "javascript:null".
		return null;
	}


	class JavaScriptBridge {
		/**
		 * 因为Android4.2+版中规定，对于任何暴露给Js的接口，都需要声明一个@JavascriptInterface注解。所以这里也需要加上
		 * @param callback 本次调用的回调标识，原生方法执行完后通过它回调js端
		 * @param functionName js端传递过来的需要调用的函数名称
		 * @param parameterArr functionName所对应的方法的参数
		 */
		@JavascriptInterface
		public void callNative(String callback, String functionName, String parameterArr){
			try{
				// Arguments are positional: jsonArr.get(0) is the first argument for every
				// function that takes one.
				JSONArray jsonArr = JSON.parseArray(parameterArr);
				MyLog.e("调用本地方法："+functionName);
				switch (functionName) {
					case "checkAd":
						int type = TypeUtils.castToInt(jsonArr.get(0));
						boolean flag = true;//广告是否准备好了
						returnMessageToJs(callback, flag);
						break;
					case "playAd":
						int type2 = TypeUtils.castToInt(jsonArr.get(0));
						playVideo(callback);
						break;
					case "showRanking":
						break;
					case "getHighScore":
						Map<String, Object> jsonMap = new HashMap<>();
						jsonMap.put("highScore", 1000);
						jsonMap.put("highGameRank", 20);
						returnMessageToJs(callback, jsonMap);
						break;
					case "submitRanking":
						String userIntegral = TypeUtils.castToString(jsonArr.get(0));
						saveScore(userIntegral);
						returnMessageToJs(callback, 0, null);//成功返回0
						break;
					case "submitUserAction":
						int actionType = TypeUtils.castToInt(jsonArr.get(0));//事件分类
						String actionExtra = TypeUtils.castToString(jsonArr.get(1));//参数
						break;
					case "saveLocalData":
						String data = TypeUtils.castToString(jsonArr.get(0));
						saveLocalData(data);
						break;
					case "getLocalData":
						String localData = getLocalData();
						returnMessageToJs(callback, localData);
						break;
					default:
						// An unknown function name shows an alert and never answers the callback.
						showAlert("不支持的接口："+functionName);
				}
			} catch (Exception e){
				// Parse or cast errors, such as a missing array element, surface as an alert
				// instead of escaping the bridge call.
				showAlert(e.getMessage());
			}
		}
	}


	private void saveLocalData(String data){
		//保存游戏中的数据 data为json格式的字符串
		SharedPreferences sp = getSharedPreferences("gameLocalData", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// saveLocalData and getLocalData share the "gameLocalData" file and the "userId-" key.
		// commit() writes synchronously.
		edit.putString("userId-", data);
		edit.commit();
	}

	private String getLocalData(){
		//从本地文件中获取游戏数据，data为json格式的字符串
		SharedPreferences sp = getSharedPreferences("gameLocalData", Context.MODE_PRIVATE);
		// Returns null before anything has been saved, and the page then receives [null].
		return sp.getString("userId-", null);
	}
	private void saveScore(String jsonStr){
		//上传积分，jsonStr为json格式的字符串
	}

	void returnMessageToJs(String callback, Object... params){
		try{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The parameters are sent as one JSON array, with backslashes and single
					// quotes escaped so it fits in a single-quoted JS string. For example,
					// callback "cb1" with params (0, null) becomes 'cb1', '[0,null]'.
					String callbackStr = String.format("'%s', '%s'", callback, JSON.toJSONString(params).replace("\\", "\\\\").replace("'", "\\'"));
					x5WebView.loadUrl("javascript:gameBridge.dispatchMessageFromNative("+callbackStr+")");
				}
			});
		} catch (Exception e){
			showAlert(e.getMessage());
			e.printStackTrace();
		}
	}
	void showAlert(String message){
		// Posts to the UI thread, because callNative may be invoked off the main thread and
		// dialogs must be built on it.
		runOnUiThread(() -> showAlert(message, null));
	}
	void showAlert(String message, final JsResult result){
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("提示").setMessage(message);
		builder.setPositiveButton("ok",new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Alerts raised from native code pass a null result, so there is nothing
						// to confirm.
						if (result != null)
							result.confirm();
					}
				});
		// The dialog cannot be dismissed by back or by an outside touch, so a JS alert is always
		// released through the OK button.
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	private void playVideo(final String callbackId){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The ad is started on the UI thread. When it completes, the stored callback id
				// receives AD_SUCCESS, which is 1000.
				PlayAdVideoUtil.getInstance().playRewardAdVideo(NanfengGameActivity.this, 0, 2, new PlayAdVideoUtil.OnScanCompletedCallback() {
					@Override
					public void scanCompleted() {
						//play success

						returnMessageToJs(callbackId, AD_SUCCESS);
					}
				});
			}
		});
	}

}
