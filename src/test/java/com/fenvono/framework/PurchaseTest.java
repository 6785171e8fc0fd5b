/*
 * Tests the four purchase paths of MassAndroidActivity: the Market through BillingService, the
 * payment dialog, PayPal checkout and Fortumo. Each path ends with one engine call naming the
 * product. That call is nativeClosePurchase when paid, nativeCancelPurchase when cancelled and
 * nativeInformOfFailedPurchase otherwise. The product is chosen by setting purchaseProductId_ and
 * is looked up in the STORE_PRODUCT_ arrays.
 */
package com.fenvono.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;
import com.fenvono.doodle_boat.R;
import com.fortumo.android.PaymentActivity;
import com.paypal.android.MEP.PayPal;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PurchaseTest extends LaunchedGame {

	@Test
	public void storePurchaseClosesOnlyWhenTheMarketReportsItPaid() {
		activity.mGLView.androidPurchaseProduct("coins_100");
		// With no Market answer queued, the purchase is reported as cancelled.
		assertEquals(Arrays.asList("nativeCancelPurchase coins_100"), newCalls());

		MarketBillingService.answerNextWith(MarketBillingService.RESULT_OK);
		activity.mGLView.androidPurchaseProduct("coins_500");
		assertEquals(Arrays.asList("nativeClosePurchase coins_500"), newCalls());

		// 4 is RESULT_ITEM_UNAVAILABLE by Consts.ResponseCode's order, which counts as a failure.
		MarketBillingService.answerNextWith(4);
		activity.mGLView.androidPurchaseProduct("coins_100");
		assertEquals(Arrays.asList("nativeInformOfFailedPurchase coins_100"), newCalls());
	}

	@Test
	public void paymentDialogNamesTheProductAndCancelsOrTurnsToPaypal() {
		activity.purchaseProductId_ = "coins_500";
		activity.paymentDialog_.show();
		TextView text = activity.paymentDialog_.findViewById(R.id.textViewPayment);
		// The name comes from STORE_PRODUCT_NAME at the index of coins_500 in STORE_PRODUCT_ID.
		assertEquals("Do you want to buy 500 Coins?", text.getText().toString());
		activity.paymentDialog_.findViewById(R.id.cancelButton).performClick();
		assertFalse(activity.paymentDialog_.isShowing());
		assertEquals(Arrays.asList("nativeCancelPurchase coins_500"), newCalls());

		activity.paymentDialog_.show();
		activity.paymentDialog_.findViewById(R.id.imageButtonPaypal).performClick();
		assertFalse(activity.paymentDialog_.isShowing());
		// Choosing PayPal here fails at once, as purchaseProductPaypal does before its library has
		// loaded.
		assertEquals(Arrays.asList("nativeInformOfFailedPurchase coins_500"), newCalls());
	}

	@Test
	public void paypalLoadsItsLibraryThenChecksOutAtTheProductsPrice() throws Exception {
		activity.purchaseProductId_ = "coins_100";
		activity.purchaseProductPaypal();
		assertEquals(Arrays.asList("nativeInformOfFailedPurchase coins_100"), newCalls());
		// The first call starts loading the library off this thread. The loop polls up to 100
		// times, 50 ms apart, until it is ready.
		for(int i = 0; i < 100 && !activity._paypalLibraryInit; i++) {
			Thread.sleep(50);
		}
		assertTrue(PayPal.getInstance() != null);

		// RESULT_OK is reported as paid and RESULT_CANCELED as cancelled. Any other code, here 2,
		// is reported as failed.
		int[] answers = {Activity.RESULT_OK, Activity.RESULT_CANCELED, 2};
		for(int answer : answers) {
			activity.purchaseProductPaypal();
			idle();
			ShadowActivity.IntentForResult checkout = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(MassAndroidActivity.REQUEST_PAYPAL_CHECKOUT, checkout.requestCode);
			// 0.99 is the STORE_PRODUCT_COST of coins_100, the first product.
			assertEquals("0.99", checkout.intent.getStringExtra("subtotal"));
			assertEquals("100 Coins", checkout.intent.getStringExtra("description"));
			shadowOf(activity).receiveResult(checkout.intent, answer, new Intent());
		}
		assertEquals(Arrays.asList("nativeClosePurchase coins_100", "nativeCancelPurchase coins_100",
				"nativeInformOfFailedPurchase coins_100"), newCalls());
	}

	@Test
	public void fortumoPaysOnlyForTheProductsServiceAndSecret() {
		// These static arrays are replaced for this test. Each launch's onCreate sets them again.
		MassAndroidActivity.STORE_PRODUCT_FORTUMO_SERVICE_ID = new String[]{"service-100", "service-500"};
		MassAndroidActivity.STORE_PRODUCT_FORTUMO_IN_APP_SECRET = new String[]{"secret-100", "secret-500"};
		activity.purchaseProductId_ = "coins_100";
		activity.purchaseProductFortumo();
		// The queued payment is for coins_500's service and secret, so the coins_100 purchase
		// still fails. The matching pair below closes it.
		PaymentActivity.payNext("service-500", "secret-500");
		activity.purchaseProductFortumo();
		PaymentActivity.payNext("service-100", "secret-100");
		activity.purchaseProductFortumo();
		activity.purchaseProductId_ = "unknown";
		// A product missing from STORE_PRODUCT_ID fails with its own id.
		activity.purchaseProductFortumo();
		assertEquals(Arrays.asList("nativeInformOfFailedPurchase coins_100", "nativeInformOfFailedPurchase coins_100",
				"nativeClosePurchase coins_100", "nativeInformOfFailedPurchase unknown"), newCalls());
	}
}
