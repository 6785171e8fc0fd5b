package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * Stand-in for PayPal's payment, which is not here: keeps what it is given.
 */
public class PayPalPayment {

	String currencyType_;
	String recipient_;
	int paymentType_;
	BigDecimal subtotal_;
	PayPalInvoiceData invoiceData_;
	String merchantName_;
	String description_;

	public void setCurrencyType(String currencyType) {
		currencyType_ = currencyType;
	}

	public void setRecipient(String recipient) {
		recipient_ = recipient;
	}

	public void setPaymentType(int paymentType) {
		paymentType_ = paymentType;
	}

	public void setSubtotal(BigDecimal subtotal) {
		subtotal_ = subtotal;
	}

	public void setInvoiceData(PayPalInvoiceData invoiceData) {
		invoiceData_ = invoiceData;
	}

	public void setMerchantName(String merchantName) {
		merchantName_ = merchantName;
	}

	public void setDescription(String description) {
		description_ = description;
	}
}
