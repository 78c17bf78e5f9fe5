package com.camocode.android.common.gfx;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Working replacement for the common library's screen size helper. */
public class ScalingTool {

	public static class Dimension {
		public int width;
		public int height;
	}

	private ScalingTool() {}

	public static Dimension getScreenDimension(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		Dimension dimension = new Dimension();
		dimension.width = metrics.widthPixels;
		dimension.height = metrics.heightPixels;
		return dimension;
	}
}
