/*
 * Bridges a GL surface to native game code. It owns the MassRenderer, a MassAudio instance and a
 * background thread that requests a frame about every 33 ms while the activity is focused and the
 * renderer is active. Touch and key events are filtered into per-pointer and per-key state, then
 * forwarded through native methods, and many android* methods simply forward to the
 * MassAndroidActivity passed in. Lifecycle calls pause or rebuild the renderer and audio, and
 * onDestroy clears mRenderer, which also ends the frame thread. androidGetTapjoyPoints starts no
 * new points request while tapjoyPointsActivated_ shows one is still in flight.
 */
package com.fenvono.framework;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

public class MassGLSurfaceView extends GLSurfaceView implements TapjoyNotifier, TapjoySpendPointsNotifier { 

	/**
	 * Number of pointer-id slots in androidTouch_; setTouch drops any pointer id outside 0..15.
	 */
	public static final int ANDROID_TOUCH_SIZE_MAX = 16;

	/**
	 * Size of isKeyPressed; onKeyDown and onKeyUp ignore key codes below 0 or at 200 and above,
	 * and return false for them.
	 */
	public static final int KEY_CODE_MAX = 200;	

	public MassAndroidActivity activity_;

	/**
	 * Read by the frame thread on each loop; onPause clears it and both onResume paths set it, so
	 * no frames are requested while paused.
	 */
	public boolean isRendererActive_ = true;

	/**
	 * Held-key flags indexed by Android key code, used to swallow auto-repeat: a second down for a
	 * held key returns false without reaching native code until onKeyUp clears the flag.
	 */
	public boolean [] isKeyPressed = new boolean[KEY_CODE_MAX];

	/**
	 * Per-slot touch phase. setTouch treats NONE as no touch in progress and DOWN or MOVE as a
	 * touch already reported as begun; UP and CANCEL are only passed in as requests and are never
	 * stored.
	 */
	enum AndroidTouchState {
		NONE,
		DOWN,
		MOVE,
		UP,
		CANCEL
	};

	/**
	 * Last known state of one pointer id: counter_ is the millisecond time the touch was begun,
	 * used for the move delay in setTouch, and x_ and y_ are the last stored position, starting at
	 * -1.
	 */
	public class AndroidTouch {

		public AndroidTouch() {
			counter_ = 0;
			id_ = -1;
			x_ = -1.0f;
			y_ = -1.0f;
			state_ = AndroidTouchState.NONE;		
			active_ = false;
		}

		public long counter_;
		public int id_;
		public float x_;
		public float y_;
		public AndroidTouchState state_;
		public boolean active_;
	}

	AndroidTouch [] androidTouch_;

	/**
	 * True from androidGetTapjoyPoints until the query or spend callback chain finishes or fails;
	 * while it is set, further point requests are ignored.
	 */
	boolean tapjoyPointsActivated_;

	MassRenderer mRenderer;
	public MassAudio massAudio_;

	public MassGLSurfaceView(Context context, MassAndroidActivity activity) {
		super(context);

		for(int j = 0; j < KEY_CODE_MAX; ++j) {
			isKeyPressed[j] = false;
		}

		activity_ = activity;

		// Focusable in touch mode so the view keeps receiving key events for onKeyDown and onKeyUp
		// while it is being touched.
		if(activity_.isXperiaPlay_) {
			this.setFocusableInTouchMode(true);
		}

		androidTouch_ = new AndroidTouch[ANDROID_TOUCH_SIZE_MAX];
		for(int j = 0; j < ANDROID_TOUCH_SIZE_MAX; ++j) {
			androidTouch_[j] = new AndroidTouch();
		}
		tapjoyPointsActivated_ = false;

		// Init the audio
		massAudio_ = new MassAudio(activity_);
		massAudio_.initSounds(context, 10);
		// Native view creation runs before setRenderer installs the renderer and starts the GL
		// thread.
		nativeCreateView();
		// Set the Renderer
		if ( Build.MODEL.startsWith("GT-I9100") ){
			// GLSurfaceView requires the config chooser to be set before setRenderer; on models
			// matching this prefix it asks for 8 bits per colour channel including alpha, a 16-bit
			// depth buffer and no stencil.
			setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		}

		mRenderer = new MassRenderer(activity_);
		setRenderer(mRenderer);

		//set the render mode to RENDERMODE_WHEN_DIRTY
		startRendererConstant();
	}

	/**
	 * Switches to on-demand rendering and starts a new frame-pacing thread that calls
	 * requestRender. Each call starts another thread, and a thread runs until it sees mRenderer
	 * null.
	 */
	public void startRendererConstant(){
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		Thread frameThread = new Thread() {

			int MAX_FPS = 30;     // desired fps
			int MAX_FRAME_SKIPS = 5;     // maximum number of frames to be skipped
			// Integer division: 1000 / 30 gives 33 ms, so the loop paces to roughly 30 frames per
			// second.
			int FRAME_PERIOD = 1000 / MAX_FPS;  // the frame period

			public void run() {		

				// Only onDestroy sets mRenderer to null, and that ends this loop.
				while (mRenderer != null) {
					// While the activity is unfocused or the renderer is paused, the else branch
					// polls every 500 ms instead of requesting frames.
					if(activity_.isFocused_ && isRendererActive_) {
						long beginTime;     // the time when the cycle begun
						long timeDiff;      // the time it took for the cycle to execute
						int sleepTime;      // ms to sleep (<0 if we're behind)

						beginTime = System.currentTimeMillis();

						// requestRender only queues a frame for the GL thread, so timeDiff
						// measures little more than the call itself; for example, 1 ms gives a
						// sleepTime of 32.
						requestRender();

						// calculate how long did the cycle take
						timeDiff = System.currentTimeMillis() - beginTime;
						// calculate sleep time
						sleepTime = (int)(FRAME_PERIOD - timeDiff);

						// If the cycle took 33 ms or longer, the loop goes straight to the next
						// request without sleeping.
						if (sleepTime > 0) {
							// if sleepTime > 0 we're OK
							try {
								// send the thread to sleep for a short period
								// very useful for battery saving
								Thread.sleep(sleepTime);
							} catch (InterruptedException e) {}
						}

					} else {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {}
					}

				}

			}
		};
		frameThread.start();

	}

	// Native functions
	private synchronized native void nativeCreateView ();
	private native void nativeDestroyApp ();
	/**
	 * The synchronized natives and the synchronized Java methods here share this view's monitor,
	 * so none of them run at the same time as one another.
	 */
	private synchronized native void nativeAccelerate (float _x, float _y, float _z);
	private synchronized native void nativeTouchBegun(int id, float x, float y);
	private synchronized native void nativeTouchEnded(int id, float x, float y);
	private synchronized native void nativeTouchMoved(int id, float x, float y);
	private synchronized native void nativeTouchCancelled(int id, float x, float y);
	private synchronized native void nativeKeyDown(int _keyCode);
	private synchronized native void nativeKeyUp(int _keyCode);
	public native void nativeShowAdIntersitital();
	public synchronized native boolean nativeIsGreyStripeActive();

	// transactions
	public native void nativeInformOfFailedPurchase(String productId);
	public native void nativeClosePurchase(String productId);
	public native void nativeCancelPurchase(String productId);
	/**
	 * Returns whether native code accepted the points; getUpdatePoints spends them only on true.
	 */
	private native boolean nativeAddTapjoyPoints(int _points);
	private native void nativePopUpButton(int _popUpId, int buttonId);

	public void androidCheckResourceFile(String _filename) {
		activity_.androidCheckResourceFile(_filename);
	}

	public void androidChangeOrientation(int _orientation) {
		activity_.androidChangeOrientation(_orientation);
	}

	public synchronized void androidStartGreystripeAd() {
		activity_.androidStartGreystripeAd();
	}

	public synchronized void androidShowGreystripeAd() {
		activity_.androidShowGreystripeAd();
	}

	public synchronized boolean androidIsOnline() {
		return activity_.androidIsOnline();
	}

	public synchronized boolean androidGreystripeIsReady() {
		return activity_.androidGreystripeIsReady();
	}

	public void androidChartBoost(String location) {
		activity_.androidChartBoost(location);
	}

	public void androidAirpush() {
		activity_.androidAirpush();
	}

	public void androidShowTapjoyFeaturedApp() {
		activity_.androidShowTapjoyFeaturedApp();
	}

	public native void nativeShowTapjoyFeaturedApp();

	public void androidShowTapjoyOfferWall() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	/**
	 * The answer arrives in getUpdatePoints or getUpdatePointsFailed, and the callback chain
	 * clears the guard when it ends.
	 */
	public void androidGetTapjoyPoints() {
		if(!tapjoyPointsActivated_) {
			tapjoyPointsActivated_ = true;
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		}
	}

	/**
	 * Always reports that purchases are possible.
	 */
	public boolean androidCanMakePayments() {

		return true;
	}

	public void androidPurchaseProduct(final String productId) {
		activity_.androidPurchaseProduct(productId);
	}

	public void androidShowInterstitialAd(String _adId) {
		Log.v("MassAndroid", "GLSV androidShowInterstitialAd");
		activity_.androidShowInterstitialAd(_adId);
	}

	public void androidShowLoadingIndicator() {
		activity_.androidShowLoadingIndicator();
	}

	public void androidHideLoadingIndicator() {
		activity_.androidHideLoadingIndicator();
	}

	public void androidOpenFeintInit(String app_key, String app_secret, String app_name, String app_short_name) {
		activity_.androidOpenFeintInit(app_key, app_secret, app_name, app_short_name);
	}

	public void androidOpenFeintLaunchDashboard() {
		activity_.androidOpenFeintLaunchDashboard();
	}

	public void androidOpenFeintSetHighScore(String _leaderboardId, long _score, String _displayText, boolean _doAchievements) {
		activity_.androidOpenFeintSetHighScore(_leaderboardId, _score, _displayText, _doAchievements);
	}

	public void androidOpenFeintUnlockAchievement(String _achievementId, double _percentComplete, boolean _showUpdateNotifications) {
		activity_.androidOpenFeintUnlockAchievement(_achievementId, _percentComplete, _showUpdateNotifications);
	}

	public void androidOpenUrl(String _url) {
		activity_.androidOpenUrl(_url);
	}

	public void androidStartPopUp(int popUpId, String popUpTitle, String popUpMessage, boolean isCancel, 
			String cancelText, boolean isOk, String okText, boolean isOkSecond, String okSecondText) {
		activity_.androidStartPopUp( popUpId,  popUpTitle,  popUpMessage,  isCancel, 
				cancelText,  isOk,  okText,  isOkSecond,  okSecondText);
	}

	public void popUpButton(int popUpId, int buttonId) {
		nativePopUpButton( popUpId,  buttonId);
	}

	public synchronized void accelerate (float _x, float _y, float _z) {
		nativeAccelerate(_x, _y, _z);
	}

	// Xperia Play buttons are forwarded to the native side with its own key codes
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Key handling applies only when activity_.isXperiaPlay_ is set; otherwise the method
		// returns false and the event is treated as unhandled.
		if(activity_.isXperiaPlay_) {

			if(keyCode >= 0 && keyCode < KEY_CODE_MAX) {

				if(isKeyPressed[keyCode]) return false;

				// The flag is set before the switch, so even keys that reach default stay flagged
				// until their onKeyUp.
				isKeyPressed[keyCode] = true;

				// Each mapped key is sent to native code as a fixed code shared with onKeyUp, so
				// the two switches must stay in step or native code sees unmatched downs or ups.
				switch (keyCode)
				{
				case KeyEvent.KEYCODE_BUTTON_Y:
					nativeKeyDown(89);
					break;			
				case KeyEvent.KEYCODE_BUTTON_X:
					nativeKeyDown(88);
					break;

				case KeyEvent.KEYCODE_BUTTON_START:
					nativeKeyDown(8);
					break;
				case KeyEvent.KEYCODE_BUTTON_SELECT:
					nativeKeyDown(16);
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					nativeKeyDown(38);
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					nativeKeyDown(40);
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					nativeKeyDown(37);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					nativeKeyDown(39);
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					nativeKeyDown(13);
					break;
				case KeyEvent.KEYCODE_BUTTON_L1:
					nativeKeyDown(122);
					break;
				case KeyEvent.KEYCODE_BUTTON_R1:
					nativeKeyDown(123);
					break;
				// Back goes to native code only with Alt held. Plain Back is still consumed here
				// by returning true, and onKeyUp acts on it instead.
				case KeyEvent.KEYCODE_BACK:
					if(event.isAltPressed()) {
						nativeKeyDown(79);
					}
					break;

				default:
					return false;
				}

				return true;

			}
		}

		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if(activity_.isXperiaPlay_) {

			if(keyCode >= 0 && keyCode < KEY_CODE_MAX) {

				// The flag is cleared before the switch so any in-range key code, mapped or not,
				// can go down again.
				isKeyPressed[keyCode] = false;

				switch (keyCode)
				{
				case KeyEvent.KEYCODE_BUTTON_Y:
					nativeKeyUp(89);
					break;			
				case KeyEvent.KEYCODE_BUTTON_X:
					nativeKeyUp(88);
					break;

				case KeyEvent.KEYCODE_BUTTON_START:
					nativeKeyUp(8);
					break;
				case KeyEvent.KEYCODE_BUTTON_SELECT:
					nativeKeyUp(16);
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					nativeKeyUp(38);
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					nativeKeyUp(40);
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					nativeKeyUp(37);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					nativeKeyUp(39);
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					nativeKeyUp(13);
					break;
				case KeyEvent.KEYCODE_BUTTON_L1:
					nativeKeyUp(122);
					break;
				case KeyEvent.KEYCODE_BUTTON_R1:
					nativeKeyUp(123);
					break;
				// Plain Back reaches the activity on release, after its down was swallowed in
				// onKeyDown.
				case KeyEvent.KEYCODE_BACK:
					if(event.isAltPressed()) {
						nativeKeyUp(79);
					} else {
						activity_.onBackPressed();
					}
					break;

				default:
					return false;
				}

				return true;

			}
		}

		return false;
	}

	/**
	 * Turns raw pointer updates into a consistent begin/move/end sequence per slot. Repeats at the
	 * same position are dropped, and a DOWN on a slot already in progress first cancels the old
	 * touch. UP, MOVE or CANCEL on an idle slot first sends a begin at the new position. Ended and
	 * cancelled reports use the stored x_ and y_, not the coordinates passed in.
	 */
	public synchronized void setTouch( final int _id, final AndroidTouchState _state, final float _x, final float _y ) {

		if(_id < 0 || _id >= ANDROID_TOUCH_SIZE_MAX)
			return;

		switch(_state) {

		case DOWN :

			// Example: a DOWN at (10,20) sent twice begins only once. A new DOWN at (30,40) while
			// the slot is in MOVE cancels at the old stored point, then begins at (30,40).
			if(!(androidTouch_[_id].state_ == AndroidTouchState.DOWN && androidTouch_[_id].x_ == _x && androidTouch_[_id].y_ == _y)) {
				if(androidTouch_[_id].state_ != AndroidTouchState.NONE) {

					nativeTouchCancelled(
							_id, 							
							androidTouch_[_id].x_, 
							androidTouch_[_id].y_);
				}

				androidTouch_[_id].state_ = _state;								
				androidTouch_[_id].x_ = _x;
				androidTouch_[_id].y_ = _y;
				// Start time for the MOVE delay below.
				androidTouch_[_id].counter_ = System.currentTimeMillis();

				nativeTouchBegun(
						_id, 
						androidTouch_[_id].x_, 
						androidTouch_[_id].y_);
			}

			break;

		case UP :

			// Skipped only when the slot is already idle at this same point. x_ and y_ are not
			// updated here, so a touch begun at (10,20) and released at (12,22) with no move in
			// between reports ended at (10,20).
			if(!(androidTouch_[_id].state_ == AndroidTouchState.NONE && androidTouch_[_id].x_ == _x && androidTouch_[_id].y_ == _y)) {
				// An UP for a slot that was never begun still produces a begin/end pair.
				if(!(androidTouch_[_id].state_ == AndroidTouchState.DOWN || androidTouch_[_id].state_ == AndroidTouchState.MOVE) ) {
					nativeTouchBegun(
							_id, 
							_x, 
							_y);
					androidTouch_[_id].counter_ = System.currentTimeMillis();
				}

				androidTouch_[_id].state_ = AndroidTouchState.NONE;								

				nativeTouchEnded(
						_id, 							
						androidTouch_[_id].x_, 
						androidTouch_[_id].y_);
			}

			break;

		case MOVE :

			if(!(androidTouch_[_id].state_ == AndroidTouchState.MOVE && androidTouch_[_id].x_ == _x && androidTouch_[_id].y_ == _y)) {

				if(!(androidTouch_[_id].state_ == AndroidTouchState.DOWN || androidTouch_[_id].state_ == AndroidTouchState.MOVE) ) {
					nativeTouchBegun(
							_id, 
							_x, 
							_y);
					androidTouch_[_id].counter_ = System.currentTimeMillis();
				}

				androidTouch_[_id].state_ = _state;
				// With isXperiaPlay_ set, moves in the first 200 ms after the begin update only
				// the state. If the touch began at t=1000, a move at 1150 (diff 150) is not
				// reported, while one at 1250 (diff 250) stores and reports the point. Moves do
				// not reset counter_, so every later move passes.
				if(activity_.isXperiaPlay_) {
					long counterDiff = System.currentTimeMillis() - androidTouch_[_id].counter_;		
					if(counterDiff > 200.0f) {
						androidTouch_[_id].x_ = _x;
						androidTouch_[_id].y_ = _y;
						nativeTouchMoved(
								_id, 
								androidTouch_[_id].x_, 
								androidTouch_[_id].y_);
					}
				} else {
					androidTouch_[_id].x_ = _x;
					androidTouch_[_id].y_ = _y;

					nativeTouchMoved(
							_id, 
							androidTouch_[_id].x_, 
							androidTouch_[_id].y_);
				}
			}

			break;

		case CANCEL :

			// Same guard as UP: an already idle slot at the same point is not cancelled twice.
			if(!(androidTouch_[_id].state_ == AndroidTouchState.NONE && androidTouch_[_id].x_ == _x && androidTouch_[_id].y_ == _y)) {

				if(!(androidTouch_[_id].state_ == AndroidTouchState.DOWN || androidTouch_[_id].state_ == AndroidTouchState.MOVE) ) {
					nativeTouchBegun(
							_id, 
							_x, 
							_y);
					androidTouch_[_id].counter_ = System.currentTimeMillis();
				}

				androidTouch_[_id].state_ = AndroidTouchState.NONE;								

				nativeTouchCancelled(
						_id, 							
						androidTouch_[_id].x_, 
						androidTouch_[_id].y_);

			}

			break;

		}

		// Set even when the update was dropped as a repeat. onTouchEvent clears all flags before
		// dispatching, so afterwards they mark the slots named by that event.
		androidTouch_[_id].active_ = true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		for(int j = 0; j < ANDROID_TOUCH_SIZE_MAX; ++j) {
			androidTouch_[j].active_ = false;
		}

		final int pointerCount = ev.getPointerCount();
		final int action = ev.getAction();
		// ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// can be matched whatever index came with them.
		final int mainAction = action & MotionEvent.ACTION_MASK;

		int index = 0;
		int id = 0;
		float x = 0.0f;
		float y = 0.0f;

		switch(mainAction)
		{
		case MotionEvent.ACTION_DOWN:
			// For a primary DOWN or UP the index bits are 0. For the pointer variants they select
			// the pointer that changed, for example index 1 when a second finger lifts, and its id
			// then picks the slot.
			index = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;	
			id = ev.getPointerId(index);
			x = ev.getX(index);
			y = ev.getY(index);	

			setTouch(id, AndroidTouchState.DOWN, x, y);
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			index = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;	
			id = ev.getPointerId(index);
			x = ev.getX(index);
			y = ev.getY(index);	

			setTouch(id, AndroidTouchState.DOWN, x, y);
			break;

		case MotionEvent.ACTION_MOVE:		

			// A move event carries every active pointer, so each is sent on; setTouch drops those
			// already in MOVE at an unchanged position.
			for (index = 0; index < pointerCount; index++) {
				id = ev.getPointerId(index);
				x = ev.getX(index);
				y = ev.getY(index);
				setTouch(id, AndroidTouchState.MOVE, x, y);		
			}

			break;

		case MotionEvent.ACTION_UP:
			index = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;	
			id = ev.getPointerId(index);
			x = ev.getX(index);
			y = ev.getY(index);	

			setTouch(id, AndroidTouchState.UP, x, y);
			break;

		case MotionEvent.ACTION_POINTER_UP:
			index = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;	
			id = ev.getPointerId(index);
			x = ev.getX(index);
			y = ev.getY(index);	

			setTouch(id, AndroidTouchState.UP, x, y);
			break;

		// Cancel and outside events cancel every touch of the event.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			for(index = 0; index < pointerCount; index++) {
				id = ev.getPointerId(index);
				x = ev.getX(index);
				y = ev.getY(index);	

				setTouch(id, AndroidTouchState.CANCEL, x, y);
			}
			break;			
		}

		// Always consumes the event, so the later events of the gesture keep arriving.
		return true;
	}	

	public void onPause() {

		// A null renderer means onDestroy already ran, so pausing is skipped.
		if(mRenderer != null) {
			super.onPause();

			massAudio_.androidThemePlayerAction(1);
			massAudio_.androidSoundManagerAction(2);
			mRenderer.onPause();
			// Stops the frame thread from requesting frames until a resume sets the flag again.
			isRendererActive_ = false;
		}

	}

	/**
	 * After onDestroy, builds a new renderer, frame thread and audio if needed; the GL thread keeps
	 * the constructor's renderer, as GLSurfaceView takes setRenderer once. Otherwise resumes the
	 * existing GL thread.
	 */
	public void onResume() {		

		if (mRenderer == null) {
			mRenderer = new MassRenderer(activity_);
			super.onResume();
			isRendererActive_ = true;

			startRendererConstant();
			
			if( massAudio_ == null ) {
				massAudio_ = new MassAudio(activity_);
				massAudio_.initSounds(activity_, 10);
			}
			
		} else {
			
			super.onResume();	
			mRenderer.onResume();
			isRendererActive_ = true;
		}
	}

	/**
	 * Clearing isFocused_ makes the frame thread fall back to its 500 ms idle poll.
	 */
	public void onPauseFocus() {
		if (mRenderer != null) {
			activity_.isFocused_ = false;

			mRenderer.onPauseFocus();
		}
	}

	public void onResumeFocus() {
		if (mRenderer != null) {
			// If the activity is still marked paused, returning focus goes through the full
			// onResume path, which resumes the GL thread and sets isRendererActive_.
			if(activity_.isPaused_) {
				onResume();
			} else {
				mRenderer.onResumeFocus();				
			}
			activity_.isFocused_ = true;
			
			massAudio_.androidThemePlayerAction(2);

		}
	}

	/**
	 * Dereferences mRenderer and massAudio_ directly, so it must not follow an earlier onDestroy
	 * without an onResume in between. Nulling mRenderer ends the frame thread loop and makes
	 * onPause, onPauseFocus and onResumeFocus no-ops until onResume builds a new renderer.
	 */
	public void onDestroy() {

		mRenderer.onPause();			
		massAudio_.androidThemePlayerAction(1);
		massAudio_.androidSoundManagerAction(2);
		massAudio_.cleanup();
		mRenderer.onDestroy();
		
		mRenderer = null;
		massAudio_ = null;
	}


	/**
	 * Makes the same on-demand request as the frame thread, outside its pacing.
	 */
	public void renderFrame() {
		requestRender();
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		tapjoyPointsActivated_ = false;

	}

	/**
	 * Credits the total to native code and, if it is accepted, spends the same total through
	 * Tapjoy, leaving the guard set until a spend callback. A zero total or a refusal ends the
	 * chain at once.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		if( pointTotal != 0 ) {
			if(nativeAddTapjoyPoints(pointTotal)) {
				TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);
			} else {
				tapjoyPointsActivated_ = false;			
			}
		} else {
			tapjoyPointsActivated_ = false;			
		}
	}

	@Override
	public void getSpendPointsResponseFailed(String error) {
		tapjoyPointsActivated_ = false;

	}

	/**
	 * Either spend outcome ends the chain, which lets androidGetTapjoyPoints query again.
	 */
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		tapjoyPointsActivated_ = false;

	}

}
