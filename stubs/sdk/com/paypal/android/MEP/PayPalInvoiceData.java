package com.paypal.android.MEP;

import java.util.ArrayList;

/**
 * Stand-in for PayPal's invoice, which is not here: the list of its items.
 */
public class PayPalInvoiceData {

	ArrayList<PayPalInvoiceItem> invoiceItems_ = new ArrayList<PayPalInvoiceItem>();

	public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
		return invoiceItems_;
	}
}
