/*
 * Robolectric tests of the picture puzzle that reach into PuzzleView's piece and cell lists to
 * check the result of real touches and button clicks. Each test first calls openPuzzle, which
 * prepares frames, builds the activity and returns its view. drag takes a cell's private rect by
 * reflection and presses at its centre, then releases at the centre of another cell. number, also
 * by reflection, reads which piece sits in a slot. The tests cover solving the picture, moving
 * between pictures, screen orientation, levels, showing the picture and reset.
 */
package com.jalbeza.app.fluffy.views;

import static com.jalbeza.app.fluffy.views.PlayScreenTest.click;
import static com.jalbeza.app.fluffy.views.PlayScreenTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalbeza.app.fluffy.AppTest;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.activities.PuzzleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The picture puzzle, PuzzleActivity with PuzzleView. */
public class PuzzleTest extends AppTest {

	/**
	 * Holds the activity that every click and lookup goes through. After recreate() the old
	 * PuzzleView is gone, so puzzleView() must be called again, as the orientation test does.
	 */
	private ActivityController<PuzzleActivity> controller;

	private PuzzleView openPuzzle() {
		// prepareFrames from AppTest runs before the activity is built and taken through its
		// lifecycle by setup().
		prepareFrames();
		controller = Robolectric.buildActivity(PuzzleActivity.class).setup();
		return puzzleView();
	}

	private PuzzleView puzzleView() {
		return controller.get().findViewById(R.id.puzzleView);
	}

	private static int number(PuzzleView view, int slot) {
		// A slot counts as solved when the private number of the piece in it equals the slot
		// index.
		return ReflectionHelpers.getField(view.puzzles.get(slot), "number");
	}

	/** Presses on one cell and releases on another. */
	private static void drag(PuzzleView view, int from, int to) {
		// Touching the centre of each cell's own rect puts the press and the release inside the
		// two cells whatever size the view was laid out to.
		Rect a = ReflectionHelpers.getField(view.destinations.get(from), "rect");
		Rect b = ReflectionHelpers.getField(view.destinations.get(to), "rect");
		touch(view, MotionEvent.ACTION_DOWN, a.centerX(), a.centerY());
		touch(view, MotionEvent.ACTION_UP, b.centerX(), b.centerY());
	}

	@Test
	public void swappingPiecesSolvesThePictureThenNextPictureBlinks() {
		PuzzleView view = openPuzzle();
		// Six pieces is the default level, the same count the reset check at the end of
		// levelsShowAndResetWork expects.
		assertEquals(6, view.puzzles.size());
		Object first = view.puzzles.get(0);
		Object second = view.puzzles.get(1);
		// Dragging cell 0 onto cell 1 swaps the two piece objects themselves, as the assertSame
		// checks show.
		drag(view, 0, 1);
		assertSame(first, view.puzzles.get(1));
		assertSame(second, view.puzzles.get(0));

		// Selection sort by dragging: slots before slot already hold their own pieces, so the
		// search for the piece numbered slot starts at slot + 1. The loop condition is read again
		// after each drag, so the search stops once the slot is right. For example, if slot 0
		// holds piece 2 and slot 3 holds piece 0, drag(3, 0) swaps them and the loop moves on.
		// This relies on the numbers being 0 to size - 1, each once.
		for (int slot = 0; slot < view.puzzles.size(); slot++) {
			for (int other = slot + 1; number(view, slot) != slot; other++) {
				if (number(view, other) == slot) {
					drag(view, other, slot);
				}
			}
		}
		// Solving sets finished, shows the next button and gives it an animation, which is the
		// blink.
		assertTrue(view.finished);
		View next = controller.get().findViewById(R.id.buttonPuzzleNextAlterFinish);
		assertEquals(View.VISIBLE, next.getVisibility());
		assertNotNull(next.getAnimation());

		// Next moves to frame 1, hides the button again and clears finished.
		click(controller.get(), R.id.buttonPuzzleNextAlterFinish);
		assertEquals(1, view.currentFrame);
		assertEquals(View.GONE, next.getVisibility());
		assertFalse(view.finished);
	}

	@Test
	public void prevAndNextWrapAndTheLastPictureStaysInLandscape() {
		PuzzleView view = openPuzzle();
		// Prev from frame 0 wraps to frame 7, the last picture, and that picture requests
		// landscape.
		click(controller.get(), R.id.buttonPuzzlePrev);
		assertEquals(7, view.currentFrame);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());

		// The rotation is simulated by adding the land qualifier and recreating the activity.
		// currentFrame survives the recreation.
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		view = puzzleView();
		assertEquals(7, view.currentFrame);

		// Next from frame 7 wraps to frame 0, which asks for portrait again.
		click(controller.get(), R.id.buttonPuzzleNext);
		assertEquals(0, view.currentFrame);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
	}

	@Test
	public void levelsShowAndResetWork() {
		PuzzleView view = openPuzzle();
		// The level index is the item clicked in the settings dialog: item 0 gives 6 pieces, 1
		// gives 15 and 2 gives 24. The loop counts down, so it ends on the 6-piece level that
		// reset is checked against.
		int[] pieces = { 6, 15, 24 };
		for (int level = 2; level >= 0; level--) {
			click(controller.get(), R.id.buttonPuzzleSettings);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(level);
			assertEquals(pieces[level], view.puzzles.size());
		}

		click(controller.get(), R.id.buttonPuzzleShowPicture);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ImageView picture = dialog.findViewById(R.id.puzzleImageView);
		assertSame(view.getBitmapPuzzle(), ((BitmapDrawable) picture.getDrawable()).getBitmap());
		dialog.findViewById(R.id.buttonDialogPuzzleOK).performClick();
		// idle, from AppTest, lets the dismiss run before isShowing is checked.
		idle(10);
		assertFalse(dialog.isShowing());

		Object piece = view.puzzles.get(0);
		// Reset acts on ACTION_DOWN, not on a click. It builds new piece objects at the current
		// level's count of 6.
		touch(controller.get().findViewById(R.id.buttonPuzzleReset), MotionEvent.ACTION_DOWN, 1, 1);
		assertNotSame(piece, view.puzzles.get(0));
		assertEquals(6, view.puzzles.size());
	}
}
