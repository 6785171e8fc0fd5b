package com.android.vending.billing;

/**
 * Stand-in for the Android Market's in-app billing service, which is not here. It takes a
 * purchase request and answers it as the Market does: a response code, then, once the product is
 * paid, its purchased state. No user is here to pay, so it answers that the user canceled; only a
 * test's own call to answerNextWith sets another answer, for the next request alone.
 */
public class MarketBillingService {

	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int PURCHASED = 0;

	public interface Listener {
		void onResponseCode(int responseCode);
		void onPurchaseStateChanged(int purchaseState, String productId, long purchaseTime, String developerPayload);
	}

	static int nextAnswer_ = RESULT_USER_CANCELED;

	public static void answerNextWith(int responseCode) {
		nextAnswer_ = responseCode;
	}

	public static boolean requestPurchase(String productId, String developerPayload, Listener listener) {
		int answer = nextAnswer_;
		nextAnswer_ = RESULT_USER_CANCELED;
		listener.onResponseCode(answer);
		if(answer == RESULT_OK) {
			listener.onPurchaseStateChanged(PURCHASED, productId, System.currentTimeMillis(), developerPayload);
		}
		return true;
	}
}
