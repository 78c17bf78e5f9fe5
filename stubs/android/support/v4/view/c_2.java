package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stand-in for the support library's gesture detector wrapper (obfuscated as c_2): hands every
 * event on to android.view.GestureDetector.
 */
public class c_2 {

	private final GestureDetector detector;

	public c_2(Context context, GestureDetector.OnGestureListener listener) {
		detector = new GestureDetector(context, listener);
	}

	public boolean a(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
