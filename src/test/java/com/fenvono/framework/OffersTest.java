/*
 * Tests the ad and offer paths the engine reaches through MassGLSurfaceView: the Tapjoy
 * featured-app dialog and its icon loading, Tapjoy points, the offer wall, the interstitial ad
 * view, the Greystripe readiness check and Airpush. Offers are placed in the TapjoyConnect
 * singleton before the view asks for them. Counters on the library objects are read afterwards.
 */
package com.fenvono.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvono.doodle_boat.R;
import com.millennialmedia.android.MMAdView;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;

public class OffersTest extends LaunchedGame {

	String text(int id) {
		return ((TextView) activity.tapjoyFeaturedAppDialog_.findViewById(id)).getText().toString();
	}

	@Test
	public void featuredAppShowsItsOfferAndRedirectsOrCloses() {
		TapjoyFeaturedAppObject offer = new TapjoyFeaturedAppObject();
		offer.amount = 50;
		offer.name = "Other Game";
		offer.cost = "Free";
		offer.redirectURL = "https://example.com/offer";
		TapjoyConnect.getTapjoyConnectInstance().setFeaturedApp(offer);

		activity.mGLView.androidShowTapjoyFeaturedApp();
		assertEquals(Arrays.asList("nativeShowTapjoyFeaturedApp"), newCalls());
		assertTrue(activity.tapjoyFeaturedAppDialog_.isShowing());
		// The dialog wraps the offer's amount as "Get 50 Free Coins!" and puts "Price: " before
		// its cost.
		assertEquals("Get 50 Free Coins!", text(R.id.tapjoy_amount));
		assertEquals("Other Game", text(R.id.tapjoy_name));
		assertEquals("Price: Free", text(R.id.tapjoy_cost));
		// Following the offer closes the dialog and starts a view intent for redirectURL.
		activity.tapjoyFeaturedAppDialog_.findViewById(R.id.tapjoy_redirectURL).performClick();
		assertFalse(activity.tapjoyFeaturedAppDialog_.isShowing());
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.com/offer", browser.getDataString());

		activity.mGLView.androidShowTapjoyFeaturedApp();
		idle();
		// Shown again, the dialog closes on cancel, and no browser intent is expected.
		activity.tapjoyFeaturedAppDialog_.findViewById(R.id.tapjoy_cancel).performClick();
		assertFalse(activity.tapjoyFeaturedAppDialog_.isShowing());
	}

	@Test
	public void offerIconLoadsWithoutHoldingUpTheDialog() throws Exception {
		CountDownLatch served = new CountDownLatch(1);
		// Port 0 lets the system pick a free loopback port, which is read back below to build
		// iconURL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/icon.png", exchange -> {
			try {
				// Holds the response until the test has checked the dialog. The wait is at most 5
				// s, so a failing test cannot hang the server thread.
				served.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", png);
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		TapjoyFeaturedAppObject offer = new TapjoyFeaturedAppObject();
		offer.iconURL = "http://localhost:" + server.getAddress().getPort() + "/icon.png";
		TapjoyConnect.getTapjoyConnectInstance().setFeaturedApp(offer);

		activity.mGLView.androidShowTapjoyFeaturedApp();
		idle();
		ImageView icon = activity.tapjoyFeaturedAppDialog_.findViewById(R.id.tapjoy_iconURL);
		// The dialog is already shown while the icon request is still blocked, so the icon is not
		// fetched on the main thread.
		assertFalse(icon.getDrawable() instanceof BitmapDrawable);
		served.countDown();
		// Up to 50 rounds of 100 ms, idling each round so that work the load queued on the main
		// looper can run.
		for(int i = 0; i < 50 && !(icon.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(100);
			idle();
		}
		// Stopped before the assertion, so the server is closed whether or not the assertion
		// passes.
		server.stop(0);
		assertTrue(icon.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void tapjoyPointsReachTheEngineAndAreSpentOneRoundTripAtATime() {
		TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
		tapjoy.awardTapPoints(30);
		activity.mGLView.androidGetTapjoyPoints();
		assertEquals(Arrays.asList("nativeAddTapjoyPoints 30"), newCalls());

		activity.mGLView.androidGetTapjoyPoints();
		// A fetch with no new points passes nothing on.
		assertEquals(Collections.emptyList(), newCalls());

		tapjoy.awardTapPoints(20);
		// Marks a spend round trip as under way. Fetches made meanwhile send nothing.
		activity.mGLView.tapjoyPointsActivated_ = true;
		activity.mGLView.androidGetTapjoyPoints();
		assertEquals(Collections.emptyList(), newCalls());
		// The spend response ends the round trip. Across it and the two fetches after it, the 20
		// points reach the engine only once.
		activity.mGLView.getSpendPointsResponse("Coins", 20);
		activity.mGLView.androidGetTapjoyPoints();
		activity.mGLView.androidGetTapjoyPoints();
		assertEquals(Arrays.asList("nativeAddTapjoyPoints 20"), newCalls());
	}

	@Test
	public void offerWallOpens() {
		activity.mGLView.androidShowTapjoyOfferWall();
		assertEquals(1, TapjoyConnect.getTapjoyConnectInstance().offerWallsShown_);
	}

	@Test
	public void interstitialViewIsMadeOnceAndAsksForAnAdEachTime() {
		// The view is static and outlives the activity, so it is cleared first to test its
		// creation.
		MassAndroidActivity.interAdView_ = null;
		activity.mGLView.androidShowInterstitialAd("ad-1");
		idle();
		MMAdView adView = MassAndroidActivity.interAdView_;
		activity.mGLView.androidShowInterstitialAd("ad-1");
		idle();
		assertSame(adView, MassAndroidActivity.interAdView_);
		// Each show asks the same view for an ad: two shows give two calls.
		assertEquals(2, adView.adCalls_);
	}

	@Test
	public void greystripeIsNotReadyAndAsksForItsStartOnlyWhenOnline() {
		assertFalse(activity.mGLView.androidGreystripeIsReady());
		// Not ready on the first ask. While online, it also queues message 0 on the activity's
		// handler.
		assertTrue(activity.handler.hasMessages(0));
		idle();
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// With no active network it stays not ready and queues nothing.
		assertFalse(activity.mGLView.androidGreystripeIsReady());
		assertFalse(activity.handler.hasMessages(0));
	}

	@Test
	public void airpushOpensTheSmartWall() {
		activity.mGLView.androidAirpush();
		assertEquals(1, activity.airpush.smartWallAdsStarted_);
	}
}
