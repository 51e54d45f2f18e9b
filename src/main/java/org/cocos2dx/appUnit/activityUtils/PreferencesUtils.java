/*
 * Reads and writes single values in the app's private shared-preferences file named preferences.
 */
package org.cocos2dx.appUnit.activityUtils;

import android.content.Context;
import android.content.SharedPreferences;

/** Unset keys read as false and "". */
public class PreferencesUtils {
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		return preferences(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// apply changes the in-memory values at once and writes them to disk in the background, so
		// a read right after sees the new value.
		preferences(context).edit().putBoolean(key, value).apply();
	}

	public static String getString(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).apply();
	}
}
