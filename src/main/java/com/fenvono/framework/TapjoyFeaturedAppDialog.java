/*
 * Shows one featured-app offer. setValues stores the offer fields, and onStart, which runs each
 * time the dialog is shown, fills the text views from them and starts a background fetch of the
 * icon. The close button only dismisses the dialog, while the redirect button dismisses it and
 * opens redirectURL_ with an ACTION_VIEW intent from the activity.
 */
package com.fenvono.framework;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvono.doodle_boat.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TapjoyFeaturedAppDialog extends Dialog implements View.OnClickListener {

	int amount_;
	String description_;
	String iconURL_;
	String cost_;
	String name_;
	String redirectURL_;
	
	Button redirectButton_;
	Button closeButton_;
	Button download_;

	MassAndroidActivity activity_;

	/**
	 * Must be called before show(), since onStart reads these fields; if it is not, amount_ stays
	 * 0 and the strings stay null.
	 */
	public void setValues( int amount, String description, String iconURL, String name, String cost, String redirectURL) {
		amount_ = amount;
		description_ = description;
		iconURL_ = iconURL;
		name_ = name;
		cost_ = cost;
		redirectURL_ = redirectURL;
	}

	public TapjoyFeaturedAppDialog ( Context context , MassAndroidActivity activity ) {
		super(context, R.style.TapjoyTheme);	
		activity_ = activity;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tapjoy_featured_app);		
		
		closeButton_ = findViewById(R.id.tapjoy_cancel);
		closeButton_.setOnClickListener(this);

		redirectButton_ = findViewById(R.id.tapjoy_redirectURL);
		redirectButton_.setOnClickListener(this);

		// keep the buttons invisible while still receiving clicks
		AlphaAnimation alphaAnim = new AlphaAnimation(0.0f,0.0f);
		alphaAnim.setDuration(0);
		alphaAnim.setFillAfter(true);
		
		closeButton_.startAnimation(alphaAnim);
		redirectButton_.startAnimation(alphaAnim);
		
		Log.v("MassAndroid", "TapjoyFeaturedAppDialog");
	}

	@Override
	protected void onStart() {
		super.onStart();		

		Log.v("MassAndroid", "onStart");
		
		TextView tapjoyAmountTextView_ = findViewById(R.id.tapjoy_amount);
		// String concatenation: for example, an amount of 50 gives "Get 50 Free Coins!".
		tapjoyAmountTextView_.setText("Get " + amount_ + " Free Coins!");

		TextView tapjoyNameTextView_ = findViewById(R.id.tapjoy_name);
		tapjoyNameTextView_.setText(name_);
		
		TextView tapjoyCostTextView_ = findViewById(R.id.tapjoy_cost);
		tapjoyCostTextView_.setText("Price: " + cost_);

		final ImageView tapjoyIconImageView_ = findViewById(R.id.tapjoy_iconURL);
		
		// Fetches the icon on its own thread while the dialog shows. Any exception, or a stream
		// that fails to decode, leaves the layout's default image in place.
		if(iconURL_ != null) {	
			// A separate thread keeps the network read off the UI thread, and the bitmap is handed
			// back with post because views may only be changed on the UI thread.
			new Thread() {
				public void run() {
					HttpURLConnection con = null;
					try {
						URL url = new URL(iconURL_);
						con = (HttpURLConnection)url.openConnection();
						InputStream is = con.getInputStream();
						final Bitmap bmp = BitmapFactory.decodeStream(is);
						is.close();
						
						if (bmp != null) {
							tapjoyIconImageView_.post(new Runnable() {
								public void run() {
									tapjoyIconImageView_.setImageBitmap(bmp);
								}
							});
						}
					} catch (Exception e) {
					} finally {
						if(con != null) {
							con.disconnect();
						}
					}
				}
			}.start();
		}
		
	}

	@Override
	public void onClick(View v) {

		if(v == closeButton_) {
			Log.v("MassAndroid", "closeButton_");

			dismiss();
		} else if (v == redirectButton_){
			Log.v("MassAndroid", "redirectButton_");

			dismiss();

			// Uri.parse throws on a null string, so setValues must have supplied redirectURL_
			// before this button is used.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectURL_));
			activity_.startActivity(browserIntent);

		}       

	}
}
