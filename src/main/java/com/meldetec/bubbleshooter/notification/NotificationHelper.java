/*
 * Builds and posts status-bar notifications that open the given intent when tapped.
 * showNotificationWithImage checks the message and prepares the pending intent, sound and builder.
 * It then picks a big-picture style when a valid image URL downloads to a bitmap, and an inbox
 * style otherwise.
 */
package com.meldetec.bubbleshooter.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.meldetec.bubbleshooter.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationHelper {
	private static String TAG = NotificationHelper.class.getSimpleName();
	private Context context;

	public NotificationHelper(Context mContext) {
		context = mContext;
	}

	// Showing notification with text and image
	private void showBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder mBuilder, int icon, String title,
			String message, long timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
		 Log.e(TAG, "showSmallNotification :: bigPictureStyle");

		NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
		bigPictureStyle.setBigContentTitle(title);
		// The summary strips HTML markup from the message, while the content text below keeps it
		// raw.
		bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
		bigPictureStyle.bigPicture(bitmap);

		mBuilder.setSmallIcon(icon);
		mBuilder.setTicker(title);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentTitle(title);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setSound(alarmSound);
		mBuilder.setStyle(bigPictureStyle);
		mBuilder.setWhen(timeStamp);
		mBuilder.setColor(context.getResources().getColor(R.color.colorPrimary));
		// This second small-icon call overrides the one made from the icon argument, which is then
		// used only to decode the large icon.
		mBuilder.setSmallIcon(R.drawable.ic_notification);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
		mBuilder.setContentText(message);
		mBuilder.setShowWhen(true);

		Notification notification = mBuilder.build();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed ID 101 means each new picture notification replaces the previous one; text ones
		// use 100, so one of each can show at once.
		notificationManager.notify(101, notification);
	}

	/**
	 * Showing notification with text only
	 */
	private void showInboxNotification(NotificationCompat.Builder mBuilder, int icon,
			String title, String message, long timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
		 Log.e(TAG, "showSmallNotification :: inboxStyle");
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.addLine(message);

		mBuilder.setSmallIcon(icon);
		mBuilder.setTicker(title);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentTitle(title);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setSound(alarmSound);
		mBuilder.setStyle(inboxStyle);
		mBuilder.setWhen(timeStamp);
		mBuilder.setColor(context.getResources().getColor(R.color.colorPrimary));
		mBuilder.setSmallIcon(R.drawable.ic_notification);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
		mBuilder.setContentText(message);
		mBuilder.setShowWhen(true);

		Notification notification = mBuilder.build();
		final NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Channels exist only from Android O, and this ID matches the one given to the builder in
		// showNotificationWithImage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String CHANNEL_ID = "30000";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Bubble Shooter", importance);
			notificationManager.createNotificationChannel(mChannel);
		}
		notificationManager.notify(100, notification);
	}

	// The method will return Bitmap from an image URL
	public Bitmap downloadBitmap(String url) {
		try {
			// The download runs on the calling thread, so this must be called off the main thread,
			// where Android rejects network work.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.connect();
			try (InputStream input = connection.getInputStream()) {
				return BitmapFactory.decodeStream(input);
			} finally {
				// The stream closes first via try-with-resources, then the connection is released
				// whether decoding succeeded or not.
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	// Playing notification sound
	public void playDefaultSound() {
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(context, notification);
			r.play();
		} catch (Exception e) {
			// Any failure, including getRingtone returning null, is printed and ignored, so a
			// sound problem never stops the caller.
			e.printStackTrace();
		}
	}

	/**
	 * Show notification with text only
	 */
	public void showNotification(String title, String notifyMessage, long timeStamp,
			Intent intent) {
		 // A null image URL always takes the text-only inbox path.
		 showNotificationWithImage(title, notifyMessage, timeStamp, intent, null);
	}

	/**
	 * Show notification with text and image
	 */
	public void showNotificationWithImage(String title, String notifyMessage, long timeStamp,
			Intent intent, String imageUrl) {
		// don't show a notification if message content is empty
		if (TextUtils.isEmpty(notifyMessage)) {
			return;
		}
		// If the target activity is already in the task, activities above it are closed and it
		// receives the intent instead of a new instance being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent of this form,
		// so the newest intent's extras are the ones delivered.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "30000");
		Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName()
				+ "/raw/notification");
		if (TextUtils.isEmpty(imageUrl)) {
			showInboxNotification(mBuilder, R.mipmap.ic_launcher, title, notifyMessage, timeStamp,
					resultPendingIntent, alarmSound);
			// Only this branch also plays the default notification sound on top of the builder's
			// own sound.
			playDefaultSound();
		} else {
			// If Image url is present in push notification, it will download and load the image and shows notification. If the
			// loading of image is failed, it will show push notifiaction with text
			if ((imageUrl != null) && (imageUrl.length() > 4)
					&& android.util.Patterns.WEB_URL.matcher(imageUrl).matches()) {
				// Reached only for URLs longer than four characters that match the web URL
				// pattern. A null bitmap from a failed or undecodable download falls back to the
				// text style.
				Bitmap bitmap = downloadBitmap(imageUrl);
				if (bitmap != null) {
					showBigPictureNotification(bitmap, mBuilder, R.mipmap.ic_launcher, title,
							notifyMessage, timeStamp, resultPendingIntent, alarmSound);
				} else {
					showInboxNotification(mBuilder, R.mipmap.ic_launcher, title, notifyMessage,
							timeStamp, resultPendingIntent, alarmSound);
				}
			} else {
				// Malformed or too-short URLs get the text-only style, without the extra default
				// sound.
				showInboxNotification(mBuilder, R.mipmap.ic_launcher, title, notifyMessage,
						timeStamp, resultPendingIntent, alarmSound);
			}
		}
	}
}
