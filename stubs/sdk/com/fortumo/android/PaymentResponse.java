package com.fortumo.android;

/**
 * Stand-in for Fortumo's payment response, which is not here: the answer to one request.
 */
public class PaymentResponse {

	String productName_;

	PaymentResponse(PaymentRequest request) {
		productName_ = request.productName_;
	}

	public String getProductName() {
		return productName_;
	}
}
