package org.cocos2dx.appUnit.activityUtils;

import android.os.Environment;
import android.os.StatFs;

public class MemoryStatus {
	/** Bytes free for the app on external storage. */
	public static long getAvailableExternalMemorySize() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}
}
