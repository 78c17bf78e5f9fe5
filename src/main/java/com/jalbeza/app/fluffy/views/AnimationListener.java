package com.jalbeza.app.fluffy.views;

import com.jalbeza.app.fluffy.Sound;

/**
 * Callbacks for starting numbered animations, playing sounds and signalling the end of an
 * animation.
 */
public interface AnimationListener {
	
	public void runAnimationNo(int animNo);
	
	public void playSoundListener(Sound sound);

	public void animationEnded();
	
}
