package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the AppsFlyer SDK's install receiver: keeps the referrer it was given.
 */
public class MultipleInstallBroadcastReceiver extends BroadcastReceiver {
	public static String referrer;

	@Override
	public void onReceive(Context context, Intent intent) {
		referrer = intent.getStringExtra("referrer");
	}
}
