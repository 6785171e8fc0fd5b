package com.fortumo.android;

import android.app.Activity;

/**
 * Stand-in for Fortumo's payment activity, which is not here. No phone bill is here to charge, so
 * a payment fails, unless a test's own call to payNext named the service and in-app secret that
 * the next request carries.
 */
public class PaymentActivity extends Activity {

	static String payingServiceId_;
	static String payingInAppSecret_;

	public static void payNext(String serviceId, String inAppSecret) {
		payingServiceId_ = serviceId;
		payingInAppSecret_ = inAppSecret;
	}

	protected void makePayment(PaymentRequest request) {
		boolean paid = request.serviceId_.equals(payingServiceId_) && request.inAppSecret_.equals(payingInAppSecret_);
		payingServiceId_ = null;
		payingInAppSecret_ = null;
		if(paid) {
			onPaymentSuccess(new PaymentResponse(request));
		} else {
			onPaymentFailed(new PaymentResponse(request));
		}
	}

	protected void onPaymentCanceled(PaymentResponse paymentResponse) {
	}

	protected void onPaymentFailed(PaymentResponse paymentResponse) {
	}

	protected void onPaymentPending(PaymentResponse paymentResponse) {
	}

	protected void onPaymentSuccess(PaymentResponse paymentResponse) {
	}
}
