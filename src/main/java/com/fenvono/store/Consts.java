/*
 * Two enums whose int overloads of valueOf pick a constant by its position.
 */
package com.fenvono.store;

/**
 * The codes the Android Market answers with, in the Market's own numbering.
 */
public class Consts {

	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		/**
		 * Maps by ordinal, so 1 gives RESULT_USER_CANCELED. Reordering the constants changes every
		 * mapping, and a negative or too-large index throws ArrayIndexOutOfBoundsException.
		 */
		public static ResponseCode valueOf(int index) {
			return values()[index];
		}
	}

	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED;

		public static PurchaseState valueOf(int index) {
			return values()[index];
		}
	}
}
