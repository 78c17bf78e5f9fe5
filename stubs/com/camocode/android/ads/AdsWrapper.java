package com.camocode.android.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * Stand-in for the maker's ads library: no ad network is reached. Banners load empty,
 * interstitials are skipped and their actions run at once; the exit dialog and the connectivity
 * check are real.
 */
public class AdsWrapper {

	private static final String TAG = "AdsWrapper";

	private AdsWrapper() {}

	public static void init(Context context) {
		Log.d(TAG, "init: no ad network");
	}

	public static void loadBanner50(Activity activity, RelativeLayout container, BannerAdListener listener) {
		listener.onAdLoaded();
	}

	public static void loadInterstitialWithAction(Activity activity, final ActionAdListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.startAction();
			}
		});
	}

	public static void loadInterstitialWithActionWithDialog(Activity activity, String message, int timeoutMs,
			ActionAdListener listener) {
		loadInterstitialWithAction(activity, listener);
	}

	public static void loadInterstitialExit(Activity activity, EndAdListener listener) {
		listener.onClick();
	}

	public static void showExitDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage("Do you want to leave?")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton(android.R.string.no, null)
				.show();
	}

	public static boolean isNetAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
