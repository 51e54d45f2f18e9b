/*
 * Signs in to SignInService with the device's ANDROID_ID and reports the iggId and token, or
 * failure, through InvokeHelper.
 */
package org.cocos2dx.appUnit.activityUtils;

import android.app.Activity;
import android.provider.Settings;

import com.igg.sdk.login.SignInService;

import org.cocos2dx.cpp.InvokeHelper;

/**
 * Signs in with the device's id.
 */
public class GuestLoginUtil {
	private final Activity activity;

	private GuestLoginUtil(Activity activity) {
		this.activity = activity;
	}

	public static GuestLoginUtil getInstance(Activity activity) {
		return new GuestLoginUtil(activity);
	}

	public void requestGuestLogin() {
		// JobsTest expects the same id to give the same iggId on each sign-in, and an empty id to
		// fail.
		String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String[] session = SignInService.signIn("guest", deviceId);
		if (session == null) {
			InvokeHelper.invokeGuestLoginFailed();
		} else {
			InvokeHelper.invokeGuestLoginSuccess(session[0], session[1]);
		}
	}
}
