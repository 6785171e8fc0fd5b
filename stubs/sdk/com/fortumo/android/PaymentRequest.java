package com.fortumo.android;

/**
 * Stand-in for Fortumo's payment request, which is not here: what PaymentRequestBuilder was given.
 */
public class PaymentRequest {

	boolean consumable_;
	String displayString_;
	String productName_;
	String serviceId_;
	String inAppSecret_;
}
