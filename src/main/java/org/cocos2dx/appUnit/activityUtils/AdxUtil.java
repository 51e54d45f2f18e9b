package org.cocos2dx.appUnit.activityUtils;

import android.app.Activity;

import com.adx.AdXTracking;

public class AdxUtil {
	private final Activity activity;

	private AdxUtil(Activity activity) {
		this.activity = activity;
	}

	public static AdxUtil getInstance(Activity activity) {
		return new AdxUtil(activity);
	}

	/** Sends the sign-up event with mag and the advertising id. */
	public void postAdxInfo(String mag, String auid) {
		AdXTracking.sendEvent(activity, "Sign_Up", mag, auid);
	}
}
