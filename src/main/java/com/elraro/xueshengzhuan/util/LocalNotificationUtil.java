/*
 * Posts local notifications and works out where a tapped push should lead. Both notification
 * overloads follow the same steps. They read the stored counter noticeId through BaseObj and build
 * a NotificationCompat notification on channel my_channel. On Android 8.0 and later they create
 * that channel, then post with noticeId as both notification id and PendingIntent request code and
 * store noticeId + 1. The first overload opens ActPushActivity directly; the second sends a
 * broadcast carrying the NotifyBean to NotificationClickReceiver. getPushJumpIntent turns a
 * NotifyBean's type and action into an Intent, or null.
 */
package com.elraro.xueshengzhuan.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.elraro.xueshengzhuan.ActPushActivity;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.NotifyBean;
import com.elraro.xueshengzhuan.receiver.NotificationClickReceiver;

public class LocalNotificationUtil {

	/**
	 * The tap starts ActPushActivity. ticker becomes the "title" extra and the channel name, title
	 * is the visible heading, and content supplies the text, the ticker line and the channel
	 * description. id only travels as the "type" extra.
	 */
	@SuppressLint("NewApi")
	public static void notification(Context context, String ticker,
			String title, String content, int id) {
		BaseObj baseObj = new BaseObj(context);
		// noticeId serves as both notify id and request code, so each call gets its own slot: a
		// stored 5 is posted as 5 and stored back as 6.
		int noticeId = baseObj.appContext.getInt("noticeId");
		String channel_Id = "my_channel";
		// 创建要通知的意图
		Intent intent = new Intent(context, ActPushActivity.class);
		// 给意图传值
		Bundle data = new Bundle();
		data.putString("title", ticker);
		data.putString("content", content);
		data.putInt("type", id);
		intent.putExtras(data);
		// NEW_TASK is required to start an activity when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 获取通知管理器对象
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 获取通知资源对象
		Resources res = context.getResources();
		// The large icon needs a Bitmap, so this cast holds only while the launcher resource is a
		// bitmap drawable.
		BitmapDrawable drawable = (BitmapDrawable) res
				.getDrawable(R.drawable.ic_launcher);
		Bitmap bitmap = drawable.getBitmap();
		Notification notification = null;
		NotificationCompat.Builder builder = null;
		// From API 26 a notification must name an existing channel. "my_channel" has to match the
		// id created in createNotificationCannel, or the system drops the notification.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			builder = new NotificationCompat.Builder(context, channel_Id);
		} else {
			builder = new NotificationCompat.Builder(context);
		}

		builder.setContentText(content);
		builder.setContentTitle(title);
		builder.setSmallIcon(R.drawable.ic_launcher);// 设置状态栏中的小图片，尺寸一般建议在24×24
		builder.setLargeIcon(bitmap);// 设置下拉列表中的图标(大图标)
		builder.setTicker(content);
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());

		// 设置点击通知出现的结果
		builder.setDefaults(Notification.DEFAULT_ALL);
		// FLAG_CANCEL_CURRENT replaces any pending intent with the same request code, so the
		// extras are fresh. Distinct codes leave earlier notifications' intents intact.
		builder.setContentIntent(PendingIntent.getActivity(context, noticeId,
				intent, PendingIntent.FLAG_CANCEL_CURRENT));

		notification = builder.build();

		// The channel is created before notify. Re-creating an existing id only updates its name
		// and description; importance, lights and vibration keep their first values.
		createNotificationCannel(ticker, content, noticeId, nm);
		nm.notify(noticeId, notification);
		// 改变id，用于下次通知
		noticeId += 1;
		baseObj.appContext.setInt("noticeId", noticeId);
	}

	/**
	 * Does nothing below API 26. At IMPORTANCE_LOW the channel makes no sound, and on newer
	 * devices the channel rather than setDefaults governs alerts.
	 */
	private static void createNotificationCannel(String ticker, String info,
			int noticeId, NotificationManager notificationManager) {
		// 8.0增加渠道原因
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			String channel_Id = "my_channel";
			NotificationChannel notificationChannel = new NotificationChannel(
					channel_Id, ticker, NotificationManager.IMPORTANCE_LOW);
			notificationChannel.setDescription(info);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.enableVibration(true);
			// The pattern alternates wait and vibrate durations in milliseconds: wait 100, vibrate
			// 200, wait 300, and so on.
			notificationChannel.setVibrationPattern(new long[] { 100, 200, 300,
					400, 500, 400, 300, 200, 400 });
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}

	@SuppressLint("NewApi")
	public static void notification(Context context, NotifyBean notifyBean) {
		// 广播接收者intent
		if (notifyBean == null) {
			return;
		}
		BaseObj baseObj = new BaseObj(context);
		String title = notifyBean.getTitle();
		String content = notifyBean.getContent();
		int noticeId = baseObj.appContext.getInt("noticeId");
		String channel_Id = "my_channel";
		// 创建要通知的意图
		Intent intent = new Intent(context, NotificationClickReceiver.class);
		intent.putExtra("notifyBean", notifyBean);
		// 获取通知管理器对象
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 获取通知资源对象
		Resources res = context.getResources();
		BitmapDrawable drawable = (BitmapDrawable) res
				.getDrawable(R.drawable.ic_launcher);
		Bitmap bitmap = drawable.getBitmap();

		Notification notification = null;
		NotificationCompat.Builder builder = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			builder = new NotificationCompat.Builder(context, channel_Id);
		} else {
			builder = new NotificationCompat.Builder(context);
		}

		builder.setContentText(notifyBean.getContent());
		builder.setContentTitle(notifyBean.getTitle());
		builder.setSmallIcon(R.drawable.ic_launcher);// 设置状态栏中的小图片，尺寸一般建议在24×24
		builder.setLargeIcon(bitmap);// 设置下拉列表中的图标(大图标)
		builder.setTicker(notifyBean.getContent());
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());

		// 设置点击通知出现的结果
		builder.setDefaults(Notification.DEFAULT_ALL);
		// A broadcast instead of an activity lets NotificationClickReceiver decide what the tap
		// opens, using the bean in the "notifyBean" extra.
		builder.setContentIntent(PendingIntent.getBroadcast(context,
				noticeId, intent, PendingIntent.FLAG_CANCEL_CURRENT));

		notification = builder.build();

		createNotificationCannel(title, content, noticeId, nm);
		nm.notify(noticeId, notification);
		// 改变id，用于下次通知
		noticeId += 1;
		baseObj.appContext.setInt("noticeId", noticeId);

		// The logged value is the already incremented id, one more than the id just posted.
		MyLog.e("本地推到通知栏 noticeId=" + noticeId);
	}

	public static Intent getPushJumpIntent(Context context, NotifyBean bean) {
		// Stays null for unlisted types, for types 100001, 100002 and 100006 with an empty action,
		// and when a class lookup fails; callers must check it.
		Intent intent = null;
		switch (bean.getType()) {

		case 100000:// 去app
			// getLaunchIntentForPackage gives this app's own launcher entry intent.
			intent = context.getPackageManager().getLaunchIntentForPackage(
					context.getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;

		case 100001:// 去網頁
			if (!Tool.isEmpty(bean.getAction())) {
				// The action is passed through Tool.getValidateUrl and handed to ActXHJ as the
				// "loadurl" extra.
				String url = Tool.getValidateUrl(context, bean.getAction());
				intent = new Intent(context,
						ActXHJ.class);
				intent.putExtra("loadurl", url);
			}
			break;
		case 100002:
		case 100006:
			// Both types parse the action as a URI for ACTION_VIEW. Unlike 100000 and 100003, no
			// NEW_TASK flag is set here.
			if (!Tool.isEmpty(bean.getAction())) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean
						.getAction()));
			}
			break;

		case 100003:// 去QQ
			// The action is inserted as the uin parameter without an emptiness check, so this case
			// always returns an intent.
			String url = "mqqwpa://im/chat?chat_type=wpa&uin="
					+ bean.getAction() + "&version=1";
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		case 100004:
			// This intent has no action or flags, only data: the raw action appended to an already
			// percent-encoded query.
			intent = new Intent();

			intent.setData(Uri
					.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
							+ bean.getAction()));
			break;
		case 100005:// 去其他app
			// The action is treated as a package name. getLaunchIntentForPackage returns null when
			// no such package can be launched.
			intent = context.getPackageManager().getLaunchIntentForPackage(
					bean.getAction());
			break;
		case 100007:// 去app指定页面
			try {
				// The action must be a fully qualified class name. If the lookup fails, the error
				// is printed and intent stays null.
				intent = new Intent(context, Class.forName(bean.getAction()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		}
		return intent;
	}

}
