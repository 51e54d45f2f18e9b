package com.adx;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AD-X tracking: keeps each event sent, with its data.
 */
public class AdXTracking {
	public static final List<String> events = new ArrayList<>();

	public static void sendEvent(Context context, String event, String data, String advertisingId) {
		events.add(event + ":" + data + ":" + advertisingId);
	}
}
