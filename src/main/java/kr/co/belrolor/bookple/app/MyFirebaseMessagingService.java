/*
 * Receives Firebase data messages, copies their known keys into a GCMNotiData and shows a
 * notification that opens MainActivity with that data. onMessageReceived parses the payload on the
 * calling thread, then generateNotification builds the notification on a new thread so any image
 * download stays off the main thread. The built notification is posted back through a Handler
 * together with a group summary. notiId is shared between the two paths: the last parsed
 * BlogNotiId becomes the PendingIntent request code.
 */
package kr.co.belrolor.bookple.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.logging.Logger;

import java.util.Map;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.model.data.GCMNotiData;
import kr.co.belrolor.bookple.model.data.ShareData;


public class MyFirebaseMessagingService extends FirebaseMessagingService {


	public static final String FCM_PUSH_COUNT = "fcm_push_count";
	public static final String IS_FCM_REGISTRED = "ISFCMREGISTRED";
	public static final String IS_BADGE_MINUS = "ISBADGEMINUS";


	public MyFirebaseMessagingService() {
		super();
		Logger.traceWith(this, "MyFirebaseMessagingService");
	}


    /**
     * Created while the service is constructed, so it posts to that thread's looper; the final
     * notify calls run there, not on the worker thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Used as the PendingIntent request code, so messages with the same BlogNotiId share one
     * PendingIntent and FLAG_UPDATE_CURRENT overwrites its extras with the newest message.
     */
    private int notiId = 0;

	 NotificationManager notificationManager = null;


	private void generateNotification(final Context context, final GCMNotiData gcmData) {

		new Thread(new Runnable() {
			@Override
			public void run() {

				Bitmap pushBM = null;

				long when = System.currentTimeMillis();
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				final Context mContext = context;
				Intent intentMain = new Intent(context, MainActivity.class);
				intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentMain.putExtra("bundlekey_gcm", gcmData);

				// FLAG_UPDATE_CURRENT makes an existing PendingIntent with this request code carry
				// the new bundlekey_gcm extra rather than the old one.
				PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notiId, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);


				if (AppUtils.isAtLeastApi26()) {
					// The old channel is replaced by the current one
					if (notificationManager.getNotificationChannel("bookple_msg_2018") != null) {
						notificationManager.deleteNotificationChannel("bookple_msg_2018");
					}
					final String channelId = "bookple_msg_2020";
					NotificationChannel mChannel = new NotificationChannel(channelId, "\ubd81\ud50c \uc54c\ub9bc \uba54\uc2dc\uc9c0", NotificationManager.IMPORTANCE_HIGH);
					mChannel.enableVibration(true);
					notificationManager.createNotificationChannel(mChannel);

				}


				// The channel id must match the one created above; on API 26 and later a
				// notification on a channel that does not exist is not shown.
				final NotificationCompat.Builder finalMBuilder = new NotificationCompat.Builder(mContext, "bookple_msg_2020");

				finalMBuilder.setSmallIcon(R.drawable.bookple_noti);

				finalMBuilder.setContentTitle(gcmData.title).setTicker(gcmData.alert)
						.setContentText(gcmData.alert)
						.setContentIntent(pendingIntent)
						.setWhen(when).setAutoCancel(true)
						.setGroup("aladin_bookple_group");

				Bitmap curBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

				finalMBuilder.setColor(Color.rgb(29, 167, 233));
				finalMBuilder.setLargeIcon(curBitmap);

				// With no image URL the notification expands to the title and alert text; a failed
				// download falls back to the alert text only.
				if (android.text.TextUtils.isEmpty(gcmData.imageUrl)) {
					String sTotalInfo = gcmData.title + "\n" + gcmData.alert;

					finalMBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(sTotalInfo).setBigContentTitle("\ubd81\ud50c"));

				} else {
					try {
						pushBM = NetworkUtil.downloadBitmap(gcmData.imageUrl);

					} catch (Exception e) {
						e.printStackTrace();
					}


					if (pushBM == null) {
						finalMBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(gcmData.alert));

					} else {
						// Large images are scaled down to 320dp wide
						if (pushBM.getRowBytes() > 7000) {
							int iOrgWidth = pushBM.getWidth();
							int iOrgHeight = pushBM.getHeight();

							int iWidth = (int) (320 * AppUtils.getDensity(context));
							int iHeight = iWidth * iOrgHeight / iOrgWidth;

							pushBM = Bitmap.createScaledBitmap(pushBM, iWidth, iHeight, true);
						}


						finalMBuilder.setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(gcmData.title).setSummaryText(gcmData.alert).bigPicture(pushBM));

					}
				}


				final Notification notification = finalMBuilder.build();
				// 0 adds sound and vibration, 1 only sound, 2 only vibration; any other value adds
				// neither and leaves the channel's settings.
				int iSetting = ShareData.getSettingAlarm(mContext);
				switch (iSetting) {
					case 0: {
						notification.defaults |= Notification.DEFAULT_SOUND;
						notification.defaults |= Notification.DEFAULT_VIBRATE;
						break;
					}
					case 1: {
						notification.defaults |= Notification.DEFAULT_SOUND;
						break;
					}
					case 2: {
						notification.defaults |= Notification.DEFAULT_VIBRATE;
						break;
					}
				}

				final Bitmap finalPushBM = pushBM;
				// Both notify calls and the recycle run in this posted runnable on the Handler's
				// thread, after the worker thread has finished building.
				mHandler.post(new Runnable() {
					public void run() {
						if (notificationManager != null) {
							// The truncated current time serves as the id, so each message gets
							// its own notification instead of replacing the previous one.
							notificationManager.notify((int) System.currentTimeMillis(), notification);
							// The same builder is reused with setGroupSummary, so the summary
							// repeats this message's title and style; posting it under fixed id 0
							// replaces the previous summary.
							Notification nFinalGroup = finalMBuilder.setGroupSummary(true).setContentText(gcmData.alert).build();
							notificationManager.notify(0, nFinalGroup);
						}

						if (finalPushBM != null) {
							// The bitmap is recycled only after both notifications have been built
							// and posted.
							finalPushBM.recycle();
						}
					}
				});

			}


		}).start();

	}


	@Override
	public void onDeletedMessages() {
		Logger.traceWith(this, "onDeletedMessages");

		super.onDeletedMessages();
	}


	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		Logger.traceWith(this, "fcm onMessageReceived. remoteMessage = " + remoteMessage);

        Map<String, String> pushDataMap = remoteMessage.getData();

		Logger.traceWith(this, "fcm onMessageReceived. pushDataMap = " + pushDataMap);

		try {
			GCMNotiData gcmData = new GCMNotiData();


			Logger.traceWith(this, "fcm onMessageReceived. gcmData.blogNotiId 0 = " + pushDataMap.get("BlogNotiId"));


			if (pushDataMap.containsKey("BlogNotiId")) {
				// Integer.parseInt throws NumberFormatException for a non-numeric value; the catch
				// below then drops the message and no notification is shown.
				notiId = gcmData.blogNotiId = Integer.parseInt(pushDataMap.get("BlogNotiId"));
			}
			if (pushDataMap.containsKey("NotiLinkId")) {

				gcmData.LinkId = Integer.parseInt(pushDataMap.get("NotiLinkId"));
			}
			if (pushDataMap.containsKey("badge")) {

				gcmData.badge = Integer.parseInt(pushDataMap.get("badge"));
			}
			if (pushDataMap.containsKey("NotiType")) {

				gcmData.NotiType = Integer.parseInt(pushDataMap.get("NotiType"));
			}
			// Keys missing from the payload leave the GCMNotiData field at its default.
			if (pushDataMap.containsKey("title")) {

				gcmData.title = pushDataMap.get("title");
			}
			if (pushDataMap.containsKey("alert")) {

				gcmData.alert = pushDataMap.get("alert");
			}
			if (pushDataMap.containsKey("imageUrl")) {

				gcmData.imageUrl = pushDataMap.get("imageUrl");
			}


			Logger.traceWith(this, "fcm onMessageReceived. gcmData = " + gcmData.toString());

			generateNotification(getApplicationContext(), gcmData);

		} catch (Exception e) {
			Logger.traceWith(this, "fcm onMessageReceived. e = " + e);
			e.printStackTrace();
		}
	}

 	@Override
	public void onMessageSent(String s) {
		Logger.traceWith(this, "onMessageSent. s = " + s);
		super.onMessageSent(s);
	}

	@Override
	public void onSendError(String s, Exception e) {
		Logger.traceWith(this, "onSendError. s = " + s);
		e.printStackTrace();
		super.onSendError(s, e);
	}

}
