package c.a.a.a;

import android.content.Context;

/**
 * Stand-in for an obfuscated library's kit registration (c.a.a.a.c): registers nothing.
 */
public class c_2 {

	public static void a(Context context, Object... kits) {
	}
}
