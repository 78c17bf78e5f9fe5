/*
 * Tests the play screen at 23:00, set through the default time zone. The idle animation becomes a
 * looping sleep scene, and the cap and food buttons play their night animations. With a Polish
 * locale the cap's clip comes from sound-pl, while a German locale falls back to the default sound
 * directory.
 */
package com.jalbeza.app.fluffy.views;

import static com.jalbeza.app.fluffy.views.PlayScreenTest.click;
import static com.jalbeza.app.fluffy.views.PlayScreenTest.play;
import static com.jalbeza.app.fluffy.views.PlayScreenTest.played;
import static com.jalbeza.app.fluffy.views.PlayScreenTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.jalbeza.app.fluffy.AppTest;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.activities.FlaffysActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** From 22:00 to 6:00 the pet sleeps; and clips in the phone's language. */
public class NightTest extends AppTest {

	@Test
	public void atNightItSleepsAndCapAndFoodPlayTheirNightScenes() {
		// The hour is set before play, so the screen sees night when it opens.
		setHour(23);
		FlaffysActivity activity = play(false);
		TalkingFlaffyView view = view(activity);
		assertEquals(6, view.currentAnimation);
		assertTrue(played("sound/dzwiek6.mp3"));
		assertTrue(view.mPlayer.isLooping());
		assertColor(Color.parseColor("#1A237E"), draw(view).getPixel(5, 5));

		click(activity, R.id.button1);
		assertEquals(18, view.currentAnimation);
		assertTrue(played("sound/dzwiek11.mp3"));
		assertColor(Color.parseColor("#311B92"), draw(view).getPixel(5, 5));
		// 400 ms of looper time outlasts the 300 ms clips set up in AppTest, so the cap scene ends
		// and the sleep animation returns.
		idle(400);
		assertEquals(6, view.currentAnimation);

		click(activity, R.id.button2);
		assertEquals(115, view.currentAnimation);
		// The food scene at night plays one of two clips, so either is accepted.
		assertTrue(played("sound/dzwiek12.mp3") || played("sound/dzwiek13.mp3"));
	}

	@Test
	@Config(qualifiers = "pl")
	public void clipsComeInThePhonesLanguageWhereThereIsOne() {
		setHour(23);
		FlaffysActivity activity = play(false);
		click(activity, R.id.button1);
		assertTrue(played("sound-pl/dzwiek11.mp3"));
		// The sleep clip is still expected from the default directory even with the Polish locale.
		assertTrue(played("sound/dzwiek6.mp3"));
	}

	@Test
	@Config(qualifiers = "de")
	public void otherLanguagesPlayTheDefaultClips() {
		setHour(23);
		click(play(false), R.id.button1);
		assertTrue(played("sound/dzwiek11.mp3"));
	}
}
