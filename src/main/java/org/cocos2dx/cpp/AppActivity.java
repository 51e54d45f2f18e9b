/*
 * Hosts the game and links it to InvokeHelper: onCreate stores the application context and sets
 * this activity as InvokeHelper.instance, so onCreate must run before InvokeHelper can reach it.
 * The activity also copies text to the clipboard, shows a dialog whose button finishes it, fetches
 * and keeps the advertising id, starts GCM registration, and turns Facebook invite results into 1
 * or 0.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.igg.sdk.invite.InviteManager;

/** The game's activity; the cocos2d-x engine it hosts is not part of this code. */
public class AppActivity extends Activity {
	public static String GameId = "";
	public static String IggId = "";
	static final String GCM_SENDER_ID = "0";
	private static Context context;
	/**
	 * Bound to the main looper, so results posted from worker threads, such as the advertising id,
	 * run on the UI thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	private String adid;

	public interface AdidCallback {
		void onAdid(String adid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		InvokeHelper.instance = this;
	}

	public static Context getContext() {
		return context;
	}

	public void copyToClipboard(String text) {
		((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/** Shows the dialog; its button closes the game. */
	public Dialog onCreateDialog(String title, String msg, String okText) {
		return new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(okText, (dialog, which) -> finish()).show();
	}

	/** The kept advertising id, else null while it is fetched for callback. */
	public String getAdvertisingId(final AdidCallback callback) {
		// Until the first fetch lands, each call starts another fetch, and its callback hears the
		// id.
		if (adid == null) {
			new Thread(() -> {
				String id = AdvertisingIdClient.getAdvertisingIdInfo(this).getId();
				handler.post(() -> {
					// Set on the main thread before the callback runs, so the callback and getAuid
					// see the same id.
					adid = id;
					callback.onAdid(id);
				});
			}).start();
		}
		return adid;
	}

	public String getAuid() {
		return adid;
	}

	public void initGCM() {
		if (GCMRegistrar.getRegistrationId(this).isEmpty()) {
			GCMRegistrar.register(this, GCM_SENDER_ID);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == InviteManager.FACEBOOK_INVITE_REQUEST) {
			InvokeHelper.inviteFacebookResult(resultCode == RESULT_OK ? 1 : 0);
		}
	}
}
