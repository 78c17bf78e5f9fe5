package com.jalbeza.app.fluffy.helpers;

import android.content.Context;

import com.camocode.android.ads.AdsWrapper;

/**
 * The app's ad setup, handed on to the ads wrapper.
 */
public class AdHelper {

	private AdHelper() {}

	public static void initAds(Context context) {
		AdsWrapper.init(context);
	}
}
