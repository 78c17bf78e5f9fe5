package com.camocode.android.common.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Working replacement for the common library's tools: the hour window and the app's stored AES key.
 */
public class Tools {

	private Tools() {}

	/**
	 * True when the local hour h is from <= h < to; when from > to the window wraps past midnight,
	 * so (22, 6) holds from 22:00 to 05:59.
	 */
	public static boolean isHourBetween(int from, int to) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (from <= to) {
			return hour >= from && hour < to;
		}
		return hour >= from || hour < to;
	}

	/**
	 * The AES key kept in the default shared preferences under name, made on the first call.
	 */
	public static synchronized SecretKey getSecretKeyFromSharedPref(Context context, String name) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String stored = prefs.getString(name, null);
		if (stored == null) {
			try {
				KeyGenerator generator = KeyGenerator.getInstance("AES");
				generator.init(128);
				stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
			prefs.edit().putString(name, stored).commit();
		}
		return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
	}
}
