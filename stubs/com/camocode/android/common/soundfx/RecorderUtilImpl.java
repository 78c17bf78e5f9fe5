package com.camocode.android.common.soundfx;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Working replacement for the common library's recorder, on android.media. Its own thread reads
 * the microphone (16-bit PCM, mono): a level above THRESHOLD starts a recording, silenceMs of
 * quiet or maxMs of sound ends it. A sound shorter than MIN_SOUND_MS is dropped and listening
 * goes on; a longer one is written to path as a WAV file. Callbacks arrive on the main thread.
 */
public class RecorderUtilImpl implements RecorderUtil, Runnable {

	static final int SAMPLE_RATE = 44100;
	static final int THRESHOLD = 2000;
	static final int MIN_SOUND_MS = 200;
	private static final int WAV_HEADER = 44;
	private static final String TAG = "RecorderUtil";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Object lock = new Object();
	private CallbackRecorder callback;
	private int silenceSamples;
	private int maxSamples;
	private String path;
	private boolean paused;
	private boolean cancelled;
	private MediaUtil.RECORDING_STATE state = MediaUtil.RECORDING_STATE.STATE_PAUSED;
	private byte[] sound;

	@Override
	public void initRecorder(CallbackRecorder callback, long silenceMs, long maxMs, String path) {
		this.callback = callback;
		this.silenceSamples = (int) (silenceMs * SAMPLE_RATE / 1000);
		this.maxSamples = (int) (maxMs * SAMPLE_RATE / 1000);
		this.path = path;
		new Thread(this, TAG).start();
	}

	@Override
	public void run() {
		int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 4096);
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size);
		short[] buffer = new short[1024];
		short[] recording = new short[maxSamples + buffer.length];
		int recorded = 0;
		int quiet = 0;
		record.startRecording();
		try {
			synchronized (lock) {
				if (!paused) {
					setState(MediaUtil.RECORDING_STATE.STATE_INIT);
				}
			}
			while (true) {
				synchronized (lock) {
					while (paused && !cancelled) {
						lock.wait();
					}
					if (cancelled) {
						break;
					}
				}
				int read = record.read(buffer, 0, buffer.length);
				synchronized (lock) {
					if (paused || cancelled || read <= 0) {
						continue;
					}
					boolean loud = peak(buffer, read) > THRESHOLD;
					if (state == MediaUtil.RECORDING_STATE.STATE_INIT && loud) {
						recorded = 0;
						quiet = 0;
						setState(MediaUtil.RECORDING_STATE.STATE_RECORDING);
					}
					if (state == MediaUtil.RECORDING_STATE.STATE_RECORDING) {
						System.arraycopy(buffer, 0, recording, recorded, read);
						recorded += read;
						quiet = loud ? 0 : quiet + read;
						if (quiet >= silenceSamples || recorded >= maxSamples) {
							finishRecording(recording, recorded - quiet);
						}
					}
				}
			}
		} catch (InterruptedException e) {
			Log.w(TAG, "Recorder interrupted", e);
		} finally {
			record.stop();
			record.release();
		}
	}

	private static int peak(short[] buffer, int length) {
		int peak = 0;
		for (int i = 0; i < length; i++) {
			peak = Math.max(peak, Math.abs(buffer[i]));
		}
		return peak;
	}

	private void finishRecording(short[] recording, int length) {
		if (length < MIN_SOUND_MS * SAMPLE_RATE / 1000) {
			setState(MediaUtil.RECORDING_STATE.STATE_INIT);
			return;
		}
		setState(MediaUtil.RECORDING_STATE.STATE_WRITING);
		ByteBuffer wav = ByteBuffer.allocate(WAV_HEADER + length * 2).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + length * 2).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
				.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(length * 2);
		wav.asShortBuffer().put(recording, 0, length);
		try (OutputStream out = new FileOutputStream(path)) {
			out.write(wav.array());
			setState(MediaUtil.RECORDING_STATE.STATE_PLAYING);
		} catch (IOException e) {
			Log.e(TAG, "Failed to write " + path, e);
			setState(MediaUtil.RECORDING_STATE.STATE_RESET);
		}
	}

	/** Reports a new state to the callback on the main thread; called with lock held. */
	private void setState(final MediaUtil.RECORDING_STATE newState) {
		if (state == newState) {
			return;
		}
		state = newState;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.changeRecorderState(newState);
			}
		});
	}

	@Override
	public void pause() {
		synchronized (lock) {
			paused = true;
			setState(MediaUtil.RECORDING_STATE.STATE_PAUSED);
		}
	}

	@Override
	public void resume() {
		synchronized (lock) {
			paused = false;
			if (state != MediaUtil.RECORDING_STATE.STATE_RECORDING) {
				setState(MediaUtil.RECORDING_STATE.STATE_INIT);
			}
			lock.notifyAll();
		}
	}

	@Override
	public void cancel() {
		synchronized (lock) {
			cancelled = true;
			lock.notifyAll();
		}
	}

	/** Reads the WAV file back and reports newSoundLoaded. */
	@Override
	public void loadNewSound() {
		File file = new File(path);
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			byte[] bytes = new byte[(int) file.length()];
			in.readFully(bytes);
			sound = Arrays.copyOfRange(bytes, WAV_HEADER, bytes.length);
		} catch (IOException e) {
			Log.e(TAG, "Failed to read " + path, e);
			synchronized (lock) {
				setState(MediaUtil.RECORDING_STATE.STATE_RESET);
			}
			return;
		}
		callback.newSoundLoaded();
	}

	/** Plays the loaded sound at rate times its sample rate, so faster and higher, then reports playComplete. */
	@Override
	public void playRecord(final float rate, final float leftVolume, final float rightVolume) {
		final byte[] samples = sound;
		if (samples == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int sampleRate = (int) (SAMPLE_RATE * rate);
				int size = Math.max(AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT), 4096);
				AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
				track.setStereoVolume(leftVolume, rightVolume);
				long start = System.currentTimeMillis();
				track.play();
				track.write(samples, 0, samples.length);
				long left = samples.length * 500L / sampleRate - (System.currentTimeMillis() - start);
				try {
					if (left > 0) {
						Thread.sleep(left);
					}
				} catch (InterruptedException e) {
					Log.w(TAG, "Playback interrupted", e);
				}
				track.stop();
				track.release();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.playComplete();
					}
				});
			}
		}, TAG + "-play").start();
	}
}
