package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id client: an id kept per device.
 */
public class AdvertisingIdClient {
	private final String id;

	private AdvertisingIdClient(String id) {
		this.id = id;
	}

	/**
	 * Unlike Play services, this keeps a local random id and allows main-thread calls.
	 */
	public static AdvertisingIdClient getAdvertisingIdInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("adid", Context.MODE_PRIVATE);
		if (!preferences.contains("id")) {
			preferences.edit().putString("id", UUID.randomUUID().toString()).commit();
		}
		return new AdvertisingIdClient(preferences.getString("id", null));
	}

	public String getId() {
		return id;
	}
}
