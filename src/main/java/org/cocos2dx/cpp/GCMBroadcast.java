package org.cocos2dx.cpp;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMBroadcast extends GCMBroadcastReceiver{
    /**
     * Gets the class name of the intent service that will handle GCM messages.
     */
    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        // The GCM library starts the intent service by this class name, so it must match that
        // service class exactly.
        return "org.cocos2dx.cpp.GCMIntentService";
    }

}
