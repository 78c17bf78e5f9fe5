/*
 * Tests FlaffysActivity and its TalkingFlaffyView at the default noon. The static helpers, which
 * NightTest also uses, open the screen after the splash with the microphone granted, send raw
 * touches, click and run the looper, and find played clips and failed purchases in the app's log.
 * The tests check animation numbers, clip names, the corner pixel colour and button visibility
 * after touches and presses. They also cover caps, the keyboard scene's purchase area, the info,
 * puzzle and ad screens, and the double back press that leaves.
 */
package com.jalbeza.app.fluffy.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;

import com.camocode.android.crosspromo.AdInterstitial;
import com.jalbeza.app.fluffy.AppTest;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.activities.FlaffysActivity;
import com.jalbeza.app.fluffy.activities.PuzzleActivity;
import com.jalbeza.app.fluffy.scenes.AfterEatScene;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The play screen, FlaffysActivity with TalkingFlaffyView, by day. */
public class PlayScreenTest extends AppTest {

	/**
	 * Corner colour of the idle animation, checked at pixel (5,5).
	 */
	static final int ANIM1 = Color.parseColor("#B3E5FC");

	/** Opens the play screen after the splash, the microphone granted. */
	static FlaffysActivity play(boolean firstRun) {
		// The play screen draws frames the splash prepares, so the splash runs first and grants
		// storage along the way.
		prepareFrames();
		grant(Manifest.permission.RECORD_AUDIO);
		// Stored before the activity is built, so the screen reads it at creation.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(app().getString(R.string.isFirstRun), firstRun).commit();
		return Robolectric.buildActivity(FlaffysActivity.class).setup().get();
	}

	static TalkingFlaffyView view(Activity activity) {
		return activity.findViewById(R.id.catDrawableView);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Goes through dispatchTouchEvent, so the view's own touch handling runs as it would for a
		// finger.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Lets work posted by the click, such as a scene change, run before the caller checks.
		idle(10);
	}

	static boolean played(String clip) {
		// The app logs each clip under one of these two prefixes, so either entry counts as
		// played.
		return logged("playSound: " + clip) || logged("playSoundWithListener: " + clip);
	}

	/** The billing stand-in ends every purchase unpaid, and BaseActivity logs that. */
	static boolean purchaseFailed() {
		return ShadowLog.getLogsForTag("talkingfluffy").stream().anyMatch(log -> log.msg.startsWith("**** Error: Error purchasing"));
	}

	@Test
	public void aDeniedMicrophoneLeavesTheButtonsUnbound() {
		prepareFrames();
		// Built without RECORD_AUDIO granted, so the screen must ask for it.
		FlaffysActivity activity = Robolectric.buildActivity(FlaffysActivity.class).setup().get();
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		activity.onRequestPermissionsResult(123, new String[] { Manifest.permission.RECORD_AUDIO }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("Cannot play without permission.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.findViewById(R.id.button3).hasOnClickListeners());
	}

	@Test
	public void idleShowsThePetAndTheFirstRunGreetsAfterOneSecond() {
		TalkingFlaffyView view = view(play(true));
		assertEquals(0, view.currentAnimation);
		assertColor(ANIM1, draw(view).getPixel(5, 5));
		// One second of looper time starts the first-run greeting. Another 400 ms outlasts the 300
		// ms clip and returns to idle.
		idle(1000);
		assertEquals(3, view.currentAnimation);
		assertTrue(played("sound/dzwiek23.mp3") || played("sound/dzwiek24.mp3") || played("sound/dzwiek25.mp3"));
		idle(400);
		assertEquals(0, view.currentAnimation);
	}

	@Test
	public void pettingLastsWhileTheLowerAreaIsHeld() {
		TalkingFlaffyView view = view(play(false));
		// At 0.6 of the height the touch falls in the lower area that starts petting; the
		// animation lasts until the matching ACTION_UP.
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() * 0.6f);
		assertEquals(4, view.currentAnimation);
		assertTrue(played("sound/dzwiek5.mp3"));
		assertColor(Color.parseColor("#F8BBD0"), draw(view).getPixel(5, 5));
		touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() * 0.6f);
		assertEquals(0, view.currentAnimation);
	}

	@Test
	public void foodPlaysEatingThenTheAfterEatingScene() {
		FlaffysActivity activity = play(false);
		TalkingFlaffyView view = view(activity);
		click(activity, R.id.button2);
		assertEquals(5, view.currentAnimation);
		assertColor(Color.parseColor("#DCEDC8"), draw(view).getPixel(5, 5));
		// Waits in real time up to 15 seconds. The draw in the condition redraws the view on every
		// check before the scene's type is tested.
		waitFor(() -> draw(view) != null && view.baseScene instanceof AfterEatScene, 15000);
		assertTrue(played("sound/dzwiek15.mp3"));
		assertColor(Color.parseColor("#C8E6C9"), draw(view).getPixel(5, 5));
		idle(400);
		assertEquals(0, view.currentAnimation);
	}

	@Test
	public void aFreeCapIsWornAndRememberedAndAPaidOneEndsUnpaid() {
		FlaffysActivity activity = play(false);
		click(activity, R.id.button1);
		// The cap dialog lists 13 items. Item 1 is taken and stored, while item 5 ends in a failed
		// purchase.
		assertEquals(13, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("cap1.png", PreferenceManager.getDefaultSharedPreferences(app()).getString("cap", null));
		// Pixel (160,115) is where the worn cap's colour must appear.
		assertColor(Color.parseColor("#E53935"), draw(view(activity)).getPixel(160, 115));

		click(activity, R.id.button1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		// The stored cap is unchanged, so an unpaid choice keeps the earlier cap.
		assertEquals("cap1.png", PreferenceManager.getDefaultSharedPreferences(app()).getString("cap", null));
		assertTrue(purchaseFailed());

		// A new activity must restore the remembered cap from preferences into its scene.
		TalkingFlaffyView next = view(Robolectric.buildActivity(FlaffysActivity.class).setup().get());
		assertNotNull(next.baseScene.getCapActor());
	}

	@Test
	public void theKeyboardScenesPurchaseAreaStartsThePurchaseOnlyInThatScene() {
		FlaffysActivity activity = play(false);
		TalkingFlaffyView view = view(activity);
		float y = view.getHeight() * 0.6f;
		// A touch at x=20 in the idle scene must not start a purchase; the same touch after
		// button4 opens the keyboard scene must.
		touch(view, MotionEvent.ACTION_DOWN, 20, y);
		touch(view, MotionEvent.ACTION_UP, 20, y);
		assertFalse(purchaseFailed());

		click(activity, R.id.button4);
		assertEquals(10, view.currentAnimation);
		touch(view, MotionEvent.ACTION_DOWN, 20, y);
		touch(view, MotionEvent.ACTION_UP, 20, y);
		assertTrue(purchaseFailed());
		// Read with a default of false, so the check fails only if the flag was stored true.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(app().getString(R.string.productIdRemoveAds), false));
	}

	@Test
	public void musicButtonsPlayTheirSceneWithABannerAndCloseReturnsToIdle() {
		FlaffysActivity activity = play(false);
		TalkingFlaffyView view = view(activity);
		// Buttons pair by index with animations 9 to 14, clips dzwiek16 to dzwiek21 and these
		// colours; for example i=2 is button5, animation 11, clip dzwiek18 and #ECEFF1.
		int[] buttons = { R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8 };
		String[] colours = { "#90A4AE", "#AED581", "#ECEFF1", "#FFCC80", "#FFAB91", "#80CBC4" };
		for (int i = 0; i < buttons.length; i++) {
			click(activity, buttons[i]);
			assertEquals(9 + i, view.currentAnimation);
			assertTrue(played("sound/dzwiek" + (16 + i) + ".mp3"));
			assertColor(Color.parseColor(colours[i]), draw(view).getPixel(5, 5));
			// Of the six, only the button5 scene hides the banner.
			assertEquals(buttons[i] == R.id.button5 ? View.GONE : View.VISIBLE, activity.findViewById(R.id.bannerContainer).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.button1).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.button10).getVisibility());

			// The close button returns to idle, shows button1 again, and hides itself and the
			// banner, so each round starts from the same state.
			click(activity, R.id.button10);
			assertEquals(0, view.currentAnimation);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.button1).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.button10).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.bannerContainer).getVisibility());
		}
	}

	@Test
	public void infoPuzzleAndTheAdButtonOpenTheirScreens() {
		FlaffysActivity activity = play(false);
		click(activity, R.id.button9);
		assertEquals(Html.fromHtml(activity.getString(R.string.getInstructions)).toString(),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		click(activity, R.id.button11);
		assertEquals(PuzzleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		click(activity, R.id.buttonAd);
		// Gives the ad screen's start 200 ms of looper time before the started intent is read.
		idle(200);
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdInterstitial.class.getName(), ad.getComponent().getClassName());
		AdInterstitial interstitial = open(ad);
		((android.view.ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Clicking the interstitial's content must start an ACTION_VIEW link to the app page
		// asserted below.
		Intent store = shadowOf(interstitial).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.jalbeza.app.talkingfriends", store.getDataString());
		interstitial.onBackPressed();
		assertTrue(interstitial.isFinishing());
	}

	@Test
	public void backLeavesASceneThenLeavesOnASecondPressWithinTwoSeconds() {
		FlaffysActivity activity = play(false);
		click(activity, R.id.button3);
		// While a scene plays, back only returns to idle instead of counting toward leaving.
		activity.onBackPressed();
		idle(10);
		assertEquals(0, view(activity).currentAnimation);
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.double_on_exit), ShadowToast.getTextOfLatestToast());
		// 2.1 seconds is past the two-second window, so the next press counts as a first press
		// again and only shows a second toast, making two in all.
		idle(2100);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		// This press follows the previous one within the window, so the activity finishes.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
