package com.jalbeza.app.fluffy.application;

import android.app.Application;

/**
 * Keeps the current puzzle's index while PuzzleActivity is recreated for another orientation.
 */
public class FluffyApplication extends Application {

	private int currentPuzzle = 0;

	public int getCurrentPuzzle() {
		return currentPuzzle;
	}

	public void setCurrentPuzzle(int currentPuzzle) {
		this.currentPuzzle = currentPuzzle;
	}
}
