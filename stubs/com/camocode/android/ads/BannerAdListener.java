package com.camocode.android.ads;

/** Stand-in for the ads library's banner listener. */
public interface BannerAdListener {
	void onAdLoaded();
}
