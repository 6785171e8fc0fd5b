package com.fenvono.framework;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native engine, which is not here: the native methods of MassRenderer,
 * recorded in ShadowMassGLSurfaceView.calls.
 */
@Implements(value = MassRenderer.class, isInAndroidSdk = false)
public class ShadowMassRenderer {

	@Implementation
	protected void nativeInit() {
		ShadowMassGLSurfaceView.record("nativeInit");
	}

	@Implementation
	protected void nativeResize(int _width, int _height) {
		ShadowMassGLSurfaceView.record("nativeResize", _width, _height);
	}

	@Implementation
	protected void nativeRender() {
		ShadowMassGLSurfaceView.record("nativeRender");
	}

	@Implementation
	protected void nativePause() {
		ShadowMassGLSurfaceView.record("nativePause");
	}

	@Implementation
	protected void nativeResume() {
		ShadowMassGLSurfaceView.record("nativeResume");
	}

	@Implementation
	protected void nativeDone() {
		ShadowMassGLSurfaceView.record("nativeDone");
	}
}
