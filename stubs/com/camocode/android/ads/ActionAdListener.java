package com.camocode.android.ads;

/** Stand-in for the ads library's listener: the action that runs once the interstitial is gone. */
public interface ActionAdListener {
	void startAction();
}
