package com.airpush.android;

import android.content.Context;

/**
 * Stand-in for Airpush's SDK, which is not here. It records each opening of the smart wall.
 */
public class Airpush {

	public int smartWallAdsStarted_ = 0;

	public Airpush(Context context) {
	}

	public void startSmartWallAd() {
		smartWallAdsStarted_++;
	}
}
