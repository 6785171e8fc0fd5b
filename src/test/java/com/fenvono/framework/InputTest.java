/*
 * Feeds MassGLSurfaceView and the activity synthetic touches, keys, sensor readings and lifecycle
 * steps. It then compares the engine calls recorded since the last newCalls with the expected
 * list. relaunchAsXperiaPlay restarts the activity under another Build model so that onCreate sets
 * isXperiaPlay_. The lifecycle test injects a theme player to watch what pausing and focus do to
 * audio.
 */
package com.fenvono.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSystemClock;

public class InputTest extends LaunchedGame {

	/**
	 * An event whose pointers have the ids 0, 1... at the points given as x, y pairs.
	 */
	void touch(int action, float... points) {
		// An odd trailing value is dropped by the integer division. Pointer ids equal their
		// indexes.
		int count = points.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for(int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[2 * i];
			coords[i].y = points[2 * i + 1];
		}
		activity.mGLView.onTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void touchesBecomeBegunMovedEndedAndCancelledPerPointer() {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 20, 20);
		// Same point as the last move, and the expected list has no second move, so an unchanged
		// position is not passed on.
		touch(MotionEvent.ACTION_MOVE, 20, 20);
		// Pointer index 1 in the action marks the second pointer, so only that pointer is reported
		// as begun, at 30, 30.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 20, 30, 30);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 20, 30, 30);
		touch(MotionEvent.ACTION_CANCEL, 20, 20);
		// After the cancel, a move with no down reaches the engine as a begun and then a move,
		// both at 40, 40.
		touch(MotionEvent.ACTION_MOVE, 40, 40);
		assertEquals(Arrays.asList(
				"nativeTouchBegun 0 10.0 10.0",
				"nativeTouchMoved 0 20.0 20.0",
				"nativeTouchBegun 1 30.0 30.0",
				"nativeTouchEnded 1 30.0 30.0",
				"nativeTouchCancelled 0 20.0 20.0",
				"nativeTouchBegun 0 40.0 40.0",
				"nativeTouchMoved 0 40.0 40.0"), newCalls());
	}

	void relaunchAsXperiaPlay() {
		controller.destroy();
		ShadowBuild.setModel("R800i");
		launch();
	}

	@Test
	public void xperiaPlayHoldsBackMovesWithin200msOfTheBegun() {
		relaunchAsXperiaPlay();
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		// At 150 ms after the begun, the move to 20, 20 is held back. At 250 ms the next move
		// passes with its own point.
		ShadowSystemClock.advanceBy(Duration.ofMillis(150));
		touch(MotionEvent.ACTION_MOVE, 20, 20);
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		touch(MotionEvent.ACTION_MOVE, 30, 30);
		assertEquals(Arrays.asList("nativeTouchBegun 0 10.0 10.0", "nativeTouchMoved 0 30.0 30.0"), newCalls());
	}

	static KeyEvent key(int action, int keyCode, int metaState) {
		return new KeyEvent(0, 0, action, keyCode, 0, metaState);
	}

	@Test
	public void xperiaPlayButtonsReachTheEngineOncePerPress() {
		relaunchAsXperiaPlay();
		MassGLSurfaceView view = activity.mGLView;
		// A second down with no up between them returns false and sends nothing, so a held button
		// gives one engine key down.
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BUTTON_X, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X, 0)));
		assertFalse(view.onKeyDown(KeyEvent.KEYCODE_BUTTON_X, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X, 0)));
		view.onKeyUp(KeyEvent.KEYCODE_BUTTON_X, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_X, 0));
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 0));
		view.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT, 0));
		// With Alt held, Back is passed to the engine as a button, like X and left.
		view.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, KeyEvent.META_ALT_ON));
		view.onKeyUp(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, KeyEvent.META_ALT_ON));
		assertEquals(Arrays.asList("nativeKeyDown 88", "nativeKeyUp 88", "nativeKeyDown 37", "nativeKeyUp 37",
				"nativeKeyDown 79", "nativeKeyUp 79"), newCalls());
	}

	@Test
	public void backAsksBeforeQuittingAndOpensTheSmartWall() {
		// On the activity, Back is consumed and opens the smart wall once, before any quit dialog.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0)));
		assertEquals(1, activity.airpush.smartWallAdsStarted_);

		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to quit?", shadowOf(dialog).getMessage());
		assertEquals(Arrays.asList("nativePause"), newCalls());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(Arrays.asList("nativeResume"), newCalls());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finishing follows the positive click only after the main looper runs.
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tiltReachesTheEngineScaled() {
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Trace: 10, 20, -30 become -1.0, 2.0, -3.0. Each axis is divided by 10, and x also
		// changes sign.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{10, 20, -30}).build());
		assertEquals(Arrays.asList("nativeAccelerate -1.0 2.0 -3.0"), newCalls());
	}

	@Test
	public void lifecycleReachesTheRendererTheAudioAndTheSensor() throws Exception {
		// Registers the source with the shadow player: 60000 ms long and prepared with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("theme"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaPlayer themePlayer = new MediaPlayer();
		themePlayer.setDataSource("theme");
		themePlayer.prepare();
		themePlayer.start();
		activity.mGLView.massAudio_.themePlayer_ = themePlayer;
		ShadowMediaPlayer theme = shadowOf(themePlayer);

		controller.pause();
		assertFalse(shadowOf(sensorManager).hasListener(activity));
		assertEquals(ShadowMediaPlayer.State.PAUSED, theme.getState());
		controller.windowFocusChanged(false);
		// Regaining focus restarts the theme even though the activity is still paused.
		controller.windowFocusChanged(true);
		assertEquals(ShadowMediaPlayer.State.STARTED, theme.getState());
		controller.resume();
		assertTrue(shadowOf(sensorManager).hasListener(activity));
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		// Pause, stop and destroy add two nativePause calls before nativeDone. Destroy also
		// releases the theme player to END and clears mGLView.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, theme.getState());
		assertNull(activity.mGLView);
		assertEquals(Arrays.asList("nativePause", "nativePause", "nativeResume", "nativeResume",
				"nativePause", "nativeResume", "nativePause", "nativePause", "nativeDone"), newCalls());
	}

	@Test
	public void viewResumedAfterItsDestroyRendersAgain() {
		controller.pause();
		MassGLSurfaceView view = activity.mGLView;
		// Resumed after its own destroy, the view must come back with an active renderer and an
		// audio object.
		view.onDestroy();
		view.onResume();
		assertTrue(view.isRendererActive_);
		assertTrue(view.massAudio_ != null);
	}
}
