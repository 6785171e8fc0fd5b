package com.tapjoy;

/**
 * Stand-in for Tapjoy's featured app callback, which is not here.
 */
public interface TapjoyFeaturedAppNotifier {

	void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject);
}
