package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Stand-in for Google Play billing: unpaid unless a test says so; paid stays owned until consumed. */
public class BillingClient {
	public static class Purchase {
		public final String productId;
		public final String purchaseToken = UUID.randomUUID().toString();
		public final String orderId = "GPA." + purchaseToken.substring(0, 8);

		Purchase(String productId) {
			this.productId = productId;
		}
	}

	private static boolean nextPaid;
	private static final Map<String, Purchase> owned = new LinkedHashMap<>();

	/** For tests only. */
	public static synchronized void setNextPurchasePaid(boolean paid) {
		nextPaid = paid;
	}

	/** Null when the user did not pay. */
	public static synchronized Purchase launchBillingFlow(String productId) {
		if (!nextPaid) {
			return null;
		}
		nextPaid = false;
		Purchase purchase = new Purchase(productId);
		owned.put(purchase.purchaseToken, purchase);
		return purchase;
	}

	public static synchronized List<Purchase> queryPurchases() {
		return new ArrayList<>(owned.values());
	}

	public static synchronized void consume(String purchaseToken) {
		owned.remove(purchaseToken);
	}
}
