package com.tapjoy;

/**
 * Stand-in for Tapjoy's featured app offer, which is not here.
 */
public class TapjoyFeaturedAppObject {

	public int amount;
	public String description;
	public String iconURL;
	public String name;
	public String cost;
	public String redirectURL;
}
