/*
 * Tests three screens built directly. AnimationActivity draws the frames of the directory named in
 * its extra and changes its picture over time. AdsViewActivity shows an empty list and closes on
 * its button. PaymentActivity shows the HTML text named by its resourceID extra, and a buy click
 * ends in a logged purchase error with no premium flag stored.
 */
package com.jalbeza.app.fluffy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbeza.app.fluffy.AppTest;
import com.jalbeza.app.fluffy.Const;
import com.jalbeza.app.fluffy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The animation player, the free-apps screen and the purchase screen. */
public class ScreensTest extends AppTest {

	@Test
	public void theAnimationPlayerLoopsTheFramesOfItsDirectory() {
		// The player reads frames the splash writes to storage, so they are prepared first.
		prepareFrames();
		Intent intent = new Intent(app(), AnimationActivity.class).putExtra(Const.INTENT_ANIMATION_DIR, "anim9");
		AnimationActivity player = Robolectric.buildActivity(AnimationActivity.class, intent).setup().get();
		// The player's drawing view is the first child of the first child of the content frame.
		View view = ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		Bitmap first = draw(view);
		assertColor(Color.parseColor("#90A4AE"), first.getPixel(5, 5));
		// Redraws until a picture differs from the first one, which shows the player moved to
		// another frame within three seconds.
		waitFor(() -> !draw(view).sameAs(first), 3000);
	}

	@Test
	public void theFreeAppsScreenListsNoOffersAndCloses() {
		AdsViewActivity ads = Robolectric.buildActivity(AdsViewActivity.class).setup().get();
		assertEquals(0, ((ListView) ads.findViewById(R.id.listViewFreeApps)).getAdapter().getCount());
		ads.findViewById(R.id.buttonCloseAds).performClick();
		assertTrue(ads.isFinishing());
	}

	@Test
	public void thePurchaseScreenShowsItsTextAndBuyingEndsUnpaid() {
		Intent intent = new Intent(app(), PaymentActivity.class).putExtra("resourceID", R.string.getfullversion_info);
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		// The text view holds the string rendered from HTML, so the expected text goes through the
		// same Html.fromHtml conversion.
		assertEquals(Html.fromHtml(payment.getString(R.string.getfullversion_info)).toString(),
				((TextView) payment.findViewById(R.id.textView1)).getText().toString());
		payment.findViewById(R.id.buttonBuy).performClick();
		assertTrue(ShadowLog.getLogsForTag("talkingfluffy").stream().anyMatch(log -> log.msg.startsWith("**** Error: Error purchasing")));
		// Read with a default of false, so the check passes when the flag was never stored or was
		// stored false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(payment.getString(R.string.productIdRemoveAds), false));
		payment.onBackPressed();
		assertTrue(payment.isFinishing());
	}
}
