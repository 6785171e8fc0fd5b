/*
 * Passes the surface's GL callbacks, which run on the GL thread, and its owner's pause, resume and
 * destroy calls on to the native engine. Losing focus and pausing both call nativePause, and
 * regaining either calls nativeResume. The engine can therefore receive the same call twice in a
 * row.
 */
package com.fenvono.framework;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of MassGLSurfaceView. The native engine draws the game; each call here hands on to it.
 */
public class MassRenderer implements GLSurfaceView.Renderer {

	MassAndroidActivity activity_;

	public MassRenderer(MassAndroidActivity activity) {
		activity_ = activity;
	}

	private native void nativeInit();
	private native void nativeResize(int _width, int _height);
	private native void nativeRender();
	private native void nativePause();
	private native void nativeResume();
	private native void nativeDone();

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// GLSurfaceView calls this again whenever the GL context is recreated, so the engine may
		// be initialised more than once.
		nativeInit();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		nativeResize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		nativeRender();
	}

	public void onPause() {
		nativePause();
	}

	public void onResume() {
		nativeResume();
	}

	public void onPauseFocus() {
		nativePause();
	}

	public void onResumeFocus() {
		nativeResume();
	}

	public void onDestroy() {
		nativeDone();
	}
}
