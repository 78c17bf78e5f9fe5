package com.camocode.android.common.gfx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Working replacement for the common library's bitmap scaling. */
public class ScalingUtilities {

	public enum ScalingLogic {
		CROP
	}

	private ScalingUtilities() {}

	/**
	 * A new width x height bitmap filled by the centre of source, cropped to the target's aspect
	 * ratio.
	 */
	public static Bitmap createScaledBitmap(Bitmap source, int width, int height, ScalingLogic logic) {
		int srcWidth = source.getWidth();
		int srcHeight = source.getHeight();
		Rect src;
		if ((long) srcWidth * height > (long) srcHeight * width) {
			int cropWidth = (int) ((long) srcHeight * width / height);
			int left = (srcWidth - cropWidth) / 2;
			src = new Rect(left, 0, left + cropWidth, srcHeight);
		} else {
			int cropHeight = (int) ((long) srcWidth * height / width);
			int top = (srcHeight - cropHeight) / 2;
			src = new Rect(0, top, srcWidth, top + cropHeight);
		}
		Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(scaled).drawBitmap(source, src, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}
}
