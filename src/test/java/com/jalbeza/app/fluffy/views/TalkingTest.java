/*
 * Robolectric tests of the talking scene. A tap on the head starts listening, hear(loud(ms)) feeds
 * a sound of the given length, and each test then waits on view.currentAnimation to follow the
 * scene sequence. A ShadowAudioTrack listener records the sample rate and byte count of what
 * reaches the speaker, so the playback can be checked against the recorded file.
 */
package com.jalbeza.app.fluffy.views;

import static com.jalbeza.app.fluffy.views.PlayScreenTest.play;
import static com.jalbeza.app.fluffy.views.PlayScreenTest.played;
import static com.jalbeza.app.fluffy.views.PlayScreenTest.touch;
import static com.jalbeza.app.fluffy.views.PlayScreenTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;

import com.jalbeza.app.fluffy.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Talking: the pet listens, says back what it heard in a higher voice, then its own clip. */
public class TalkingTest extends AppTest {

	/**
	 * The file the recording is written to. Its size is checked after a good sound, and its
	 * absence after a sound that is too short.
	 */
	private final File record = new File(Environment.getExternalStorageDirectory(), "Fluffy/fluffyRecord.wav");
	private final List<Integer> playedRates = new ArrayList<>();
	/**
	 * A one-element array, so the lambda in listenToSpeaker can add to a count that is held in a
	 * final field.
	 */
	private final int[] playedBytes = new int[1];

	private void tapHead(TalkingFlaffyView view) {
		// A tap at the horizontal centre, a quarter of the way down, is the one these tests treat
		// as the head.
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 4f);
		touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 4f);
	}

	private void listenToSpeaker() {
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			playedRates.add(format.getSampleRate());
			playedBytes[0] += data.length;
		});
	}

	private static boolean playedOneOf(int from, int to) {
		// Both ends of the range are included, so (1, 4) checks clips dzwiek1 to dzwiek4.
		for (int clip = from; clip <= to; clip++) {
			if (played("sound/dzwiek" + clip + ".mp3")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void byDayItRepeatsWhatItHeardHigherThenItsClipThenIdles() {
		listenToSpeaker();
		TalkingFlaffyView view = view(play(false));
		tapHead(view);
		// Scene 2 is the daytime listening scene. The pixel wait gives it up to 3000 ms to appear
		// on screen.
		assertEquals(2, view.currentAnimation);
		waitFor(() -> near(Color.parseColor("#FF7043"), draw(view).getPixel(160, 130)), 3000);

		hear(loud(600));
		waitFor(() -> view.currentAnimation == 98, 20000);
		// The file holds a 44-byte header plus at least 0.6 s at 44100 samples a second, two bytes
		// each: 44 + 52920 = 52964 bytes.
		assertTrue(record.length() >= 44 + 2 * 44100 * 6 / 10);
		// One playback at 66150 = 44100 × 1.5, the higher voice. Its byte count equals the file
		// minus its header, so the whole recording is played.
		assertEquals(List.of(66150), playedRates);
		assertEquals(record.length() - 44, playedBytes[0]);

		idle(500);
		// After the playback, scene 3 plays one of clips 1 to 4 and then returns to scene 0.
		assertEquals(3, view.currentAnimation);
		assertTrue(playedOneOf(1, 4));
		waitFor(() -> view.currentAnimation == 0, 5000);
	}

	@Test
	public void aSoundTooShortGoesBackToListening() {
		TalkingFlaffyView view = view(play(false));
		tapHead(view);
		// 50 ms is below the minimum length. The recorder logs tooShort, stays in scene 2 and
		// writes no file, and the next 600 ms sound still works.
		hear(loud(50));
		waitFor(() -> logged("SoundRecorder: tooShort()"), 10000);
		assertEquals(2, view.currentAnimation);
		assertFalse(record.exists());

		hear(loud(600));
		waitFor(() -> view.currentAnimation == 98, 20000);
	}

	@Test
	public void atNightItListensFromSceneSevenAndGoesBackToSleep() {
		// At 2 o'clock the sequence is 6, 7, 99, 8 and back to 6, with clips 7 to 10, instead of
		// the daytime 0, 2, 98, 3.
		setHour(2);
		listenToSpeaker();
		TalkingFlaffyView view = view(play(false));
		assertEquals(6, view.currentAnimation);
		tapHead(view);
		assertEquals(7, view.currentAnimation);

		hear(loud(600));
		waitFor(() -> view.currentAnimation == 99, 20000);
		assertEquals(List.of(66150), playedRates);
		idle(500);
		assertEquals(8, view.currentAnimation);
		assertTrue(playedOneOf(7, 10));
		waitFor(() -> view.currentAnimation == 6, 5000);
	}
}
