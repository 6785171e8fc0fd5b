/*
 * Tests what the launched game offers the engine: the content view and startup calls, the
 * render-request thread, copying of resource files into assetsDirectory, pop-ups, the loading
 * indicator, URLs, orientation and the network check. Results are read from the activity's views,
 * the shadows' dialogs, started intents and the list of engine calls. Calls that post to the main
 * looper are followed by idle.
 */
package com.fenvono.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.tapjoy.TapjoyConnect;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends LaunchedGame {

	@Test
	public void startShowsTheGameViewConnectedToItsServices() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof MassGLSurfaceView);
		assertSame(activity.mGLView, content.getChildAt(0));
		// Startup gives exactly nativeCreateView and then nativeResume. The Tapjoy instance exists
		// because newCalls in launch idled the looper that runs GameActivity's queued init
		// message.
		assertEquals(Arrays.asList("nativeCreateView", "nativeResume"), startCalls);
		assertTrue(TapjoyConnect.getTapjoyConnectInstance() != null);
		assertTrue(shadowOf(sensorManager).hasListener(activity));
	}

	@Test
	public void frameThreadRequestsRendersOnlyWhileFocused() throws Exception {
		// Reads GLSurfaceView's private render thread by field name to watch its render-request
		// flag.
		Object glThread = ReflectionHelpers.getField(activity.mGLView, "mGLThread");
		ReflectionHelpers.setField(glThread, "mRequestRender", false);
		// The thread polls every 500 ms until focus comes.
		Thread.sleep(1000);
		assertTrue((Boolean) ReflectionHelpers.getField(glThread, "mRequestRender"));

		controller.windowFocusChanged(false);
		// Waits out a request already under way before the flag is reset. The test then waits
		// longer than one poll, and no request comes without focus.
		Thread.sleep(300);
		ReflectionHelpers.setField(glThread, "mRequestRender", false);
		Thread.sleep(600);
		assertFalse((Boolean) ReflectionHelpers.getField(glThread, "mRequestRender"));
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void resourceFilesAreCopiedWholeOrFromPartsAndKept() throws Exception {
		String dir = MassAndroidActivity.assetsDirectory;
		// whole.dat is copied as it is, and parts.dat is joined from its parts in order.
		activity.androidCheckResourceFile("whole.dat");
		assertEquals("whole file", read(dir + "whole.dat"));
		activity.androidCheckResourceFile("parts.dat");
		assertEquals("first part, second part", read(dir + "parts.dat"));

		FileOutputStream out = new FileOutputStream(dir + "whole.dat");
		out.write("copy already there".getBytes());
		out.close();
		// A file already in the folder is kept rather than copied over, and the check does not
		// finish the activity.
		activity.androidCheckResourceFile("whole.dat");
		assertEquals("copy already there", read(dir + "whole.dat"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void missingResourceFinishesAndClearsTheFolderOnDestroy() {
		activity.androidCheckResourceFile("whole.dat");
		// A resource that cannot be found finishes the activity. On destroy, the whole
		// assetsDirectory, whole.dat included, is removed.
		activity.androidCheckResourceFile("missing.dat");
		assertTrue(activity.isFinishing());
		controller.destroy();
		assertFalse(new File(MassAndroidActivity.assetsDirectory).exists());
	}

	@Test
	public void popUpButtonsReachTheEngine() {
		int[] buttons = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
		for(int button : buttons) {
			activity.mGLView.androidStartPopUp(7, "Title", "Message", true, "Cancel", true, "OK", true, "Retry");
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Title", shadowOf(dialog).getTitle());
			assertEquals("Message", shadowOf(dialog).getMessage());
			// Neutral, positive and negative reach the engine as 1, 0 and -1, each with the
			// pop-up's id, 7.
			dialog.getButton(button).performClick();
		}
		assertEquals(Arrays.asList("nativePopUpButton 7 1", "nativePopUpButton 7 0", "nativePopUpButton 7 -1"), newCalls());
	}

	@Test
	public void loadingIndicatorShowsAndHides() {
		activity.mGLView.androidShowLoadingIndicator();
		// Showing and hiding are both queued, so the looper must run before each check.
		idle();
		Dialog indicator = ShadowDialog.getLatestDialog();
		assertTrue(indicator.isShowing());
		activity.mGLView.androidHideLoadingIndicator();
		idle();
		assertFalse(indicator.isShowing());
	}

	@Test
	public void urlOpensInTheBrowser() {
		activity.mGLView.androidOpenUrl("https://example.com/news");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/news", intent.getDataString());
	}

	@Test
	public void orientationFollowsTheEngine() {
		// 0 asks for portrait and 1 for landscape.
		activity.mGLView.androidChangeOrientation(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		activity.mGLView.androidChangeOrientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void onlineCheckFollowsTheNetwork() {
		assertTrue(activity.mGLView.androidIsOnline());
		// Robolectric starts with an active network. Removing it makes the check false.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(activity.mGLView.androidIsOnline());
	}
}
