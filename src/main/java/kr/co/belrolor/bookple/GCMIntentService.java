/*
 * Receives GCM push messages and shows each one as a status-bar notification. onMessage copies the
 * known extras into a GCMNotiData when a user is logged in, and otherwise logs out through
 * SendingHendler. generateNotification builds the notification on a new thread, optionally
 * downloading an image, then posts the notify call through mHandler. onRegistered sends app info
 * to the server once a non-empty registration id arrives. The notificationManager and notification
 * fields are written on the worker thread and read in the posted callback.
 */
package kr.co.belrolor.bookple;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gcm.GCMBaseIntentService;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.model.ShareData;
import kr.co.belrolor.bookple.model.data.GCMNotiData;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.bookple.util.Utils;
import kr.co.belrolor.util.Log;

public class GCMIntentService extends GCMBaseIntentService {
	public GCMIntentService(String senderId) {
		super(senderId);
	}

	/**
	 * The no-argument constructor passes PROJECT_ID as the sender id.
	 */
	public GCMIntentService() {
		this(PROJECT_ID);
	}

	private static final String tag = "GCMIntentService";

	/**
	 * Created when the service object is built, so posted runnables run on that thread's looper.
	 */
	private Handler mHandler = new Handler();
	NotificationManager notificationManager = null;

	static String re_message = null;

	Notification notification = null;
	public static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";

	@Override
	protected void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String userKey = AccountBP.getLoginUserKey(context);
		Log.d(tag, "AccountBP.getLoginUserKey. = " + userKey);
		if (userKey != null) {
			GCMNotiData gcmData = new GCMNotiData();
			// Keys not listed below are ignored. Numeric keys go through Integer.parseInt outside
			// any try block, so a non-numeric value throws NumberFormatException out of onMessage.
			for (String key : extras.keySet()) {
				// This string is used only for the log line.
				String value = extras.get(key).toString();
				Log.d(tag, "onMessage. " + key + " : " + value);
				if (key.equals("blogNotiId")) {
					gcmData.blogNotiId = Integer.parseInt(extras.get(key)
							.toString());
				} else if (key.equals("NotiLinkId")) {
					gcmData.LinkId = Integer.parseInt(extras.get(key).toString());
				} else if (key.equals("badge")) {
					gcmData.badge = Integer.parseInt(extras.get(key).toString());
				} else if (key.equals("NotiType")) {
					gcmData.NotiType = Integer
							.parseInt(extras.get(key).toString());
				} else if (key.equals("title")) {
					gcmData.title = extras.getString(key);
				} else if (key.equals("alert")) {
					gcmData.alert = extras.getString(key);
				} else if (key.equals("imageUrl")) {
					gcmData.imageUrl = extras.getString(key);
				}
			}
			// Catches only failures raised while building data for and starting the notification
			// thread.
			try {
				Log.d(tag, "onMessage. gcmData.LinkId: " + gcmData.LinkId);
				generateNotification(context, gcmData);
			} catch (Exception e) {
				Log.d(tag, "onMessage. e: " + e);
			}
		} else {
			SendingHendler.setLogout(context);
		}
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d(tag, "on_error. errorId : " + errorId);
	}

	@Override
	protected void onRegistered(Context arg0, String regId) {
		Log.d(tag, "onRegistered. regId : " + regId);
		 if ((regId != null) && (regId.length() > 0)) {
			 Log.e("GCMBaseIntentService", "onCreate GCM SEND: " + regId);
	        SendingHendler sendingHendler = new SendingHendler();
	        // Passes the service as the context; regId itself is not handed to the sender.
	        sendingHendler.sendToGcmAppinfo(this);
		 }
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.d(tag, "onUnregistered. regId : " + regId);
	}

	private void generateNotification(final Context context,
			final GCMNotiData gcmNotiData) {
		// Runs the image loading and notification building off the thread that called onMessage.
		Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap pushBM = null;
				long when = System.currentTimeMillis();
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent notificationIntent = new Intent(context,
						MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a
				// new one. NEW_TASK is required when starting from a service context.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); // 이 flag는 기존 activity가 남아잇으면
														// 제거시킨다.
				notificationIntent.putExtra(
						"bundlekey_gcm", gcmNotiData);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
				// its extras, so tapping an older notification opens the newest gcm data.
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, 0, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						context);
				mBuilder.setSmallIcon(R.drawable.bookple_noti); // ticker 에 나타나는 아이콘
				mBuilder.setContentTitle(gcmNotiData.title);
				mBuilder.setTicker(gcmNotiData.alert);
				mBuilder.setContentText(gcmNotiData.alert); // GCM에서 주는 메시지
				mBuilder.setContentIntent(contentIntent); // intent
				mBuilder.setWhen(when);
				mBuilder.setNumber(gcmNotiData.badge);
				// Colour, large icon and expanded styles are set, and build() is called, only
				// inside this branch.
				if (Utils.hasHoneycomb()) {
					Bitmap bm = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.ic_launcher);
					mBuilder.setColor(Color.rgb(0x1D, 0xA7, 0xE9));
					mBuilder.setLargeIcon(bm);
					// With no image URL, the expanded text shows the title and alert on two lines
					// under a fixed header.
					if(TextUtils.isEmpty(gcmNotiData.imageUrl)) {
						String message = gcmNotiData.title + "\n" + gcmNotiData.alert;
						mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle("북플"));
					} else {
						try {
							pushBM = NetworkUtil.getLoadImg(gcmNotiData.imageUrl);
							
						} catch (Exception e) {
							// If the image load fails, pushBM stays null and the text-only style
							// below is used.
							pushBM = null;
							e.printStackTrace();
						}
						
						if(pushBM == null) {
							mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(gcmNotiData.alert));
						} else {
							// Scale large images down to 320dp wide, keeping the aspect ratio
							if(pushBM.getRowBytes() > 7000) {
								int orgW = pushBM.getWidth();
								int orgH = pushBM.getHeight();
								int convertWidth = (int)(320 * Utils.Destity(context));
								// Multiplies before dividing so integer division keeps the aspect
								// ratio as closely as possible.
								int convertHeight = (orgH * convertWidth) / orgW;
								pushBM = Bitmap.createScaledBitmap(pushBM, convertWidth, convertHeight, true);
							}
							mBuilder.setStyle(new NotificationCompat.BigPictureStyle().
									setBigContentTitle(gcmNotiData.title).
									setSummaryText(gcmNotiData.alert).
									bigPicture(pushBM));
						}
					}
					
					notification = mBuilder.build();
				}
				// FLAG_AUTO_CANCEL removes the notification when the user taps it.
				notification.flags = notification.flags
						| notification.FLAG_AUTO_CANCEL;
				// Setting 0 adds sound and vibration, 1 adds sound only, and 2 adds vibration
				// only. Any other value leaves the defaults unchanged.
				switch (ShareData.getSettingAlarm(context)) {
				case 0:
					notification.defaults = notification.defaults
							| Notification.DEFAULT_SOUND;
					notification.defaults = notification.defaults
							| Notification.DEFAULT_VIBRATE;
					break;
				case 1:
					notification.defaults = notification.defaults
							| Notification.DEFAULT_SOUND;
					break;
				case 2:
					notification.defaults = notification.defaults
							| Notification.DEFAULT_VIBRATE;
					break;
				}
				// A final copy so the posted Runnable can capture the bitmap.
				final Bitmap pushBMlink = pushBM;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (notificationManager != null) {
							// The fixed id 125 makes each new push replace the previous
							// notification instead of adding another.
							notificationManager.notify(125,
									notification);
						}
						if(pushBMlink != null) {
							pushBMlink.recycle();
						}

					}
				});
			}
		});
		mThread.start();
	}
}
