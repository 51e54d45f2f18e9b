/*
 * Opens a URL in another app through an ACTION_VIEW intent, or shows a WebView in a titled dialog.
 * getInstance keeps one instance per activity, and that instance holds the open web dialog, which
 * showWebView replaces and closeWebView dismisses.
 */
package org.cocos2dx.appUnit.activityUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.cocos2dx.cpp.InvokeHelper;

/** Opens URLs, and keeps the one web dialog; however it closes, the game is told. */
public class UrlUtil {
	private static UrlUtil instance;
	private final Activity activity;
	private Dialog webDialog;

	private UrlUtil(Activity activity) {
		this.activity = activity;
	}

	public static UrlUtil getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new UrlUtil(activity);
		}
		return instance;
	}

	public void openUrl(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void showURL(int type, final String title, final String url) {
		activity.runOnUiThread(() -> {
			WebView web = new WebView(activity);
			web.loadUrl(url);
			showWebView(title, web);
		});
	}

	void showWebView(String title, WebView web) {
		// Closing the old dialog first fires its dismiss listener, so the game hears one close for
		// each dialog that was shown.
		closeWebView();
		webDialog = new AlertDialog.Builder(activity).setTitle(title).setView(web)
				.setOnDismissListener(dialog -> InvokeHelper.notifyCloseWebView()).show();
	}

	public void closeWebView() {
		if (webDialog != null) {
			webDialog.dismiss();
			webDialog = null;
		}
	}
}
