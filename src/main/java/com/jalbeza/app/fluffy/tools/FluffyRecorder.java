/*
 * Records a voice clip and plays it back, forwarding progress events to a FluffyRecorderListener.
 * run() must be called first. It creates a "Fluffy" folder on external storage and starts a
 * RecorderUtilImpl that writes fluffyRecord.wav, using the silence and timeout limits from Const.
 * That recorder reports state changes to changeRecorderState, which ignores any transition
 * MediaUtil does not allow and maps the rest to callbacks. A switch to playing asks the recorder
 * to load the new sound, and newSoundLoaded then plays it. pause, resume and cancel do nothing
 * before run() or after cancel().
 */
package com.jalbeza.app.fluffy.tools;

import android.os.Environment;
import android.util.Log;

import com.camocode.android.common.soundfx.MediaUtil;
import com.camocode.android.common.soundfx.RecorderUtil;
import com.camocode.android.common.soundfx.RecorderUtilImpl;
import com.jalbeza.app.fluffy.Const;

import java.io.File;

public class FluffyRecorder implements RecorderUtil.CallbackRecorder, Const, Runnable {

	RecorderUtil recorderUtil = null;
	/**
	 * Starts as paused; only changes accepted by canChangeRecordingState update it.
	 */
	MediaUtil.RECORDING_STATE lastRecordingState = MediaUtil.RECORDING_STATE.STATE_PAUSED;
	FluffyRecorderListener fluffyRecorderListener;
	
	public FluffyRecorder(FluffyRecorderListener fluffyRecorderListener) {
		this.fluffyRecorderListener = fluffyRecorderListener;
	}

	//implementation of CallbackRecorder
	@Override
	public void changeRecorderState(MediaUtil.RECORDING_STATE recordingState) {
		Log.i("talkingfluffy", "SoundRecorder changeRecorderState");

		// A rejected change leaves lastRecordingState untouched, so the next change is checked
		// against the same earlier state.
		if(!canChangeRecordingState(recordingState)){
			Log.i("talkingfluffy", "not contains, return");
		} else {
			Log.i("talkingfluffy", "contains, continue to switch");

			switch (recordingState) {
			case STATE_INIT:
				// Returning to init straight from recording means the clip ended early, which is
				// reported as too short.
				if(lastRecordingState.equals(MediaUtil.RECORDING_STATE.STATE_RECORDING)){
					tooShort();
				}

				break;

			case STATE_WRITING:
				recordStarted();
				break;

			case STATE_PLAYING:
				// Reaching the playing state starts loading the finished recording rather than
				// telling the listener that recording is complete.
				recordComplete();
				break;

			case STATE_RESET:
				tooShort();
				break;			

			default:
				break;
			}

			lastRecordingState = recordingState;
		}
	}

	private boolean canChangeRecordingState(MediaUtil.RECORDING_STATE recordingState){

		Log.i("talkingfluffy", "canChangeRecordingState? lastState: " + lastRecordingState + ", state: " + recordingState);


		boolean result;
		// MediaUtil.contains decides whether moving from the last state to the new one is allowed.
		if(MediaUtil.contains(lastRecordingState, recordingState)){
			Log.i("talkingfluffy", "YES");
			result = true;
		} else {
			Log.i("talkingfluffy", "NO");
			result = false;
		}

		return result;
	}



	@Override
	public void run() {
		Log.i("talkingfluffy", "FluffyRecorder: run()");

		//create directory if it doesn't exists
		String fullStorage = Environment.getExternalStorageDirectory().getPath();			
		File directoryVoiceMemos = new File(fullStorage, "Fluffy");
		if(!directoryVoiceMemos.exists()) directoryVoiceMemos.mkdirs();

		Log.i("talkingfluffy", "FluffyRecorder: recorderUtil.startRecording()");

		recorderUtil = new RecorderUtilImpl();
		// This instance is passed as the callback, so the recorder's events come back into
		// changeRecorderState and the overridden callback methods.
		recorderUtil.initRecorder(this, RECORDING_SILENCE_TIME, RECORDING_TIMEOUT, directoryVoiceMemos.getAbsolutePath() + "/fluffyRecord.wav");

		Log.i("talkingfluffy", "FluffyRecorder: after recorderUtil.startRecording()");
	}


	/**
	* Pause recording		
	* */

	public void pause(){
		Log.i("talkingfluffy", "SoundRecorder: pause()");
		if(recorderUtil != null) recorderUtil.pause();
	}

	/**
	* Resume recording		
	* */

	public void resume(){
		Log.i("talkingfluffy", "SoundRecorder: resume()");
		
		if(recorderUtil != null){
			Log.i("talkingfluffy", "cd resume");

			recorderUtil.resume();
			}
	}

	/**
	* Cancel recording		
	* */

	public void cancel() {
		Log.i("talkingfluffy", "SoundRecorder: cancel()");

		if(recorderUtil != null){ recorderUtil.cancel();}
		// Clearing the field makes later recordComplete and newSoundLoaded callbacks skip loading
		// and playback.
		recorderUtil = null;
	}




	@Override
	public void recordComplete() {
		Log.i("talkingfluffy", "FluffyRecorder: recordComplete()");

		if(recorderUtil != null){
			// Loading ends in newSoundLoaded, which starts playback.
			recorderUtil.loadNewSound();
		}

	}

	@Override
	public void playComplete() {
		Log.i("talkingfluffy", "FluffyRecorder: playComplete()");
		fluffyRecorderListener.playComplete();
	}


	@Override
	public void newSoundLoaded() {
		Log.i("talkingfluffy", "FluffyRecorder: newSoundLoaded()");
		
		// The listener is told before playback starts, and it is told even after cancel().
		fluffyRecorderListener.newSoundLoaded();
		
		if(recorderUtil != null){
			// Plays the loaded clip with these fixed arguments.
			recorderUtil.playRecord(1.5f, 1, 1);
		}}

	@Override
	public void recordStarted() {
		fluffyRecorderListener.recordStarted();
	}

	@Override
	public void tooShort() {
		Log.i("talkingfluffy", "SoundRecorder: tooShort()");
		
		fluffyRecorderListener.tooShort();
	}
	
	
	@Override
	public void playCancel() {
	}

}
