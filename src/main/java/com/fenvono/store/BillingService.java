/*
 * Turns a purchase into a Market request whose listener is a new RequestPurchase bound to that
 * product. The listener converts the Market's integers into Consts enums and passes them to the
 * PurchaseObserver, which reposts them to its Handler's thread. The service holds only its
 * observer, so one instance serves every request.
 */
package com.fenvono.store;

import com.android.vending.billing.MarketBillingService;
import com.fenvono.store.Consts.PurchaseState;
import com.fenvono.store.Consts.ResponseCode;

/**
 * Sends purchase requests to the Android Market and hands its answers to the PurchaseObserver.
 */
public class BillingService {

	PurchaseObserver mObserver;

	public BillingService(PurchaseObserver observer) {
		mObserver = observer;
	}

	/**
	 * Returns whether the request reached the Market.
	 */
	public boolean requestPurchase(String productId, String developerPayload) {
		return MarketBillingService.requestPurchase(productId, developerPayload, new RequestPurchase(productId, developerPayload));
	}

	/**
	 * One purchase request. The Market answers it with a response code, then reports the
	 * purchase's state once it is bought.
	 */
	public class RequestPurchase implements MarketBillingService.Listener {

		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		public void onResponseCode(int responseCode) {
			// The int is used as an index into ResponseCode's declaration order. A value outside 0
			// to 6 throws ArrayIndexOutOfBoundsException on the calling thread.
			mObserver.postRequestPurchaseResponse(this, ResponseCode.valueOf(responseCode));
		}

		@Override
		public void onPurchaseStateChanged(int purchaseState, String productId, long purchaseTime, String developerPayload) {
			// Quantity is always reported as 1, whatever the Market sends.
			mObserver.postPurchaseStateChange(PurchaseState.valueOf(purchaseState), productId, 1, purchaseTime, developerPayload);
		}
	}

	public class RestoreTransactions {
	}
}
