package com.camocode.android.common.soundfx;

/**
 * Working replacement for the common library's voice recorder: listens, records a sound between
 * silences, and plays it back faster and higher.
 */
public interface RecorderUtil {

	interface CallbackRecorder {
		void changeRecorderState(MediaUtil.RECORDING_STATE recordingState);

		void recordComplete();

		void playComplete();

		void newSoundLoaded();

		void recordStarted();

		void tooShort();

		void playCancel();
	}

	/** Starts listening on the recorder's own thread and returns. */
	void initRecorder(CallbackRecorder callback, long silenceMs, long maxMs, String path);

	void pause();

	void resume();

	void cancel();

	void loadNewSound();

	void playRecord(float rate, float leftVolume, float rightVolume);
}
