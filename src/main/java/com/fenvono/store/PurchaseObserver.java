/*
 * Abstract receiver of billing results. Subclasses implement the on callbacks, and BillingService
 * calls the package-private post methods. These wrap the arguments in a Runnable and queue it on
 * the Handler given at construction. The callbacks therefore run later on that Handler's thread,
 * in the order they were posted, and never inside the Market listener's own call.
 */
package com.fenvono.store;

import android.app.Activity;
import android.os.Handler;

import com.fenvono.store.Consts.PurchaseState;
import com.fenvono.store.Consts.ResponseCode;

/**
 * Receives the Android Market's answers to the requests of a BillingService, on its own Handler.
 */
public abstract class PurchaseObserver {

	protected final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, ResponseCode responseCode);

	void postRequestPurchaseResponse(final BillingService.RequestPurchase request, final ResponseCode responseCode) {
		// The parameters are final so the anonymous Runnable can capture them. If the Handler's
		// looper has quit, post returns false and the answer is dropped.
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postPurchaseStateChange(final PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}
}
