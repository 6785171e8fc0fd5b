package com.tapjoy;

/**
 * Stand-in for Tapjoy's spend callback, which is not here.
 */
public interface TapjoySpendPointsNotifier {

	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
