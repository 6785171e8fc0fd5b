package com.fenvono.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the game's native engine, which is not here: the native methods of
 * MassGLSurfaceView. Each call is recorded in calls, in order, as its name and arguments; the
 * engine accepts positive Tapjoy points.
 */
@Implements(value = MassGLSurfaceView.class, isInAndroidSdk = false)
public class ShadowMassGLSurfaceView extends ShadowGLSurfaceView {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	static void record(String name, Object... args) {
		StringBuilder call = new StringBuilder(name);
		for(Object arg : args) {
			call.append(' ').append(arg);
		}
		calls.add(call.toString());
	}

	@Implementation
	protected void nativeCreateView() {
		record("nativeCreateView");
	}

	@Implementation
	protected void nativeAccelerate(float _x, float _y, float _z) {
		record("nativeAccelerate", _x, _y, _z);
	}

	@Implementation
	protected void nativeTouchBegun(int id, float x, float y) {
		record("nativeTouchBegun", id, x, y);
	}

	@Implementation
	protected void nativeTouchEnded(int id, float x, float y) {
		record("nativeTouchEnded", id, x, y);
	}

	@Implementation
	protected void nativeTouchMoved(int id, float x, float y) {
		record("nativeTouchMoved", id, x, y);
	}

	@Implementation
	protected void nativeTouchCancelled(int id, float x, float y) {
		record("nativeTouchCancelled", id, x, y);
	}

	@Implementation
	protected void nativeKeyDown(int _keyCode) {
		record("nativeKeyDown", _keyCode);
	}

	@Implementation
	protected void nativeKeyUp(int _keyCode) {
		record("nativeKeyUp", _keyCode);
	}

	@Implementation
	protected void nativeInformOfFailedPurchase(String productId) {
		record("nativeInformOfFailedPurchase", productId);
	}

	@Implementation
	protected void nativeClosePurchase(String productId) {
		record("nativeClosePurchase", productId);
	}

	@Implementation
	protected void nativeCancelPurchase(String productId) {
		record("nativeCancelPurchase", productId);
	}

	@Implementation
	protected boolean nativeAddTapjoyPoints(int _points) {
		record("nativeAddTapjoyPoints", _points);
		return _points > 0;
	}

	@Implementation
	protected void nativePopUpButton(int _popUpId, int buttonId) {
		record("nativePopUpButton", _popUpId, buttonId);
	}

	@Implementation
	protected void nativeShowTapjoyFeaturedApp() {
		record("nativeShowTapjoyFeaturedApp");
	}
}
