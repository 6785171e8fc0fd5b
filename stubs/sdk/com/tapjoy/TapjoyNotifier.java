package com.tapjoy;

/**
 * Stand-in for Tapjoy's point balance callback, which is not here.
 */
public interface TapjoyNotifier {

	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
