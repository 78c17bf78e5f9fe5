/*
 * Shows a purchase offer whose text comes from a string resource passed in by the caller, with a
 * buy button that starts removeAds from BaseActivity. Back logs an exit event and closes the
 * screen.
 */
package com.jalbeza.app.fluffy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.camocode.android.common.gtm.analytics.EventTrackingWrapper;
import com.jalbeza.app.fluffy.R;

public class PaymentActivity extends BaseActivity {

	Integer messageResourceID;

	private Button buyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getfullversion_activity);

		Intent myInt = getIntent();
		Bundle extras = myInt.getExtras();
		// The caller must put a string resource id under "resourceID". Its text is shown below
		// after HTML parsing.
		messageResourceID = extras.getInt("resourceID");

		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setText(Html.fromHtml(getString(messageResourceID)));

		buyButton = (Button) findViewById(R.id.buttonBuy);
		buyButton.setEnabled(true);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTrackingWrapper.sendEventFunctionality("buyButton", "");
				removeAds();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// The exit event is sent before finish, so it is recorded even though nothing else happens
		// on back.
		EventTrackingWrapper.sendEventFunctionality("PaymentActivity-exit", "");
		finish();
	}

}
