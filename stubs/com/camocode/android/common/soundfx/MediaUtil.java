package com.camocode.android.common.soundfx;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Working replacement for the common library's recorder states and the order in which they may
 * follow each other.
 */
public class MediaUtil {

	public enum RECORDING_STATE {
		/** Not reacting to sound. */
		STATE_PAUSED,
		/** Listening for a sound. */
		STATE_INIT,
		/** A sound is being recorded. */
		STATE_RECORDING,
		/** The recording is being written to its file. */
		STATE_WRITING,
		/** The file is written and ready to play. */
		STATE_PLAYING,
		/** Writing failed and the recording was dropped. */
		STATE_RESET
	}

	private static final Map<RECORDING_STATE, EnumSet<RECORDING_STATE>> NEXT = new EnumMap<>(RECORDING_STATE.class);

	static {
		NEXT.put(RECORDING_STATE.STATE_PAUSED, EnumSet.of(RECORDING_STATE.STATE_INIT));
		NEXT.put(RECORDING_STATE.STATE_INIT, EnumSet.of(RECORDING_STATE.STATE_RECORDING, RECORDING_STATE.STATE_PAUSED));
		NEXT.put(RECORDING_STATE.STATE_RECORDING, EnumSet.of(RECORDING_STATE.STATE_INIT,
				RECORDING_STATE.STATE_WRITING, RECORDING_STATE.STATE_PAUSED));
		NEXT.put(RECORDING_STATE.STATE_WRITING, EnumSet.of(RECORDING_STATE.STATE_PLAYING,
				RECORDING_STATE.STATE_RESET, RECORDING_STATE.STATE_PAUSED));
		NEXT.put(RECORDING_STATE.STATE_PLAYING, EnumSet.of(RECORDING_STATE.STATE_INIT, RECORDING_STATE.STATE_PAUSED));
		NEXT.put(RECORDING_STATE.STATE_RESET, EnumSet.of(RECORDING_STATE.STATE_INIT, RECORDING_STATE.STATE_PAUSED));
	}

	private MediaUtil() {}

	/** Whether next may follow last. */
	public static boolean contains(RECORDING_STATE last, RECORDING_STATE next) {
		return NEXT.get(last).contains(next);
	}
}
