package com.greystripe.android.sdk;

import android.app.Activity;

/**
 * Stand-in for Greystripe's SDK, which is not here. It shows an ad only when one was fetched, and
 * no ad network is here to fetch one from.
 */
public class GSSDK {

	static GSSDK sharedInstance_ = new GSSDK();

	public static GSSDK getSharedInstance() {
		return sharedInstance_;
	}

	public boolean displayAd(Activity activity) {
		return false;
	}
}
