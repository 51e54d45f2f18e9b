package jp.naver.line.freecoins.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the LINE free coins SDK's receiver: keeps the referrer it was given.
 */
public class LineFreeCoinsReceiver extends BroadcastReceiver {
	public static String referrer;

	@Override
	public void onReceive(Context context, Intent intent) {
		referrer = intent.getStringExtra("referrer");
	}
}
