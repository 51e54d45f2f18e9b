package com.igg.sdk.invite;

import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

/** Stand-in for the maker's invite SDK; the Facebook invite's outcome comes to onActivityResult. */
public class InviteManager {
	public static final int FACEBOOK_INVITE_REQUEST = 0xfb;

	public static void invite(Activity activity, Locale locale, String title, String content) {
		activity.startActivity(Intent.createChooser(share("android.intent.action.SEND", title, content), title));
	}

	public static void inviteFacebook(Activity activity, Locale locale, String title, String content) {
		activity.startActivityForResult(share("com.facebook.APP_INVITE", title, content), FACEBOOK_INVITE_REQUEST);
	}

	private static Intent share(String action, String title, String content) {
		return new Intent(action).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, content);
	}
}
