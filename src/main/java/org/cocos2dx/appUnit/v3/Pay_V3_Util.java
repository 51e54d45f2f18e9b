/*
 * Launches a Play Billing purchase and posts it on a background thread to the pay URL. The
 * purchase is consumed only when that post gets a 200. A refused or failed post leaves the
 * purchase owned, so queryPurchaseProducts can post it again later. The game hears
 * invokeGooglePayResult with the token and 1 for accepted or 0.
 */
package org.cocos2dx.appUnit.v3;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;

import org.cocos2dx.cpp.InvokeHelper;
import org.cocos2dx.cpp.ServerUtilities;

/** Google Play purchases, posted to the pay callback URL and consumed once it accepts them. */
public class Pay_V3_Util {
	/** The pay callback URL; InvokeHelper.setGameId adds the game id. */
	public static String IGG_PAY_URL = "https://pay.vendor.example/android/callback.php";
	private static final Pay_V3_Util instance = new Pay_V3_Util();
	/**
	 * Read only by queryPurchaseProducts, so setIGGID must come before it.
	 */
	private String iggId;

	public static Pay_V3_Util getInstance(Activity activity) {
		return instance;
	}

	public void setIGGID(String iggId) {
		this.iggId = iggId;
	}

	public void purchase(String productId, String iggId) {
		BillingClient.Purchase purchase = BillingClient.launchBillingFlow(productId);
		if (purchase == null) {
			// No purchase came back, so nothing is posted and the game gets an empty token with 0.
			InvokeHelper.invokeGooglePayResult("", 0);
		} else {
			deliver(purchase, iggId);
		}
	}

	/** Posts again the owned purchases among productIds. */
	public void queryPurchaseProducts(String[] productIds) {
		for (BillingClient.Purchase purchase : BillingClient.queryPurchases()) {
			if (Arrays.asList(productIds).contains(purchase.productId)) {
				deliver(purchase, iggId);
			}
		}
	}

	private void deliver(final BillingClient.Purchase purchase, final String iggId) {
		new Thread(() -> {
			boolean accepted = ServerUtilities.post(IGG_PAY_URL, "iggid", iggId, "product_id", purchase.productId,
					"purchase_token", purchase.purchaseToken, "order_id", purchase.orderId);
			if (accepted) {
				BillingClient.consume(purchase.purchaseToken);
			}
			InvokeHelper.invokeGooglePayResult(purchase.purchaseToken, accepted ? 1 : 0);
		}).start();
	}
}
