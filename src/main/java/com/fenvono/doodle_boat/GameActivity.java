/*
 * Sets the shared MassAndroidActivity fields for this game once the base onCreate has run: the app
 * name, the folder that resource files are copied to, a catalogue of two coin packs, the device
 * check, the accelerometer, and the ad, offer, payment and billing objects. Tapjoy is not started
 * here. A message queued on the activity's handler starts it once the main looper runs.
 */
package com.fenvono.doodle_boat;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.airpush.android.Airpush;
import com.fenvono.framework.MassAndroidActivity;
import com.fenvono.framework.PaymentDialog;
import com.fenvono.framework.TapjoyFeaturedAppDialog;
import com.fenvono.store.BillingService;

/**
 * The start activity: sets the game's settings and services, then MassAndroidActivity runs the game.
 */
public class GameActivity extends MassAndroidActivity
{
	static
	{
		// Loaded once per process before any instance exists, so the native methods of
		// MassRenderer resolve against this library.
		System.loadLibrary("doodle_boat");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		appName = "Game";
		assetsDirectory = getExternalFilesDir("gameData").getAbsolutePath() + "/";

		// The STORE_PRODUCT_ arrays are parallel. Index 0 is coins_100 at 0.99 and index 1 is
		// coins_500 at 2.99, and every array must hold STORE_PRODUCT_NUMBER entries.
		STORE_PRODUCT_NUMBER = 2;
		STORE_PRODUCT_ID = new String[]{"coins_100", "coins_500"};
		STORE_PRODUCT_ANDROID_MARKET_ID = new String[]{"com.fenvono.doodle_boat.coins_100", "com.fenvono.doodle_boat.coins_500"};
		STORE_PRODUCT_ANDROID_MARKET_MANAGED_TYPE = new Managed[]{Managed.UNMANAGED, Managed.UNMANAGED};
		STORE_PRODUCT_NAME = new String[]{"100 Coins", "500 Coins"};
		STORE_PRODUCT_COST = new float[]{0.99f, 2.99f};
		STORE_PRODUCT_FORTUMO_SERVICE_ID = new String[]{"", ""};
		STORE_PRODUCT_FORTUMO_IN_APP_SECRET = new String[]{"", ""};

		isXperiaPlay_ = Build.MODEL.startsWith("R800");

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// False on a device without an accelerometer, since getDefaultSensor then returns null.
		isAccelerometerActive_ = mAccelerometer != null;

		airpush = new Airpush(this);
		tapjoyFeaturedAppDialog_ = new TapjoyFeaturedAppDialog(this, this);
		paymentDialog_ = new PaymentDialog(this, this);

		mStoreHandler = new Handler();
		// The observer gets this Handler, made on the main thread in onCreate, so the Market's
		// answers run on that thread.
		mStorePurchaseObserver = new MassPurchaseObserver(mStoreHandler);
		mBillingService = new BillingService(mStorePurchaseObserver);

		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_INIT_TAPJOY;
		handler.sendMessage(msg);
	}
}
