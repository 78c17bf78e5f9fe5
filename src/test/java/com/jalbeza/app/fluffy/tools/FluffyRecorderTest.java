/*
 * Feeds a fixed series of recorder states straight into changeRecorderState and records which
 * listener callbacks fire, and in what order.
 */
package com.jalbeza.app.fluffy.tools;

import static org.junit.Assert.assertEquals;

import com.camocode.android.common.soundfx.MediaUtil.RECORDING_STATE;
import com.jalbeza.app.fluffy.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** How FluffyRecorder reads the recorder's reports. */
public class FluffyRecorderTest extends AppTest {

	@Test
	public void reportsOutOfOrderAreIgnoredAndADroppedSoundIsTooShort() {
		List<String> heard = new ArrayList<>();
		FluffyRecorder recorder = new FluffyRecorder(new FluffyRecorderListener() {
			public void recordStarted() { heard.add("recordStarted"); }
			public void recordComplete() { heard.add("recordComplete"); }
			public void newSoundLoaded() { heard.add("newSoundLoaded"); }
			public void playComplete() { heard.add("playComplete"); }
			public void tooShort() { heard.add("tooShort"); }
		});
		// Eight reports in an order that mixes the usual sequence. Only three callbacks are
		// expected, so five reports must produce none, and recordComplete, newSoundLoaded and
		// playComplete must never fire.
		RECORDING_STATE[] reports = { RECORDING_STATE.STATE_RECORDING, RECORDING_STATE.STATE_INIT,
				RECORDING_STATE.STATE_RECORDING, RECORDING_STATE.STATE_INIT, RECORDING_STATE.STATE_WRITING,
				RECORDING_STATE.STATE_RECORDING, RECORDING_STATE.STATE_WRITING, RECORDING_STATE.STATE_RESET };
		for (RECORDING_STATE report : reports) {
			recorder.changeRecorderState(report);
		}
		assertEquals(List.of("tooShort", "recordStarted", "tooShort"), heard);
	}
}
