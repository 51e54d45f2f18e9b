/*
 * Collects a title and an HTML string through its setters. show then renders the HTML in a WebView
 * and hands it to UrlUtil, so it replaces any open web dialog.
 */
package org.cocos2dx.appUnit.activityUtils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * An HTML page with a title, shown in UrlUtil's web dialog.
 */
public class WebviewDialog {
	private static WebviewDialog instance;
	private final Activity activity;
	private String title;
	private String data;

	private WebviewDialog(Activity activity) {
		this.activity = activity;
	}

	public static WebviewDialog getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new WebviewDialog(activity);
		}
		return instance;
	}

	public void setTitleValue(String title) {
		this.title = title;
	}

	public void setData(String html) {
		data = html;
	}

	/**
	 * Builds views directly rather than posting to the UI thread, so show must run on that thread.
	 */
	public void show() {
		WebView web = new WebView(activity);
		web.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		UrlUtil.getInstance(activity).showWebView(title, web);
	}
}
