/*
 * Receives GCM callbacks. Registration and errors are only logged, and each message becomes a
 * notification, titled with the app name, that opens AppActivity when tapped.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.igg.android.godsrush2_pub.R;

/** A GCM message becomes a notification that opens the game. */
public class GCMIntentService extends GCMBaseIntentService {
	@Override
	protected void onRegistered(Context context, String regId) {
		Log.i("dev1", "gcm registered: " + regId);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e("dev1", "gcm error: " + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String name = context.getString(R.string.app_name);
		NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		// Creating the channel on each message updates an existing one rather than adding another.
		// Android 8 and later need the channel before notify.
		manager.createNotificationChannel(new NotificationChannel("push", name, NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, AppActivity.class), PendingIntent.FLAG_IMMUTABLE);
		// The fixed id 1 means a new message replaces the previous notification. Auto-cancel
		// removes it once it is tapped.
		manager.notify(1, new Notification.Builder(context, "push").setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(name).setContentText(intent.getStringExtra("message"))
				.setContentIntent(open).setAutoCancel(true).build());
	}
}
