/*
 * Downloads a URL on a new thread and checks the bytes' MD5 against the expected hex digest; only
 * a match is written to Caches at path. The game then hears invokeDonwloadImgOver with complete
 * set to true or false, whether or not the download worked.
 */
package org.cocos2dx.appUnit.activityUtils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

import org.cocos2dx.cpp.Caches;
import org.cocos2dx.cpp.InvokeHelper;

/** Fetches images into Caches, keeping those whose MD5 matches. */
public class ImageDownloader {
	private static final ImageDownloader instance = new ImageDownloader();

	public static ImageDownloader Instance() {
		return instance;
	}

	public void loadImag(final String url, final String md5, final String path) {
		new Thread(() -> {
			boolean complete = false;
			try (InputStream in = new URL(url).openStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024 * 10];
				// Reads to the end of the stream in 10 KB chunks, so the whole image is in memory
				// before hashing.
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				byte[] image = bytes.toByteArray();
				byte[] digest = MessageDigest.getInstance("MD5").digest(image);
				// %032x pads the digest to 32 hex digits, keeping leading zeros, and the case of
				// md5 does not matter.
				if (String.format("%032x", new BigInteger(1, digest)).equalsIgnoreCase(md5)) {
					complete = Caches.getInstance().saveToFile(new ByteArrayInputStream(image), path) != null;
				}
			} catch (Exception e) {
				Log.e("dev1", "leader down failed: " + url, e);
			}
			InvokeHelper.invokeDonwloadImgOver(url, md5, path, complete);
		}).start();
	}
}
