/*
 * Holds one shared instance that connects Tapjoy for a user id and shows its offer wall,
 * connecting first.
 */
package org.cocos2dx.appUnit.activityUtils;

import android.app.Activity;

import com.tapjoy.Tapjoy;

public class TapjoyHelper {
	private static final TapjoyHelper instance = new TapjoyHelper();

	public static TapjoyHelper getInstance() {
		return instance;
	}

	public void initTapjoyHelper(Activity activity, String userId) {
		Tapjoy.connect(activity, userId);
	}

	public void makeOffer() {
		Tapjoy.showOffers();
	}
}
