package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/** Replacement for the GCM client library's registrar. */
public final class GCMRegistrar {
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}

	/** The kept registration id, or "". */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString("regId", "");
	}

	static void setRegistrationId(Context context, String regId) {
		preferences(context).edit().putString("regId", regId).commit();
	}

	/** Stands in for the GCM server: an id, delivered by a REGISTRATION broadcast. */
	public static void register(Context context, String senderId) {
		context.sendBroadcast(new Intent(REGISTRATION).setPackage(context.getPackageName())
				.putExtra("registration_id", senderId + ":" + UUID.randomUUID()));
	}
}
