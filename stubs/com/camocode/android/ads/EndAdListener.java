package com.camocode.android.ads;

/** Stand-in for the ads library's exit interstitial listener. */
public interface EndAdListener {
	void onClick();
}
