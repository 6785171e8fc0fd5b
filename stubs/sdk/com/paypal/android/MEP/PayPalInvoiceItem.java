package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * Stand-in for PayPal's invoice item, which is not here: keeps what it is given.
 */
public class PayPalInvoiceItem {

	String name_;
	String id_;
	BigDecimal totalPrice_;
	BigDecimal unitPrice_;
	int quantity_;

	public void setName(String name) {
		name_ = name;
	}

	public void setID(String id) {
		id_ = id;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		totalPrice_ = totalPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		unitPrice_ = unitPrice;
	}

	public void setQuantity(int quantity) {
		quantity_ = quantity;
	}
}
