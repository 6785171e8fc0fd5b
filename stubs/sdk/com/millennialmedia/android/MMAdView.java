package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

/**
 * Stand-in for Millennial Media's ad view, which is not here. No ad network is here to ask, so
 * each call for an ad is counted and answered with MMAdFailed.
 */
public class MMAdView extends View {

	public interface MMAdListener {
		void MMAdReturned(MMAdView adview);
		void MMAdFailed(MMAdView adview);
		void MMAdClickedToNewBrowser(MMAdView adview);
		void MMAdClickedToOverlay(MMAdView adview);
		void MMAdOverlayLaunched(MMAdView adview);
		void MMAdRequestIsCaching(MMAdView adview);
		void MMAdCachingCompleted(MMAdView adview, boolean success);
	}

	public final String adId_;
	public final String adType_;
	public int adCalls_ = 0;

	MMAdListener listener_;

	public MMAdView(Activity context, String adId, String adType, boolean accelerate, Hashtable<String, String> metaData) {
		super(context);
		adId_ = adId;
		adType_ = adType;
	}

	public void setListener(MMAdListener listener) {
		listener_ = listener;
	}

	public void callForAd() {
		adCalls_++;
		if(listener_ != null) {
			listener_.MMAdFailed(this);
		}
	}
}
