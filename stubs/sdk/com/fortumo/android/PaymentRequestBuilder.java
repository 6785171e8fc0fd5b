package com.fortumo.android;

/**
 * Stand-in for Fortumo's payment request builder, which is not here: keeps what it is given.
 */
public class PaymentRequestBuilder {

	PaymentRequest request_ = new PaymentRequest();

	public PaymentRequestBuilder setConsumable(boolean consumable) {
		request_.consumable_ = consumable;
		return this;
	}

	public PaymentRequestBuilder setDisplayString(String displayString) {
		request_.displayString_ = displayString;
		return this;
	}

	public PaymentRequestBuilder setProductName(String productName) {
		request_.productName_ = productName;
		return this;
	}

	public PaymentRequestBuilder setService(String serviceId, String inAppSecret) {
		request_.serviceId_ = serviceId;
		request_.inAppSecret_ = inAppSecret;
		return this;
	}

	public PaymentRequest build() {
		return request_;
	}
}
