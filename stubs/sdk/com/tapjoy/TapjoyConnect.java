package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for Tapjoy's SDK, which is not here. It holds a point balance, which only a test's
 * own call to awardTapPoints raises, and a featured app, which a run or a test hands it with
 * setFeaturedApp; it records each opening of the offer wall.
 */
public class TapjoyConnect {

	static TapjoyConnect instance_;

	public final String appId_;
	public final String secretKey_;
	public int offerWallsShown_ = 0;

	String currencyName_ = "Coins";
	int tapPoints_ = 0;
	TapjoyFeaturedAppObject featuredApp_;

	TapjoyConnect(String appId, String secretKey) {
		appId_ = appId;
		secretKey_ = secretKey;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance_ = new TapjoyConnect(appId, secretKey);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance_;
	}

	public void setFeaturedApp(TapjoyFeaturedAppObject featuredApp) {
		featuredApp_ = featuredApp;
	}

	public void awardTapPoints(int points) {
		tapPoints_ += points;
	}

	/**
	 * Answers only while a featured app is held.
	 */
	public void getFeaturedApp(TapjoyFeaturedAppNotifier notifier) {
		if(featuredApp_ != null) {
			notifier.getFeaturedAppResponse(featuredApp_);
		}
	}

	public void showOffers() {
		offerWallsShown_++;
	}

	/**
	 * Both balance calls answer at once, on the calling thread, from the balance kept here.
	 * Tapjoy's SDK instead asks its server and answers later, and it may answer through the
	 * failure callbacks, which this stub never calls.
	 */
	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(currencyName_, tapPoints_);
	}

	public void spendTapPoints(int points, TapjoySpendPointsNotifier notifier) {
		if(points > tapPoints_) {
			notifier.getSpendPointsResponseFailed("Balance too low");
		} else {
			tapPoints_ -= points;
			notifier.getSpendPointsResponse(currencyName_, tapPoints_);
		}
	}
}
