package com.camocode.android.crosspromo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the cross-promotion library's full-screen ad: shows the drawable of the extra
 * id_image; a tap opens the extra dest_url, and back closes it.
 */
public class AdInterstitial extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setImageResource(getIntent().getIntExtra("id_image", 0));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("dest_url"))));
			}
		});
		setContentView(image);
	}
}
