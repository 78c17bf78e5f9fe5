package com.jalbeza.app.fluffy;

public class Sound {
	
	private String sound;
	private boolean loping;
	
	public Sound(String sound, boolean loping){
		this.sound = sound;
		this.loping = loping;
	}

	public String getSound() {
		return sound;
	}

	public boolean isLoping() {
		return loping;
	}
}
