package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for PayPal's Mobile Payments Library, which is not here. checkout gives the Intent of
 * the checkout screen for a payment; no such screen is here, so nothing pays unless a test
 * delivers the screen's answer itself.
 */
public class PayPal {

	public static final String CHECKOUT = "com.paypal.android.MEP.CHECKOUT";

	static PayPal instance_;

	String appId_;
	int environment_;
	String language_;
	int feesPayer_;
	boolean shippingEnabled_;
	boolean dynamicAmountCalculationEnabled_;

	public static PayPal getInstance() {
		return instance_;
	}

	public static PayPal initWithAppID(Context context, String appId, int environment) {
		PayPal pp = new PayPal();
		pp.appId_ = appId;
		pp.environment_ = environment;
		instance_ = pp;
		return pp;
	}

	public void setLanguage(String language) {
		language_ = language;
	}

	public void setFeesPayer(int feesPayer) {
		feesPayer_ = feesPayer;
	}

	public void setShippingEnabled(boolean shippingEnabled) {
		shippingEnabled_ = shippingEnabled;
	}

	public void setDynamicAmountCalculationEnabled(boolean enabled) {
		dynamicAmountCalculationEnabled_ = enabled;
	}

	public Intent checkout(PayPalPayment payment, Context context) {
		return new Intent(CHECKOUT)
			.putExtra("recipient", payment.recipient_)
			.putExtra("currency", payment.currencyType_)
			.putExtra("subtotal", payment.subtotal_.toPlainString())
			.putExtra("description", payment.description_);
	}
}
