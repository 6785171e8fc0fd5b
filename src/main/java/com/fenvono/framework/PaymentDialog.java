/*
 * Full-screen confirmation dialog for the product whose id is in activity_.purchaseProductId_.
 * onStart looks that id up in the activity's store tables to show its name. Both buttons dismiss
 * the dialog, then either cancel the purchase or continue it through purchaseProductPaypal.
 */
package com.fenvono.framework;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvono.doodle_boat.R;

public class PaymentDialog extends Dialog implements View.OnClickListener {
	
	Button close_;
	ImageButton imageButtonPaypal_;
	
	MassAndroidActivity activity_;
	
	public PaymentDialog (Context context, MassAndroidActivity activity) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		activity_ = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment);
		
		close_ = findViewById(R.id.cancelButton);
		close_.setOnClickListener(this);
		
		imageButtonPaypal_ = findViewById (R.id.imageButtonPaypal);
		imageButtonPaypal_.setOnClickListener(this);
		
	}

	@Override
	protected void onStart() {
		super.onStart();		
		       
		TextView textViewPayment_ = findViewById(R.id.textViewPayment);
		
		// STORE_PRODUCT_ID and STORE_PRODUCT_NAME are parallel arrays; if no id matches, the text
		// keeps its layout default.
		for(int j = 0; j < MassAndroidActivity.STORE_PRODUCT_NUMBER; ++j) {
			if( activity_.purchaseProductId_.equals( MassAndroidActivity.STORE_PRODUCT_ID[j]) ) {
				textViewPayment_.setText("Do you want to buy " + MassAndroidActivity.STORE_PRODUCT_NAME[j] + "?");
				break;
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == close_) {
			dismiss();
			activity_.cancelPurchase();	
		} else if (v == imageButtonPaypal_){
			dismiss();
			activity_.purchaseProductPaypal();
		}
		
	}
}
