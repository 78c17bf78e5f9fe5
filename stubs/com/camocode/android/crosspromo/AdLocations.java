package com.camocode.android.crosspromo;

/** Stand-in for the cross-promotion library: where a list of offers is shown. */
public enum AdLocations {
	launcher, wallapaper_settings
}
