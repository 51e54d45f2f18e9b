package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy SDK: the connected user and how often the offer wall was asked for.
 */
public class Tapjoy {
	public static String userId;
	public static int offerWalls;

	public static void connect(Context context, String user) {
		userId = user;
	}

	public static boolean isConnected() {
		return userId != null;
	}

	public static void showOffers() {
		offerWalls++;
	}
}
