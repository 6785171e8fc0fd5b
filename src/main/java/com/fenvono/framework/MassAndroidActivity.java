/*
 * An abstract base activity that connects the game's GL view to Android services: interstitial and
 * offer ads, three payment paths (the PaymentActivity parent, PayPal and in-app billing), alert
 * pop-ups, a loading indicator, and copying bundled game data to storage on first run. Calls from
 * the game store their arguments in fields and post a Message whose arg1 selects an action, so the
 * work runs later on the thread that owns handler. Every payment path ends in closePurchase,
 * cancelPurchase or informOfFailedPurchase, which hide the indicator and report purchaseProductId_
 * to mGLView. Lifecycle methods pause and resume the view and the accelerometer. onDestroy empties
 * the assets directory when a failed resource check has set clearSdCache_.
 */
package com.fenvono.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.airpush.android.Airpush;
import com.fortumo.android.PaymentActivity;
import com.fortumo.android.PaymentRequestBuilder;
import com.fortumo.android.PaymentResponse;
import com.greystripe.android.sdk.GSSDK;
import com.fenvono.doodle_boat.R;
import com.fenvono.store.BillingService;
import com.fenvono.store.Consts;
import com.fenvono.store.PurchaseObserver;
import com.millennialmedia.android.MMAdView;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Registers itself as the accelerometer listener, the featured-app callback target and the
 * interstitial listener, so all three kinds of callback land on this activity and are passed to
 * mGLView or to handler.
 */
public abstract class MassAndroidActivity extends PaymentActivity implements SensorEventListener, TapjoyFeaturedAppNotifier, MMAdView.MMAdListener
{	
// Class
	public enum Managed 
	{
		/**
		 * Kind of store product; STORE_PRODUCT_ANDROID_MARKET_MANAGED_TYPE holds one of these for
		 * each product index.
		 */
		MANAGED,
		UNMANAGED
	}

//Variables
// Utils
	public static boolean useDownloader_ = false;
	
// Sensor
	static protected SensorManager mSensorManager;
    /**
     * Static, so it is shared by every instance; onResume registers this sensor at
     * SENSOR_DELAY_NORMAL.
     */
    static protected Sensor mAccelerometer;
    
    /**
     * Both onResume and onPause check this flag and a non-null mSensorManager, so the listener is
     * attached only when both are set.
     */
    static protected boolean isAccelerometerActive_ = false;
    
// OpenGLObject
	protected MassGLSurfaceView mGLView;
	
// Resources
	public static String appName = "";
	
	/**
	 * androidOpenFeintInit fills these four fields before it posts HANDLER_INIT_OPENFEINT.
	 */
	public static String openFeintName = "";
	public static String openFeintShortName= "";
	public static String openFeintID = "";
	public static String openFeintKey = "";
	public static String openFeintSecret = "";
	
	/**
	 * The handler reads these when it handles HANDLER_INIT_TAPJOY, so they must be set before that
	 * code is posted.
	 */
	public static String tapjoyAppId = "";
	public static String tapjoySecretKey = "";
	
	public static String greystripeAppId = "";
	
	/**
	 * initLibrary passes the app id and environment to PayPal.initWithAppID; sendPaypalRequest
	 * uses the recipient as the payee.
	 */
	public static String paypalAppId = "";
	public static String paypalRecipient = "";
	public static int paypalEnvironment = 0;
	
	/**
	 * Built on first use by the interstitial branch of handler and reused after that, with this
	 * activity as its listener.
	 */
	static protected MMAdView interAdView_= null;
	
	/**
	 * androidCheckResourceFile joins this to a file name with no separator between them, so it
	 * must end with one. For example, "dir/" + "a.dat" gives "dir/a.dat". onDestroy inserts its
	 * own "/".
	 */
	public static String assetsDirectory = "";
	public static String dataDirectory = "";
	public static String FILE_CONFIG_URL = "";
	public static String CONFIG_VERSION = "";
	public static String DATA_PATH = "";
	public static String USER_AGENT = "";
	
	/**
	 * These are parallel arrays: entry i of each describes the same product. Purchase methods loop
	 * i from 0 to STORE_PRODUCT_NUMBER and compare purchaseProductId_ with STORE_PRODUCT_ID[i], so
	 * every array needs at least STORE_PRODUCT_NUMBER entries or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] STORE_PRODUCT_ANDROID_MARKET_ID = new String[]{};
	public static Managed[] STORE_PRODUCT_ANDROID_MARKET_MANAGED_TYPE = new Managed[]{};
	public static int STORE_PRODUCT_NUMBER = 0;
	public static String[] STORE_PRODUCT_ID = new String[]{};
	public static String[] STORE_PRODUCT_NAME = new String[]{};
	/**
	 * Costs are floats; sendPaypalRequest turns them into BigDecimal values.
	 */
	public static float[] STORE_PRODUCT_COST = new float[]{};
	public static String[] STORE_PRODUCT_FORTUMO_SERVICE_ID = new String[]{};
	public static String[] STORE_PRODUCT_FORTUMO_IN_APP_SECRET = new String[]{};

	/**
	 * Read only when interAdView_ is first created, so an id passed to later calls does not change
	 * the ad view that already exists.
	 */
	static protected String interstitialAdId_;
 
// Billing
	protected BillingService mBillingService;
	/**
	 * mBillingService is not assigned here, yet sendAndroidStoreRequest calls it directly, so it
	 * must be set before any store purchase is handled.
	 */
	protected Handler mStoreHandler;
	protected MassPurchaseObserver mStorePurchaseObserver;
	
// Paypal
	protected static final int REQUEST_PAYPAL_CHECKOUT = 201; 
	/**
	 * initLibrary sets this on its worker thread as its last step; purchaseProductPaypal reads it
	 * to decide between loading the library and checking out.
	 */
	protected boolean _paypalLibraryInit = false;
	
// Android
	public boolean isPaused_ = true;
    public boolean isFocused_ = false;
    
    public boolean isXperiaPlay_ = false;
	
// LoadingIndicator
	protected ProgressDialog loadingIndicator_ = null;
	
// PopUp
	protected int popUpId_;
	/**
	 * These hold the most recent androidStartPopUp arguments until the handler builds the dialog.
	 * A second call made before that message is handled replaces the first call's values.
	 */
	protected String popUpTitle_;
	protected String popUpMessage_;
	protected boolean popUpIsCancel_;
	protected String popUpCancelText_;
	protected boolean popUpIsOk_;
	protected String popUpOkText_;
	protected boolean popUpIsOkSecond_;
	protected String popUpOkSecondText_;

	//Airpush
	public Airpush airpush; 
   
// ChartBoost
	public String placementId_ = "";
	
// Tapjoy
	public TapjoyFeaturedAppDialog tapjoyFeaturedAppDialog_;
	
// Store
	public String purchaseProductId_ = "";
	public PaymentDialog paymentDialog_;

	/**
	 * These codes travel in Message.arg1, not Message.what. handleMessage compares them in one
	 * if/else chain, so each code must stay unique.
	 */
	public static final int HANDLER_SHOW_LOADING_INDICATOR 											= 0;
	public static final int HANDLER_HIDE_LOADING_INDICATOR 											= 1;
	public static final int HANDLER_SHOW_PAYMENT_DIALOG 												= 2;
	public static final int HANDLER_SHOW_PAYPAL_PAYMENT_DIALOG 										= 3;
	public static final int HANDLER_INIT_TAPJOY 														= 4;
	public static final int HANDLER_OPEN_FEINT_DASHBOARD_OPEN 										= 5;
	public static final int HANDLER_SHOW_GREYSTRIPE_AD				 								= 6;
	public static final int HANDLER_INIT_OPENFEINT				 									= 7;
	public static final int HANDLER_INIT_GREYSTRIPE				 									= 8;
	public static final int HANDLER_SHOW_ALERT_DIALOG                                                = 9;
	public static final int HANDLER_PAYPAL_LOAD_LIBRARY                                         		= 10;
	public static final int HANDLER_LOAD_RESOURCES_FIRST_TIME										= 11;
	public static final int HANDLER_LOAD_RESOURCES_CREATE_DIRECTORY_ERROR                            = 12;
	public static final int HANDLER_LOAD_RESOURCES_COPY_FILE_ERROR									= 13;
	public static final int HANDLER_SHOW_TAPJOY_FEATURED_APP											= 14;
	public static final int HANDLER_SHOW_TAPJOY_FEATURED_APP_CUSTOM_VIEW								= 15;
	public static final int HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG								= 16;
	public static final int HANDLER_SHOW_INTERSTITIAL_AD												= 17;
	public static final int HANDLER_SHOW_CHARTBOOST													= 18;
	
	/**
	 * Set when androidCheckResourceFile fails; onDestroy then deletes the files in assetsDirectory
	 * so the next launch copies them again.
	 */
	protected boolean clearSdCache_ = false;
	
	
// INTERSTITIAL
	public void androidShowInterstitialAd(String _adId)
	{			
		Log.v("MassAndroid", "MMAdReturned nativeShowAdIntersitital");
		// The id is kept in a field because the ad view is built later, on the handler's thread,
		// when the posted message is handled.
		interstitialAdId_ = _adId;
		Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_SHOW_INTERSTITIAL_AD;
	    handler.sendMessage(msg);
	}

    
/// HANDLER
   protected final Handler handler = new Handler()
   {
    @Override
    public void handleMessage(Message msg) 
    {
    	// Every posting method puts the action in arg1; this reads it once and takes the matching
    	// branch.
    	int msgInt = msg.arg1;
    	if(msgInt == HANDLER_SHOW_LOADING_INDICATOR)
    	{    		
    		// The dialog is kept in loadingIndicator_ so the hide code and the payment and error
    		// branches can dismiss it.
    		loadingIndicator_ = ProgressDialog.show(MassAndroidActivity.this, "", "Loading...", true);		
    	}
    	else if(msgInt == HANDLER_HIDE_LOADING_INDICATOR)
    	{
    		// A hide message can arrive before any show message, so the field may still be null
    		// here.
    		if(loadingIndicator_ != null)
    		{
    			loadingIndicator_.dismiss();
    		}
    	}
    	else if(msgInt == HANDLER_SHOW_PAYMENT_DIALOG)
    	{
    		if(loadingIndicator_ != null)
    		{
    			loadingIndicator_.dismiss();
    		}
    		// This only posts HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG, so the store request
    		// itself runs on a later pass of the message loop.
    		purchaseProductAndroidStore();
    	}
    	else if(msgInt == HANDLER_SHOW_PAYPAL_PAYMENT_DIALOG)
    	{
    		sendPaypalRequest();
    	}
    	else if(msgInt == HANDLER_INIT_TAPJOY)
    	{
    		TapjoyConnect.requestTapjoyConnect(MassAndroidActivity.this, tapjoyAppId, tapjoySecretKey);
    	}
    	else if(msgInt == HANDLER_INIT_OPENFEINT)
    	{ 
    	}
    	else if(msgInt == HANDLER_INIT_GREYSTRIPE)
    	{
    	}
    	else if(msgInt == HANDLER_SHOW_GREYSTRIPE_AD)
    	{
    	}
    	else if(msgInt == HANDLER_OPEN_FEINT_DASHBOARD_OPEN)
    	{
    	}
        else if(msgInt == HANDLER_SHOW_ALERT_DIALOG)
        {
        	// Each enabled button reports to mGLView.popUpButton with popUpId_ and an index: 1 for
        	// the neutral second OK, 0 for OK and -1 for Cancel. For example, with only isOk and
        	// isCancel set, tapping Cancel calls popUpButton(id, -1). The listeners read popUpId_
        	// when clicked, not when created.
        	AlertDialog alertDialog = new AlertDialog.Builder(MassAndroidActivity.this).create();
      	  
      	  	alertDialog.setTitle(popUpTitle_);
      	  	alertDialog.setMessage(popUpMessage_);
      	  	
      	  	if(popUpIsOkSecond_)
      	  	{
	      	  	alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, popUpOkSecondText_, new DialogInterface.OnClickListener() 
	  	  	   	{
	    	     	public void onClick(DialogInterface dialog, int which) 
	    	     	{
	    	     		mGLView.popUpButton(popUpId_, 1);
	    	     	}
	    		});
      	  	}
      	  	if(popUpIsOk_)
      	  	{
	      	  	alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, popUpOkText_, new DialogInterface.OnClickListener() 
	  	  	   	{
	    	     	public void onClick(DialogInterface dialog, int which) 
	    	     	{
	    	     		mGLView.popUpButton(popUpId_, 0);
	    	     	}
	    		});
      	  	}
    	   	if(popUpIsCancel_)
    	   	{
	      	  	alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, popUpCancelText_, new DialogInterface.OnClickListener() 
	  	  	   	{
	    	     	public void onClick(DialogInterface dialog, int which) 
	    	     	{
	    	     		mGLView.popUpButton(popUpId_, -1);
	    	     	}
	    		});
    	   	}
    			
    	   	alertDialog.show();
        }
        else if(msgInt == HANDLER_PAYPAL_LOAD_LIBRARY)
        {
        	// The library is loaded only when a network is connected. initLibrary runs on a new
        	// thread, away from the handler's thread, and sets _paypalLibraryInit when it
        	// finishes.
        	if(isOnline() == true)
        	{
				Thread libraryInitializationThread = new Thread()
				{
					@Override
					public void run()
					{
						initLibrary();
					}
				};
				libraryInitializationThread.start();
        	}
        }
        else if(msgInt == HANDLER_LOAD_RESOURCES_FIRST_TIME)
        {
        	if(loadingIndicator_ != null)
    		{
    			loadingIndicator_.dismiss();
    		}
        	
        	// The OK button does nothing, and the GL view is paused after the dialog is shown.
        	AlertDialog alertDialog = new AlertDialog.Builder(MassAndroidActivity.this).create();

			alertDialog.setTitle(R.string.load_resources_first_time_title);
			alertDialog.setMessage(getString(R.string.load_resources_first_time_message));

			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
				}
			});
			
			alertDialog.show(); 
			
			if(mGLView != null)
			{
				mGLView.onPause();
			}
        }
        else if(msgInt == HANDLER_LOAD_RESOURCES_CREATE_DIRECTORY_ERROR)
        {
        	if(loadingIndicator_ != null)
    		{
    			loadingIndicator_.dismiss();
    		}
        	
			AlertDialog alertDialog = new AlertDialog.Builder(MassAndroidActivity.this).create();

			alertDialog.setTitle(R.string.load_resources_create_directory_error_title);
			
			// MEDIA_SHARED means the storage is shared over USB, which is why the message adds a
			// hint to unplug the cable.
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_SHARED.equals(state)) 
			{
				alertDialog.setMessage(getString(R.string.load_resources_create_directory_error_message) + " Please unplug the USB cable.");
			}
			else
			{
				alertDialog.setMessage(getString(R.string.load_resources_create_directory_error_message));
			}

			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					// Finishing leads to onDestroy, which deletes the assets directory when
					// clearSdCache_ is set.
					finish();
				}
			});
			
			alertDialog.show(); 
			
			if(mGLView != null)
			{
				mGLView.onPause();
			}
        }
        else if(msgInt == HANDLER_LOAD_RESOURCES_COPY_FILE_ERROR)
        {
        	if(loadingIndicator_ != null)
    		{
    			loadingIndicator_.dismiss();
    		}
        	
			AlertDialog alertDialog = new AlertDialog.Builder(MassAndroidActivity.this).create();

			alertDialog.setTitle(R.string.load_resources_copy_file_error_title);
			alertDialog.setMessage(getString(R.string.load_resources_copy_file_error_message));

			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					finish();
				}
			});
			
			alertDialog.show(); 
			
			if(mGLView != null)
			{
				mGLView.onPause();
			}
        }
        else if(msgInt == HANDLER_SHOW_TAPJOY_FEATURED_APP)
        {
        	if(loadingIndicator_ != null)
    		{
    			loadingIndicator_.dismiss();
    		}
        	
        	// The answer comes back through getFeaturedAppResponse, which fills the custom dialog
        	// and posts HANDLER_SHOW_TAPJOY_FEATURED_APP_CUSTOM_VIEW.
        	TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(MassAndroidActivity.this);
        }
        else if(msgInt == HANDLER_SHOW_TAPJOY_FEATURED_APP_CUSTOM_VIEW)
        {
        	if(loadingIndicator_ != null)
    		{
    			loadingIndicator_.dismiss();
    		}
        	
        	// Shows the dialog whose values getFeaturedAppResponse set just before posting this
        	// code.
        	tapjoyFeaturedAppDialog_.show();
        }
        else if(msgInt == HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG)
        {
        	if(loadingIndicator_ != null)
    		{
    			loadingIndicator_.dismiss();
    		}
	    	sendAndroidStoreRequest();
        }
        else if(msgInt == HANDLER_SHOW_INTERSTITIAL_AD)
        {
			// Created only once; later requests reuse the same view and only call callForAd again.
			if(interAdView_==null)
			{
			    interAdView_= new MMAdView(MassAndroidActivity.this, interstitialAdId_ , "MMFullScreenAdTransition", true, null);
			    interAdView_.setId(1897808291);
				interAdView_.setListener(MassAndroidActivity.this);
			}
			Log.e("MassAndroid", "interAdView: " + interAdView_);
			interAdView_.callForAd();
        }
    }
    };
    
/// === MMMANAGER
	public void MMAdReturned(MMAdView adview)
	{
		// Only logs; nothing else happens when an interstitial comes back.
		Log.v("MassAndroid", "MMAdReturned nativeShowAdIntersitital");
	}
	
	public void MMAdFailed(MMAdView adview)
	{
	}
	
	public void MMAdClickedToNewBrowser(MMAdView adview)
	{		
	}
	
	public void MMAdClickedToOverlay(MMAdView adview)
	{		
	}
	
	public void MMAdOverlayLaunched(MMAdView adview)
	{		
	}
	
	public void MMAdRequestIsCaching(MMAdView adview)
	{		
	}
	
	public void MMAdCachingCompleted(MMAdView adview, boolean success)
	{		
	}
/// == RESOURCES
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject)
	{
		// The values are copied into the custom dialog only when one exists, but the show code
		// below is posted either way.
		if(tapjoyFeaturedAppDialog_ != null)
		{
			tapjoyFeaturedAppDialog_.setValues(featuredAppObject.amount, featuredAppObject.description, featuredAppObject.iconURL, featuredAppObject.name, featuredAppObject.cost, featuredAppObject.redirectURL);
		}
		
    	Message msg = handler.obtainMessage();
        msg.arg1 = HANDLER_SHOW_TAPJOY_FEATURED_APP_CUSTOM_VIEW;
        handler.sendMessage(msg);
        
		// Tells the game that a featured app is being shown, in the same call that queued the
		// dialog.
		if(mGLView != null)
			mGLView.nativeShowTapjoyFeaturedApp();
	}
	
	public void androidCheckResourceFile(String filename)
	{
		// Runs only when useDownloader_ is false. It makes sure that assetsDirectory + filename
		// exists and is not empty, copying it from the packaged assets under gameData/ if needed.
		// Any directory or copy failure sets clearSdCache_ and finishes the activity.
		if(useDownloader_ == false)
		{
	        File mDataDir = null;
	    	boolean isDirectoryError = false;
	    	boolean isFileError = false;
	        
	        try 
	        {
	        	// The File constructor throws only for a null path, so mDataDir stays null only in
	        	// that case.
	        	mDataDir = new File(assetsDirectory);
			} 
	        catch (Exception exception) 
	        {
				isDirectoryError = true;
			}	    		    
    	    
    	    if(mDataDir == null)
    	    {
    	    	clearSdCache_ = true;
    	    	finish();
    	    }
    	    else
    	    {
	    	    if(!mDataDir.exists())
	    	    {
	    			// mkdirs also creates missing parent directories. The existence check
	    			// afterwards is what decides whether a directory error is recorded. The method
	    			// still goes on to try the file and reports the error afterwards.
	    			mDataDir.mkdirs();
	    			mDataDir.mkdir();
	    			if(!mDataDir.exists())
	    			{
	    				isDirectoryError = true;
	    			}
	    	    }
	    		
	    	    File file = null;
		    	
		        try 
		        {
		        	file = new File(assetsDirectory + filename);
				} 
		        catch (Exception exception) 
		        {
				}
			
		    	if(file == null)
		    	{
		    		clearSdCache_ = true;
        	    	finish();
		    	}
		    	else
		    	{
			    	// A missing file or a file of length zero triggers a copy; an existing
			    	// non-empty file is left as it is.
			    	if( !file.exists() || file.length() <= 0 )
			    	{
			    		AssetManager assetManager = this.getAssets();
			            InputStream in = null;
			            
			            // The asset may be split into numbered parts (.001, .002, ...)
			            boolean splittedFile_ = true;			            	        
			            // The packaged asset is looked up first as numbered parts starting at
			            // .001. If that part cannot be opened, splittedFile_ is cleared and the
			            // whole file name is tried instead. If neither opens, isFileError is set.
			            try 
			            {
			            	in = assetManager.open("gameData/" + filename+".001");
			            }
			            catch ( Exception exception )
			            {
			            	try 
				            {
			            		splittedFile_ = false;
				            	in = assetManager.open("gameData/" + filename);
				            }
				            catch ( Exception exception1 )
				            {
				            	isFileError = true;
				            }
			            }
			            
			            if(!isFileError)
			            {
				            try 
				            {
				            	//OverwriteMode         	
				                OutputStream out = new FileOutputStream(assetsDirectory + filename);
				                copyFile(in, out);
				                in.close();
					            if(splittedFile_)
					            {	
					            	// Parts .002 to .050 are appended in order and copying stops
					            	// at the first part that cannot be opened. For example, i = 7
					            	// gives ".007" and i = 12 gives ".012". With parts .001 to
					            	// .003, the .004 open fails and the loop breaks, so at most 50
					            	// parts are joined.
					            	for(int i=2; i <= 50; i++)
					            	{
					            		in = null;
							            try 
							            {
							            	in = assetManager.open("gameData/" + filename+ (i<10 ? ".00" : ".0") + i);
							            }
							            catch ( Exception exception )
							            {
							            	
							            }
							            
					            		if(in == null)
					            		{
					            			break;
					            		}
					            		else
					            		{
					            			copyFile(in, out);
					            			in.close();
					            			in = null;
					            		}
					            	}
						        }
				                in = null;
				                out.flush();
				                out.close();
				                out = null;
				            } 
				            catch (Exception exception) 
				            {
				            	// Any exception while copying or closing counts as a file error.
				            	isFileError = true;
				            }
			           }
			    	}
    	    
			    	// Errors are acted on only here, after the copy attempt. Either error sets
			    	// clearSdCache_ and finishes the activity.
			    	if(isDirectoryError)
		    	    {
		    	    	clearSdCache_ = true;
		    	    	finish();
		    	    }
		    		else if(isFileError)
		    	    {
		    	    	clearSdCache_ = true;
		    	    	finish();
		    	    }
		    	}
    	    }
		}
	}
	
	private void copyFile(InputStream in, OutputStream out) throws IOException 
    {
        // Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the
        // caller closes them, which lets several parts be appended to one output.
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1)
        {
          out.write(buffer, 0, read);
        }
      }
	
 // SENSOR
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) 
    {
    	
    }
 
    @Override
    public void onSensorChanged(SensorEvent event) 
    {
        // Values 0 to 2 are the x, y and z axes. Each is scaled by 0.1 and x is negated, so x =
        // 9.8 reaches the view as -0.98.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        
        float scale = 0.1f;
        if(mGLView != null)
        	mGLView.accelerate(-x*scale,y*scale,z*scale);
    }
    
//PAUSE / RESUME
	@Override
    public void onWindowFocusChanged(boolean hasFocus) 
    {
       super.onWindowFocusChanged(hasFocus);
       
       // Focus changes are passed to the view separately from onPause and onResume.
       if (hasFocus)
       {
	       if(mGLView != null) 
	       {
	    	   mGLView.onResumeFocus();
	       }
       }
       else
       {
	       if(mGLView != null)
	       {
	    	   mGLView.onPauseFocus();
	       }
       }
    } 
// APPLICATION LIFECYCLE
    @Override
    protected void onPause() 
    {
        super.onPause();  
        // isPaused_ is set before the listener is unregistered, so no accelerometer events arrive
        // while the activity is paused.
        isPaused_ = true;
        if(isAccelerometerActive_ && mSensorManager != null)
        	mSensorManager.unregisterListener(this);
        
        if(mGLView != null)
        {
        	mGLView.onPause();
        }
    }
    
    @Override
    protected void onResume() 
    {
        super.onResume();
        isPaused_ = false;
        if(isAccelerometerActive_ && mSensorManager != null)
        	mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        
        // The GL view is created on the first resume and becomes the content view; later resumes
        // only resume it.
        if(mGLView == null)
        {
        	mGLView = new MassGLSurfaceView(this, this);
        	setContentView(mGLView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        }
        else
        {
        	mGLView.onResume();
        }
    }
    
    @Override
    public void onBackPressed() 
    {  
    	// Pauses the game and the sensor while the quit prompt is shown. "No" calls onResume to
    	// undo this. The default back action does not run here, because super.onBackPressed is not
    	// called.
    	onPause();

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("Are you sure you want to quit?");
        // setButton sets the positive button and setButton2 the negative one.
        alertDialog.setButton("Yes", new DialogInterface.OnClickListener() 
    	{
            public void onClick(DialogInterface dialog, int which) 
            {
            	finish();
            }
        });
        alertDialog.setButton2("No", new DialogInterface.OnClickListener() 
    	{
            public void onClick(DialogInterface dialog, int which) 
            {
            	onResume();
            }
        });
        alertDialog.show();  
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        if(mGLView != null)
        {
        	mGLView.onDestroy();
        }
        
        // Cleared after destruction so that the null checks in other callbacks skip the view.
        mGLView = null;
        
        // Deletes only the direct entries of assetsDirectory. The directory itself is removed only
        // if every entry was deleted, and File.delete fails on a subdirectory that is not empty.
        // Exceptions are ignored.
        if(clearSdCache_)
        {
	        try
	    	{
	        	boolean isOk = true;
				File mDataDir = new File(assetsDirectory);
				if(mDataDir.exists())
				{
					String filenameArray[] = mDataDir.list();
					if(filenameArray != null)
					{
						for(String filename : filenameArray)
				        {
		            	    File file = new File(assetsDirectory +"/" + filename);
		            	    
		            	    if(file != null)
		            	    {
		            	    	if(!file.delete())
		            	    	{
		            	    		isOk = false;
		            	    	}
		            	    }
				        }
					}	
					
					if(isOk)
					{
						mDataDir.delete();
					}			
				}
	    	}
	        catch(Exception e){} 
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Only the first key-down of a back press (repeat count 0) starts the ad, and airpush must
        // already be set. super then handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
        	airpush.startSmartWallAd();
        }
        return super.onKeyDown(keyCode, event);
    }
    
//CALLBACKS
    //ORIENTATION
    public void androidChangeOrientation(int orient) 
    {
    	// 0 selects portrait; any other value selects landscape.
    	if(orient == 0)
    	{
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}
    	else 
    	{
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	}
	}	
    
//NETWORK
	public boolean isOnline() 
    {
    	boolean online = false;
    	// Returns false when the service is missing, when there is no active network, or when the
    	// active network is not both available and connected.
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) 
        {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) 
                {
                        online = true;
                }
        }
        return online;
    }   

//ANDROID CALLBACKS
    public void androidShowTapjoyFeaturedApp()
    {
    	Message msg = handler.obtainMessage();
        msg.arg1 = HANDLER_SHOW_TAPJOY_FEATURED_APP;
        handler.sendMessage(msg);
    }
    
    public void androidStartGreystripeAd()
    {
    	Message msg = handler.obtainMessage();
        msg.arg1 = HANDLER_INIT_GREYSTRIPE;
        handler.sendMessage(msg);
    }
    
    public void androidMoPubInterstitialInit()
    {
    }
    
    public void androidMoPubInterstitialShow()
    {
    }
    
    public void androidShowGreystripeAd()
    {
    }
    
    public boolean androidIsOnline()
    {
    	return isOnline();
    }
    
    public boolean androidGreystripeIsReady() 
    {
    	// The result of displayAd is treated as readiness. When it is false and a network is
    	// connected, a Greystripe init message is posted and false is returned.
    	boolean isReady = GSSDK.getSharedInstance().displayAd(this);
    		
    	if(isReady)
    	{
    		return true;
    	}
    	else
    	{
    		if(isOnline())
    		{
    			androidStartGreystripeAd();
    		}    	
    	}
    	
    	return false;
    }
    
	public void androidShowLoadingIndicator()
    {
		System.gc();
		// The indicator is shown through handler because dialogs are created on the thread that
		// owns it.
		Message msg = handler.obtainMessage();
        msg.arg1 = HANDLER_SHOW_LOADING_INDICATOR;
        handler.sendMessage(msg);
    }
    
    public void androidHideLoadingIndicator() 
    {
    	Message msg = handler.obtainMessage();
        msg.arg1 = HANDLER_HIDE_LOADING_INDICATOR;
        handler.sendMessage(msg);
	}
    
    public void androidOpenFeintInit(String key, String secret, String name, String short_name)
    {	
    	openFeintName = name;
    	openFeintShortName = short_name;
    	openFeintKey = key;
    	openFeintSecret = secret;
    	
    	Message msg = handler.obtainMessage();
        msg.arg1 = HANDLER_INIT_OPENFEINT;
        handler.sendMessage(msg);
    }
    
    public void androidOpenFeintLaunchDashboard()
    {
    	Message msg = handler.obtainMessage();
        msg.arg1 = HANDLER_OPEN_FEINT_DASHBOARD_OPEN;
        handler.sendMessage(msg);
    }
    
    public void androidOpenFeintSetHighScore(String leaderboard, long hiscore, String display_text, boolean silently)
    {
    }
    
    public void androidOpenFeintUnlockAchievement(String achievement, double percentComplete, boolean showUpdateNotification)
    {
    }
    
    public void androidOpenUrl(String url)
    {
    	// startActivity throws ActivityNotFoundException when no app can handle the view intent
    	// for this URI.
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}
    
    public void androidStartPopUp(int _id, String popUpTitle, String popUpMessage, boolean isCancel, String cancelText, boolean isOk, String okText, boolean isOkSecond, String okSecondText) 
	{
		// The hide message is queued before the alert message, so the indicator is dismissed
		// before the pop-up appears.
		androidHideLoadingIndicator();
		popUpId_ = _id;
		popUpTitle_ = popUpTitle;
		popUpMessage_ = popUpMessage;
		popUpIsCancel_ = isCancel;
		popUpCancelText_ = cancelText;
		popUpIsOk_ = isOk;
		popUpOkText_ = okText;
		popUpIsOkSecond_ = isOkSecond;
		popUpOkSecondText_ = okSecondText;
		
		Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_SHOW_ALERT_DIALOG;
	    handler.sendMessage(msg);
	}
    
    public void androidAirpush()
    {
    	// airpush must be assigned before this is called.
    	airpush.startSmartWallAd();
    }
 // CHARTBOOST
	public void androidChartBoost(String placement)
	{
		Log.v("MassAndroid", "androidChartBoost: " + placement);
		// Stored in placementId_ and posted as HANDLER_SHOW_CHARTBOOST.
		placementId_ = placement;
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_SHOW_CHARTBOOST;
		handler.sendMessage(msg);
	}
	
//STORE
	public void androidPurchaseProduct(String product_id)
	{
		// Every later purchase step looks up this id, and every result reports it back to the
		// game.
		purchaseProductId_ = product_id;
		Message msg = handler.obtainMessage();
        msg.arg1 = HANDLER_SHOW_PAYMENT_DIALOG;
        handler.sendMessage(msg);
	}

	public void purchaseProductFortumo()
	{
		// Uses the first index whose STORE_PRODUCT_ID equals purchaseProductId_. If there is no
		// match, a failed purchase is reported.
		boolean isProduct_ = false;
		PaymentRequestBuilder builder = null;
		for(int i = 0; i < STORE_PRODUCT_NUMBER; i++)
		{
			if(purchaseProductId_.equals(STORE_PRODUCT_ID[i]))
		   	{
				isProduct_ = true;
				// Build the payment request
				builder = new PaymentRequestBuilder();
				// The request is built from the same product index: display name, product id and
				// that product's service id and in-app secret.
				builder
				    // Mark the product as non-consumable
					.setConsumable(false)
				    // Set the string to appear in the billing message
				    .setDisplayString(STORE_PRODUCT_NAME[i])
				   	// Set the product name
					.setProductName(purchaseProductId_)
				    // Set the service account and in-app secret
				    .setService(STORE_PRODUCT_FORTUMO_SERVICE_ID[i], STORE_PRODUCT_FORTUMO_IN_APP_SECRET[i]);
				
				// Make the payment
				makePayment(builder.build());
				// makePayment starts the parent's payment flow; its outcome comes back through the
				// onPayment callbacks below.
				androidHideLoadingIndicator();
				
				break;
			}
		}
		
		if(!isProduct_)
		{
			informOfFailedPurchase();
		}
	}
	
	public void purchaseProductPaypal()
	{
		// If the library is not ready, its loading is queued and a failure is reported at once, so
		// the purchase only works on a later attempt after initLibrary has finished.
		if(_paypalLibraryInit == false)
		{
			Message msg = handler.obtainMessage();
	        msg.arg1 = HANDLER_PAYPAL_LOAD_LIBRARY;
	        handler.sendMessage(msg);
			informOfFailedPurchase();
		}
		else
		{
			// With the library loaded, checkout is built on the handler's thread by
			// sendPaypalRequest.
			Message msg = handler.obtainMessage();
	        msg.arg1 = HANDLER_SHOW_PAYPAL_PAYMENT_DIALOG;
	        handler.sendMessage(msg);
		}
	}
	
	public void closePurchase()
	{
		androidHideLoadingIndicator();
		// mGLView must not be null here; these three reporters run from payment callbacks and do
		// not check it.
		mGLView.nativeClosePurchase(purchaseProductId_);
	}
	
	public void informOfFailedPurchase()
	{
		androidHideLoadingIndicator();
		mGLView.nativeInformOfFailedPurchase(purchaseProductId_);
	}
	
	public void cancelPurchase()
	{
		androidHideLoadingIndicator();
		mGLView.nativeCancelPurchase(purchaseProductId_);
	}
	
    @Override
    protected void onPaymentCanceled(PaymentResponse paymentResponse)  
    {
    	// The payment callbacks map straight to the three reporters; a pending payment reports
    	// nothing.
    	cancelPurchase();
   	}

    @Override
    protected void onPaymentFailed(PaymentResponse paymentResponse)  
    {
    	informOfFailedPurchase();
   	}

    @Override
    protected void onPaymentPending(PaymentResponse paymentResponse)  
    {
   	}

    @Override
    protected void onPaymentSuccess(PaymentResponse paymentResponse)  
    {
    	closePurchase();
	}

// === PAYPAL
	public void PayPalActivityResult(int requestCode, int resultCode, Intent dataIntent)
    {
       // RESULT_OK closes the purchase and RESULT_CANCELED cancels it. Code 2 reports a failure
       // and queues the library to load again. Any other result code does nothing.
       switch(resultCode) 
       {
          case Activity.RESULT_OK:
             // purchase was successful
         	String payKey = dataIntent.getStringExtra("com.paypal.android.PAY_KEY");
         	closePurchase();
             break;
          case Activity.RESULT_CANCELED:
        	  cancelPurchase();
             break;
          case 2:
             // purchase failed, get error information
             String errorID = dataIntent.getStringExtra("com.paypal.android.ERROR_ID");
             String errorMessage = dataIntent.getStringExtra("com.paypal.android.ERROR_MESSAGE");
         	informOfFailedPurchase();
         	
         	Message msg = handler.obtainMessage();
            msg.arg1 = HANDLER_PAYPAL_LOAD_LIBRARY;
            handler.sendMessage(msg);
      }
	}

	@Override      
	public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) 
	{         
		// Only the PayPal checkout request code is handled here; every other request goes to the
		// parent so its own payment flow still receives results.
		if (requestCode == REQUEST_PAYPAL_CHECKOUT) 
		{
			PayPalActivityResult(requestCode, resultCode, dataIntent);
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, dataIntent);
		} 
	}
	
	public void initLibrary()
	{
		// Provide initial Library Configuration and Initialize the Library.
		PayPal pp = PayPal.initWithAppID(this, paypalAppId, paypalEnvironment);

		// Set Language to US English.
		pp.setLanguage("en_US");
		
		// The sender pays the fees.
		pp.setFeesPayer(0);
		
		// Enable shipping.
		pp.setShippingEnabled(true);
		
		// With dynamic amount calculation off, the payment goes through with the amounts set in
		// sendPaypalRequest.
		pp.setDynamicAmountCalculationEnabled(false);
		
		// Set last, so purchaseProductPaypal sees true only after all the configuration calls
		// above have returned.
		_paypalLibraryInit = true;
	}
	
	public void sendPaypalRequest()
	{
		PayPalPayment payment = new PayPalPayment();
		payment.setCurrencyType("USD");
		// Set recipient for the payment
		payment.setRecipient(paypalRecipient);
		
		// The 1.00 defaults are replaced when a product matches. new BigDecimal(float) keeps the
		// float's exact binary value, so a cost of 0.99f becomes 0.9900000095367431640625 until
		// setScale(2, HALF_UP) rounds the subtotal to 0.99.
		BigDecimal _theSubtotal = new BigDecimal(1.00f);
		BigDecimal _price = new BigDecimal(1.00f);
		int _number = 1;
		boolean isProduct_ = false;
		String _paymentDescription = "";
		
		// Set the payment type (goods)
		payment.setPaymentType(0);
		PayPalInvoiceData invoice = new PayPalInvoiceData();
		// Create and add items
		
		for(int i = 0; i < STORE_PRODUCT_NUMBER; i++)
		{
			// Finds the first matching product and adds one invoice item for it, with quantity 1
			// and the same unit and total price.
			if(purchaseProductId_.equals(STORE_PRODUCT_ID[i]))
		   	{
				isProduct_ = true;
				_paymentDescription = STORE_PRODUCT_NAME[i];
				
				_theSubtotal = new BigDecimal(STORE_PRODUCT_COST[i]);
				_price = new BigDecimal(STORE_PRODUCT_COST[i]);
				_number = 1;
	            PayPalInvoiceItem item = new PayPalInvoiceItem();
	            // Set item information
	            item.setName(STORE_PRODUCT_NAME[i]);
	            item.setID(STORE_PRODUCT_ID[i]);
	            item.setTotalPrice(_price);
				item.setUnitPrice(_price);
				item.setQuantity(_number);
				
				// Add the item to the invoice
				invoice.getInvoiceItems().add(item);
				
				break;
			}
		}
		
		// An id with no match reports a failure, and no checkout is started.
		if(!isProduct_)
		{
			informOfFailedPurchase();
		}
		else
		{
			// Set subtotal for the payment
			BigDecimal st = _theSubtotal.setScale(2, RoundingMode.HALF_UP);
			payment.setSubtotal(st);
	
			payment.setInvoiceData(invoice);
			payment.setMerchantName(appName);
			payment.setDescription(_paymentDescription);
			
			PayPal pp = PayPal.getInstance();
			Intent checkoutIntent = pp.checkout(payment, this);
			// The result returns through onActivityResult with REQUEST_PAYPAL_CHECKOUT, which
			// sends it to PayPalActivityResult.
			this.startActivityForResult(checkoutIntent, REQUEST_PAYPAL_CHECKOUT);	
		}
	}
	
	void purchaseProductAndroidStore() 
	{
		Log.v("MassAndroid", "purchaseProductAndroidStore !!!!!!!!!!");
		// Posting a message again means the request is made on a later pass of the loop, after the
		// indicator is dismissed.
		Message msg = handler.obtainMessage();
        msg.arg1 = HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG;
        handler.sendMessage(msg);
    }
	
	void sendAndroidStoreRequest()
	{ 
		Log.v("MassAndroid", "sendAndroidStoreRequest");
		boolean isProduct_ = false;
		
		String _productDescription = "";
		float _productPrice = 0.0f;
		String _productId = "";
		Managed _productType = Managed.MANAGED; 
  
		// Uses the same first-match lookup to pick the billing id for the product.
		for(int i = 0; i < STORE_PRODUCT_NUMBER; i++)
		{
			if(purchaseProductId_.equals(STORE_PRODUCT_ID[i]))
		   	{
				isProduct_ = true;
				_productDescription = STORE_PRODUCT_NAME[i];
				
				_productPrice = STORE_PRODUCT_COST[i];
				_productId = STORE_PRODUCT_ANDROID_MARKET_ID[i];
				_productType = STORE_PRODUCT_ANDROID_MARKET_MANAGED_TYPE[i];
				
				break;
			}
		}
		Log.v("MassAndroid", "isProduct informOfFailedPurchase: " + isProduct_);
		
		if(isProduct_)
		{
			Log.v("MassAndroid", "sendAndroidStoreRequest _productDescription: " + _productDescription);
			Log.v("MassAndroid", "sendAndroidStoreRequest _productId: " + _productId);
			// A false return means the request was not sent, so a failure is reported at once.
			// Otherwise the outcome arrives later through MassPurchaseObserver.
			if (!mBillingService.requestPurchase(_productId, null)) 
			{                       
				Log.v("MassAndroid", "isProduct informOfFailedPurchase: " + isProduct_);
				informOfFailedPurchase();
            }
		}
	}
	
	/**
	 * Receives billing results: a PURCHASED state closes the purchase, and a failed purchase
	 * request either cancels it or reports a failure.
	 */
	public class MassPurchaseObserver extends PurchaseObserver 
	{
        public MassPurchaseObserver(Handler handler) 
        {
            // Passes the enclosing activity and the given handler to the base observer.
            super(MassAndroidActivity.this, handler);
        }

        @Override
        public void onBillingSupported(boolean supported) 
        {
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) 
        {
            Log.d("MassAndroid", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
            // Only the PURCHASED state closes the purchase; other states are only logged.
            if (purchaseState == Consts.PurchaseState.PURCHASED) 
            {
            	closePurchase();
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) 
        {  
        } 

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) 
        {
            Log.d("MassAndroid", request.mProductId + ": " + responseCode);

            // RESULT_OK does nothing here; completion waits for onPurchaseStateChange.
            // RESULT_USER_CANCELED cancels, and any other code reports a failure.
            if (responseCode != Consts.ResponseCode.RESULT_OK) 
            {
            	if(responseCode == Consts.ResponseCode.RESULT_USER_CANCELED)
            	{
            		cancelPurchase();
            	}
            	else
            	{
            		informOfFailedPurchase();
            	}
            }         
        }
    }
}
