/*
 * Shows a list of cross-promoted apps with a close button. onCreate sets the layout, then
 * ButterKnife fills the two annotated fields; this must come before the click listener and
 * loadCrossPromo, which both use those fields. Leaving by the button or by the back key sends the
 * same analytics exit event.
 */
package com.jalbeza.app.fluffy.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.camocode.android.common.gtm.analytics.EventTrackingWrapper;
import com.jalbeza.app.fluffy.R;

public class AdsViewActivity extends BaseActivity {

	@InjectView(R.id.buttonCloseAds)
	Button buttonCloseAds;
	
	@InjectView(R.id.listViewFreeApps)
	ListView listViewFreeApps;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads_view);

		ButterKnife.inject(this);
		
		buttonCloseAds.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventTrackingWrapper.sendEventFunctionality("AdsViewActivity-exit", "");
				finish();
			}
		});
		
		loadCrossPromo(listViewFreeApps);
	}
	
	@Override
	public void onBackPressed() {
		// The exit event is sent after super.onBackPressed has begun finishing the activity.
		super.onBackPressed();
		EventTrackingWrapper.sendEventFunctionality("AdsViewActivity-exit", "");
	};
}
