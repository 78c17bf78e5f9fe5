package com.camocode.android.common.gtm.analytics;

import android.util.Log;

/** Stand-in for the analytics wrapper: each event goes to the log only. */
public class EventTrackingWrapper {

	private static final String TAG = "EventTracking";

	private EventTrackingWrapper() {}

	public static void sendScreen(String screen) {
		Log.i(TAG, "screen " + screen);
	}

	public static void sendEventFunctionality(String action, String label) {
		Log.i(TAG, "functionality " + action + " " + label);
	}

	public static void sendEventFunctionalityButtonClick(String button) {
		Log.i(TAG, "button " + button);
	}

	public static void sendEventAdOurCrossClick(String event) {
		Log.i(TAG, "cross click " + event);
	}
}
