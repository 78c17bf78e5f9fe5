/*
 * Hosts the main talking-character screen: it wires eleven menu buttons and an ad button to a
 * TalkingFlaffyView, which plays numbered animations and calls back into this activity through
 * ActivityServices. Setup happens in two steps: onCreate binds the view and asks for microphone
 * access, and init wires the buttons only once RECORD_AUDIO is held. onClick maps each button to
 * an animation and a menu state. updateButtonsVisibilty switches between a full menu and a
 * close-only menu. The premium flag inherited from BaseActivity decides whether any cap can be
 * chosen or only the free ones.
 */
package com.jalbeza.app.fluffy.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.camocode.android.ads.ActionAdListener;
import com.camocode.android.ads.AdsWrapper;
import com.camocode.android.common.gtm.analytics.EventTrackingWrapper;
import com.camocode.android.common.tools.Tools;
import com.camocode.android.crosspromo.AdInterstitial;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.listeners.ActivityServices;
import com.jalbeza.app.fluffy.views.CapAdapter;
import com.jalbeza.app.fluffy.views.CapItem;
import com.jalbeza.app.fluffy.views.TalkingFlaffyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlaffysActivity extends BaseActivity implements OnClickListener, ActivityServices {

	private static final String LOGTAG = "talkingfluffy";

	@InjectView(R.id.bannerContainer)
	RelativeLayout bannerContainer;

	/**
	 * These are looked up in init, not injected, so they stay null until init has run.
	 */
	ImageButton button3, button5, button10, button1, button2, button4, button6, button7, button8, button9, button11,
	        buttonAd;
	TalkingFlaffyView talkingFlaffy;

	/**
	 * Arbitrary code that onRequestPermissionsResult matches to tell this request apart from
	 * others; both places must use the same value.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fluffy);
		ButterKnife.inject(this);

		// The view is bound before the permission check, so onResume, onPause, onDestroy and
		// onBackPressed can use it even if init never runs.
		talkingFlaffy = findViewById(R.id.catDrawableView);
		talkingFlaffy.setActivity(this);

		// From API 23 the microphone permission is granted at runtime, and init then runs from
		// onRequestPermissionsResult. Older versions grant it at install time, so init runs
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!(checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {
				requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_CODE_ASK_PERMISSIONS);
			} else {
				init();
			}
		} else {
			init();
		}
	}

	public void init() {

		// Gives the view this activity as its callback target, so animations can switch the menu
		// through updateButtonsVisibilty.
		talkingFlaffy.setActivityServices(this);

		button1 = findViewById(R.id.button1);
		button2 = findViewById(R.id.button2);
		button3 = findViewById(R.id.button3);
		button4 = findViewById(R.id.button4);
		button5 = findViewById(R.id.button5);
		button6 = findViewById(R.id.button6);
		button7 = findViewById(R.id.button7);
		button8 = findViewById(R.id.button8);
		button9 = findViewById(R.id.button9);
		button10 = findViewById(R.id.button10);
		button11 = findViewById(R.id.button11);
		buttonAd = findViewById(R.id.buttonAd);
		buttonAd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTrackingWrapper.sendEventFunctionality("buttonAd", "");
				final Intent interstitialIntent = new Intent(FlaffysActivity.this, AdInterstitial.class);
				interstitialIntent.putExtra("id_image", R.drawable.ad_interstitial_tf);
				interstitialIntent.putExtra("dest_url",
				        "https://play.google.com/store/apps/details?id=com.jalbeza.app.talkingfriends");

				// The Handler is created on the main thread, so the interstitial starts on that
				// thread 200 ms after the tap.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						startActivity(interstitialIntent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				}, 200);
			}
		});

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		button9.setOnClickListener(this);
		button10.setOnClickListener(this);
		button11.setOnClickListener(this);

		// Sets the starting top margin of button10 to 150. Tapping button5 later sets it to 20,
		// and the full menu resets it to 120.
		runOnUiThread(new Runnable() {
			public void run() {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button10.getLayoutParams();
				params.setMargins(0, 150, 20, 0);
				button10.setLayoutParams(params);
			}
		});

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE_ASK_PERMISSIONS:
			// An empty result array, as when the request is interrupted, counts as a denial. In
			// that case only the toast is shown and the buttons get no listeners.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				init();
			} else {
				Toast.makeText(this, "Cannot play without permission.", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Buttons 1 and 2 return early during the sleep hours defined in BaseActivity and play a
	 * different animation. Those early returns also skip the analytics call at the end.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.button1) {
			if (Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {
				talkingFlaffy.runAnimationNo(18);
				return;
			}
			final Resources res = getResources();
			// The loop runs to the typed array's length and reads names and images at the same
			// index. Both string arrays must therefore have at least that many entries. The typed
			// array is recycled once read.
			final TypedArray imgs = res.obtainTypedArray(R.array.capFlaffy_imageValues);
			final String[] names = res.getStringArray(R.array.capFlaffy);
			final String[] images = res.getStringArray(R.array.capFlaffy_values);
			final ArrayList<CapItem> objects = new ArrayList<CapItem>();

			for (int j = 0; j < imgs.length(); j++) {
				objects.add(new CapItem(imgs.getDrawable(j), images[j], names[j]));
			}
			imgs.recycle();
			CapItem[] capItems = objects.toArray(new CapItem[objects.size()]);
			final ListAdapter adapter = new CapAdapter(getApplicationContext(), capItems);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Choose cap");

			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// which is a position in the adapter built from this same list, so it indexes
					// objects directly.
					String selected = objects.get(which).getBigImg();
					Log.i(LOGTAG, "----------- selected:" + objects.get(which));
					List<String> myList = Arrays.asList(getResources().getStringArray(R.array.freeFlaffyHats));
					// A cap is applied only for premium users or when its image name is in
					// freeFlaffyHats. For example, a non-premium user picking a name outside that
					// list starts the purchase flow, and nothing is saved.
					if (mIsPremium || myList.contains(selected)) {
						EventTrackingWrapper.sendEventFunctionalityButtonClick(objects.get(which).getBigImg());

						// Choosing "none1.png" removes the cap by passing null, yet that name is
						// still stored under "cap" below.
						if (objects.get(which).getBigImg() == null || (selected.equals("none1.png"))) {
							talkingFlaffy.setCap(null);
						} else {
							talkingFlaffy.setCap(selected);
						}

						// commit writes the preference synchronously on the UI thread.
						PreferenceManager.getDefaultSharedPreferences(FlaffysActivity.this).edit().putString("cap", selected).commit();
					} else {
						startInAppPurchaseProcess();
					}
				}
			});
			builder.create().show();
		} else if (id == R.id.button2) {
			if (Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {
				talkingFlaffy.runAnimationNo(115);
				return;
			}
			talkingFlaffy.runAnimationNo(5);
			// Feeding brings back the full menu instead of the close-only one.
			updateButtonsVisibilty(MenuType.FULL);
		} else if (id == R.id.button3) {
			talkingFlaffy.runAnimationNo(9);
			// During these animations the banner is shown and only the close button remains; the
			// full menu hides the banner again.
			showBanner(bannerContainer);
			updateButtonsVisibilty(MenuType.CLOSE_ONLY);
		} else if (id == R.id.button4) {
			talkingFlaffy.runAnimationNo(10);
			showBanner(bannerContainer);
			updateButtonsVisibilty(MenuType.CLOSE_ONLY);
		} else if (id == R.id.button5) {
			// Unlike the other animation buttons, this one hides the banner and moves button10 up
			// to a top margin of 20.
			hideBanner(bannerContainer);
			talkingFlaffy.runAnimationNo(11);

			runOnUiThread(new Runnable() {
				public void run() {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button10.getLayoutParams();
					params.setMargins(0, 20, 20, 0);
					button10.setLayoutParams(params);

				}
			});
			updateButtonsVisibilty(MenuType.CLOSE_ONLY);
		} else if (id == R.id.button6) {
			talkingFlaffy.runAnimationNo(12);
			showBanner(bannerContainer);
			updateButtonsVisibilty(MenuType.CLOSE_ONLY);
		} else if (id == R.id.button7) {
			talkingFlaffy.runAnimationNo(13);
			showBanner(bannerContainer);
			updateButtonsVisibilty(MenuType.CLOSE_ONLY);
		} else if (id == R.id.button8) {
			talkingFlaffy.runAnimationNo(14);
			showBanner(bannerContainer);
			updateButtonsVisibilty(MenuType.CLOSE_ONLY);
		} else if (id == R.id.button9) {
			showAplicationInstructions();
		} else if (id == R.id.button10) {
			// The ad wrapper calls startAction, which plays animation 0 and restores the full
			// menu. The analytics call after this branch does not wait for it.
			AdsWrapper.loadInterstitialWithAction(this, new ActionAdListener() {

				@Override
				public void startAction() {
					talkingFlaffy.runAnimationNo(0);
					updateButtonsVisibilty(MenuType.FULL);
				}
			});
		} else if (id == R.id.button11) {
			Log.i(LOGTAG, "onClick button17 - puzzle");
			startActivity(new Intent(this, PuzzleActivity.class));
		}
		analytics(view.getId());
	}

	/**
	 * Sends one fixed event label per known button id; any other id sends nothing.
	 */
	private void analytics(int id) {
		if (id == R.id.button1) {
			EventTrackingWrapper.sendEventFunctionality("czapka", "");
		} else if (id == R.id.button2) {
			EventTrackingWrapper.sendEventFunctionality("jedzenie", "");
		} else if (id == R.id.button3) {
			EventTrackingWrapper.sendEventFunctionality("bongo", "");
		} else if (id == R.id.button4) {
			EventTrackingWrapper.sendEventFunctionality("keyboard", "");
		} else if (id == R.id.button5) {
			EventTrackingWrapper.sendEventFunctionality("perkusja", "");
		} else if (id == R.id.button6) {
			EventTrackingWrapper.sendEventFunctionality("pianino", "");
		} else if (id == R.id.button7) {
			EventTrackingWrapper.sendEventFunctionality("spiew", "");
		} else if (id == R.id.button8) {
			EventTrackingWrapper.sendEventFunctionality("tanczy", "");
		} else if (id == R.id.button9) {
			EventTrackingWrapper.sendEventFunctionality("info", "");
		} else if (id == R.id.button10) {
			EventTrackingWrapper.sendEventFunctionality("closeAnim", "");
		} else if (id == R.id.button11) {
			EventTrackingWrapper.sendEventFunctionality("puzzle", "");
		}
	}

	@Override
	public void updateButtonsVisibilty(final MenuType menuType) {
		switch (menuType) {
		case CLOSE_ONLY:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					button1.setVisibility(View.GONE);
					button2.setVisibility(View.GONE);
					button3.setVisibility(View.GONE);
					button4.setVisibility(View.GONE);
					button5.setVisibility(View.GONE);
					button6.setVisibility(View.GONE);
					button7.setVisibility(View.GONE);
					button8.setVisibility(View.GONE);
					button9.setVisibility(View.GONE);
					button11.setVisibility(View.GONE);
					buttonAd.setVisibility(View.GONE);
					button10.setVisibility(View.VISIBLE);
				}
			});
			break;
		case FULL:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					button1.setVisibility(View.VISIBLE);
					button2.setVisibility(View.VISIBLE);
					button3.setVisibility(View.VISIBLE);
					button4.setVisibility(View.VISIBLE);
					button5.setVisibility(View.VISIBLE);
					button6.setVisibility(View.VISIBLE);
					button7.setVisibility(View.VISIBLE);
					button8.setVisibility(View.VISIBLE);
					button9.setVisibility(View.VISIBLE);
					button11.setVisibility(View.VISIBLE);
					buttonAd.setVisibility(View.VISIBLE);
					button10.setVisibility(View.GONE);

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button10.getLayoutParams();
					params.setMargins(0, 120, 20, 0);
					button10.setLayoutParams(params);

					bannerContainer.setVisibility(View.GONE);
				}
			});
			break;
		}
	}

	private void showAplicationInstructions() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled by back or outside taps, so only the neutral button
		// closes it. The instructions string is parsed as HTML.
		builder.setMessage(Html.fromHtml(getString(R.string.getInstructions))).setCancelable(false)
		        .setNeutralButton("Understood", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void fireActivatePremium() {
		// Once set, every cap in the cap dialog becomes selectable.
		mIsPremium = true;
	}

	/**
	 * The view's lifecycle follows the activity's: resume here, pause and destroy below.
	 */
	public void onResume() {
		super.onResume();
		talkingFlaffy.resume();
	}

	public void onPause() {
		super.onPause();
		talkingFlaffy.pause();
	}

	/**
	 * The view first gets the chance to handle back. If it declines, the first press shows a toast
	 * and arms the flag for 2000 ms. A second press within that window finishes the activity;
	 * after it, the flag resets and the count starts again.
	 */
	public void onBackPressed() {
		EventTrackingWrapper.sendEventFunctionality("FlaffysActivity-exit", "");
		if (!talkingFlaffy.onBackPressed()) {
			if (doubleBackToExitPressedOnce) {
				finish();
			} else {
				doubleBackToExitPressedOnce = true;
				Toast.makeText(this, getString(R.string.double_on_exit), Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						doubleBackToExitPressedOnce = false;
					}
				}, 2000);
			}
		}
	}

	public void onDestroy() {
		super.onDestroy();
		talkingFlaffy.destroy();
	}

	@Override
	public void setActivityOrientation(int orientationLandscape, int orientationPortrait) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void finishPuzzle() {

	}
}
