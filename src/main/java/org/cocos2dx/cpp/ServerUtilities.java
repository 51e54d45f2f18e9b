/*
 * Posts form-encoded name and value pairs over HttpURLConnection and counts only a 200 answer as
 * success. registerOnServer uses it to send a push registration id and an iggId to SERVER_URL.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Posts to the game's servers. */
public final class ServerUtilities {
	/** The push server's URL. */
	public static String SERVER_URL = "https://push.vendor.example/android/register.php";

	public static boolean registerOnServer(String regId, String iggId) {
		return post(SERVER_URL, "regId", regId, "iggid", iggId);
	}

	/** Posts the names and values form-encoded; true on a 200 answer. */
	public static boolean post(String endpoint, String... namesAndValues) {
		try {
			StringBuilder body = new StringBuilder();
			// Arguments alternate name and value, so their count must be even, and only the values
			// are URL-encoded. Example: regId, empty, iggid, 77 gives regId=&iggid=77.
			for (int i = 0; i < namesAndValues.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			int status = conn.getResponseCode();
			conn.disconnect();
			return status == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			Log.e("dev1", "post to " + endpoint + " failed", e);
			// An I/O failure comes back as false, the same as a non-200 status.
			return false;
		}
	}
}
