/*
 * Receives Umeng push messages, parses the JSON "body" extra into a UMessage and routes it. With a
 * non-empty custom payload, the integer "type" decides which action broadcast carries the raw
 * custom string, whether a local notification is shown, and which XSZEventBus events are posted.
 * Without a custom payload, a message that has both title and text is notified and broadcast.
 * Messages that reach the end are reported to UTrack as clicked. An early return or an exception
 * skips that report.
 */
package com.elraro.xueshengzhuan.server;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elraro.xueshengzhuan.bean.NotifyBean;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.LocalNotificationUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {

	private static final String TAG = "com.elraro.xueshengzhuan.server.MyPushIntentService";

	// 获得消息
	@Override
	public void onMessage(Context context, Intent intent) {
		try {
			// 获得消息
			String message = intent.getStringExtra("body");

			// A null or malformed body throws here and is caught below, so nothing is processed.
			UMessage msg = new UMessage(new JSONObject(message));

			MyLog.e("message=" + message);
			MyLog.e("custom=" + msg.custom);
			MyLog.e("title=" + msg.title);
			MyLog.e("text=" + msg.text);

			if (!TextUtils.isEmpty(msg.custom)) {
                JSONObject custom = new JSONObject(msg.custom);
                JSONObject data = custom.optJSONObject("data");
                // getInt throws if "type" is missing or not numeric, which abandons the message.
                // "data" is optional and only type 3 reads it.
                int type = custom.getInt("type");

                if (type == 3)
                {
                    // This return also skips the UTrack click tracking at the end.
                    if (data == null) return;

                    String title = data.optString("title");
                    // Only the notification depends on the title. The broadcast and the point
                    // refresh happen either way.
                    if (!TextUtils.isEmpty(title)) {
						LocalNotificationUtil.notification(context, "友情提示", title,
								data.optString("desc"), 2);
                    }

                    Intent intent1 = new Intent();
                    intent1.setAction("com.xueshengzhuan.invite");
                    intent1.putExtra("custom", msg.custom);
                    sendBroadcast(intent1);

                    XSZEventBus.getDefault().post("refresh_userpoint");
                } else if (type == 1) {
                    Tool.PrintSystmMessage("broast com.xueshengzhuan.getpoint");
                    Intent intent1 = new Intent("com.xueshengzhuan.getpoint");
                    intent1.putExtra("custom", msg.custom);
                    sendBroadcast(intent1);
                } else if (type == 4) {
                    Tool.PrintSystmMessage("broast 3");
                    Intent intent1 = new Intent();
                    intent1.setAction("com.xueshengzhuan.share");
                    intent1.putExtra("custom", msg.custom);
                    sendBroadcast(intent1);
                } else if (type == 2) {
                    Tool.PrintSystmMessage("broast 5");
                    Intent intent1 = new Intent();
                    intent1.setAction("com.vellator.ACTION_YIYUANHB");
                    intent1.putExtra("custom", msg.custom);
                    sendBroadcast(intent1);


                    XSZEventBus.getDefault().post("refresh_userpoint");
                } else {
					String title = custom.optString("title");
					String content = custom.optString("content");

                    // Types other than 1–4 that are below 100000 fall through to this branch and
                    // are ignored, for example 0 or 5. Large types without a title or content are
                    // ignored too. Otherwise the type, title, content and extAdName go into a
                    // NotifyBean, which NotificationClickReceiver gets back when the notification
                    // is clicked.
                    if (type >= 100000 && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                        String extAdName = custom.optString("extAdName");

                        LocalNotificationUtil.notification(context, new NotifyBean(type, title, content, extAdName));

                        // Only exactly 100000 also triggers the list refresh. Larger types skip
                        // it.
                        if (type == 100000) {
                            // 通知高额任务刷新列表
                            XSZEventBus.getDefault().post("refresh_gaoetask");
                        }

                        // extAdName need not be JSON. A parse failure leaves this null and skips
                        // the point event.
                        JSONObject gaoeTaskInfo = null;
                        try {
                            gaoeTaskInfo = new JSONObject(extAdName);
                        } catch (Exception e) {
                        }

                        if (gaoeTaskInfo != null) {
                            String gaoe_task_title = gaoeTaskInfo.optString("title");
                            // optInt gives 0 when "point" is absent or not numeric.
                            int gaoe_task_point = gaoeTaskInfo.optInt("point");
                            XSZEventBus.getDefault().post("gaoetask_pointreceive", gaoe_task_title, gaoe_task_point);
                        }

                        XSZEventBus.getDefault().post("refresh_userpoint");
                    }

                }
            } else {
                // Messages without a custom payload are shown and broadcast only when both title
                // and text are present.
                if (!Tool.isEmpty(msg.title) && !Tool.isEmpty(msg.text)) {
                    // 有内容和title，通知并广播
					LocalNotificationUtil.notification(context, "友情提示", msg.title,
							msg.text, 4);
                    Intent intent1 = new Intent();
                    intent1.setAction("com.xueshengzhuan.other");
                    intent1.putExtra("msg", msg.title);
                    sendBroadcast(intent1);
                }
            }

            // Reached only when no return or exception happened above.
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

		} catch (Exception e) {
			// getMessage may be null for some exceptions.
			Tool.PrintSystmMessage(e.getMessage());
		}
	}

}
