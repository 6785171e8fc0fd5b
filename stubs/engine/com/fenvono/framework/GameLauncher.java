package com.fenvono.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvono.doodle_boat.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game under Robolectric, its host here: GameActivity through create, start, resume
 * and window focus, then prints what shows and what the engine's stand-in received.
 * Run: mvn -q test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void launch() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class)
			.create().start().resume().visible().windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		GameActivity activity = controller.get();
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Content view: " + activity.findViewById(android.R.id.content) + " showing " + activity.mGLView);
		System.out.println("Engine received: " + ShadowMassGLSurfaceView.calls);
		controller.pause().stop().destroy();
	}
}
