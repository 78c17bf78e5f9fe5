package com.jalbeza.app.fluffy.listeners;

/**
 * What a view asks of the activity that hosts it: the menu, the orientation, the end of a puzzle
 * and the purchase that removes ads.
 */
public interface ActivityServices {

	public enum MenuType {
		FULL, CLOSE_ONLY
	}

	public void updateButtonsVisibilty(MenuType menuType);

	public void setActivityOrientation(int orientation, int current);

	public void finishPuzzle();

	public void removeAds();
}
