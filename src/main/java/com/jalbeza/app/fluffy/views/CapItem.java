package com.jalbeza.app.fluffy.views;

import android.graphics.drawable.Drawable;

/**
 * Data for one adapter row: a thumbnail drawable and a caption shown by CapAdapter, plus a bigImg
 * string that CapAdapter does not use.
 */
public class CapItem {

	private String text;
	private Drawable img;
	private String bigImg;
	
	public CapItem(Drawable img, String bigImg, String text) {
		this.img = img;
		this.bigImg = bigImg;
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public Drawable getImg() {
		return img;
	}

	public void setImg(Drawable img) {
		this.img = img;
	}
	
}
