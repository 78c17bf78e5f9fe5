/*
 * Immutable value pairing a sound's string with a looping flag, both fixed by the constructor.
 */
package com.jalbeza.app.fluffy;

public class Sound {
	
	private String sound;
	private boolean looping;
	
	public Sound(String sound, boolean looping){
		this.sound = sound;
		this.looping = looping;
	}

	public String getSound() {
		return sound;
	}

	public boolean isLooping() {
		return looping;
	}
}
