/*
 * Tests how SplashActivity prepares animation frames under gfx in external storage. With write
 * permission it writes one non-empty file per distinct frame path, then opens MenuActivity. A
 * second start leaves prepared files untouched, while removing a stored preference makes the next
 * start rewrite frames and delete other files. With read access alone it asks for write, and after
 * a denial it toasts and stays open.
 */
package com.jalbeza.app.fluffy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.jalbeza.app.fluffy.AppTest;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.res.AnimationData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class SplashActivityTest extends AppTest {

	/**
	 * The directory the splash writes frames into; every check on files looks under it.
	 */
	private final File gfx = new File(Environment.getExternalStorageDirectory(), "gfx");

	@Test
	public void grantedPreparesEveryFrameThenOpensTheMenu() {
		grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TextView progress = splash.findViewById(R.id.progressBarText);
		// Waiting for MenuActivity first means preparation has finished before the progress text
		// and files are checked.
		assertEquals(MenuActivity.class.getName(), nextStarted(120000).getComponent().getClassName());

		int total = AnimationData.fluffyAnims.size();
		assertEquals(app().getString(R.string.preapring_resources) + " " + total + "/" + total, progress.getText().toString());
		Set<String> frames = new HashSet<>();
		for (AnimationData.FluffyAnim anim : AnimationData.fluffyAnims) {
			// Animations that share a dir alias reuse the same files, so the set collects distinct
			// paths and a duplicate counts only once.
			String dir = anim.getDirAlias() != null ? anim.getDirAlias() : anim.getDir();
			frames.add(dir + "/" + anim.getFileName());
			assertEquals(true, new File(gfx, dir + "/" + anim.getFileName()).length() > 0);
		}
		// The tree must hold exactly one file beyond the distinct frame paths, so preparation
		// writes no extra or duplicate frames.
		assertEquals(frames.size(), countFiles(gfx) - 1);
	}

	@Test
	public void aSecondStartSkipsPreparedFramesAndAnotherKeyClearsThem() {
		prepareFrames();
		File frame = new File(gfx, "anim1/1.jpg");
		File stale = new File(gfx, "anim1/stale.jpg");
		// An old timestamp marks the frame so that any rewrite would change it. The stale file is
		// one that preparation never wrote.
		frame.setLastModified(1000);
		writeEmpty(stale);

		prepareFrames();
		// The timestamp is unchanged, so the second start skipped a frame that was already
		// prepared.
		assertEquals(1000, frame.lastModified());

		// With this preference removed, the next start rewrites the frame and deletes the stale
		// file, which the two checks below confirm.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().remove("fluffy_encrypt_key").commit();
		prepareFrames();
		assertNotEquals(1000, frame.lastModified());
		assertEquals(false, stale.exists());
	}

	@Test
	public void readAccessAloneAsksForWriteAndDeniedStaysSayingSo() {
		grant(Manifest.permission.READ_EXTERNAL_STORAGE);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
		// The denial is fed in directly, since nothing answers the permission prompt under
		// Robolectric.
		splash.onRequestPermissionsResult(123, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		// Five seconds of looper time lets any posted work run before the toast, the started
		// activities and the finishing state are checked.
		idle(5000);
		assertEquals("Cannot play without permission.", ShadowToast.getTextOfLatestToast());
		// Only the original permission request started an activity; the null after it shows the
		// denial started no other.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app()).getNextStartedActivity().getAction());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertEquals(false, splash.isFinishing());
	}

	/**
	 * Counts regular files through the whole tree; directories themselves add nothing.
	 */
	private static int countFiles(File dir) {
		int count = 0;
		for (File file : dir.listFiles()) {
			count += file.isDirectory() ? countFiles(file) : 1;
		}
		return count;
	}

	/**
	 * Creates an empty file; if the file already exists it is left as it is.
	 */
	private static void writeEmpty(File file) {
		try {
			file.createNewFile();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
