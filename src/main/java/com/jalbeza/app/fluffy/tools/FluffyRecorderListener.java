package com.jalbeza.app.fluffy.tools;

/**
 * Callbacks FluffyRecorder uses to report recording and playback progress.
 */
public interface FluffyRecorderListener{	 	
	public void recordStarted();
	public void recordComplete();
	public void newSoundLoaded();
	public void playComplete();		
	public void tooShort();

}
