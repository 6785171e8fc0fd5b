/*
 * Base for the framework tests. Before each test it builds GameActivity, adds an accelerometer,
 * clears the static list of engine calls, and brings the activity through setup and window focus.
 * After each test it destroys the activity unless the test already has. newCalls idles the main
 * looper and then drains that list, so each read returns only the calls made since the previous
 * read.
 */
package com.fenvono.framework;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.fenvono.doodle_boat.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/**
 * Launches GameActivity as the host does, on a device with an accelerometer, and reads what the
 * engine's stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedGame {

	ActivityController<GameActivity> controller;
	GameActivity activity;
	SensorManager sensorManager;
	List<String> startCalls;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(GameActivity.class);
		activity = controller.get();
		sensorManager = activity.getSystemService(SensorManager.class);
		// Must come before setup, because onCreate looks up the default accelerometer.
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowMassGLSurfaceView.calls.clear();
		controller.setup().windowFocusChanged(true);
		// Keeps the startup calls for StartTest and leaves the list empty for each test.
		startCalls = newCalls();
	}

	@After
	public void close() {
		// Some tests, and relaunchAsXperiaPlay, destroy the activity themselves, so it is not
		// destroyed a second time.
		if(!activity.isDestroyed()) {
			controller.destroy();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The engine's calls since the last call of this method.
	 */
	static List<String> newCalls() {
		idle();
		List<String> calls = new ArrayList<String>(ShadowMassGLSurfaceView.calls);
		ShadowMassGLSurfaceView.calls.clear();
		return calls;
	}
}
