package com.camocode.android.common.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Working replacement for the common library's bitmap tools: writes a frame encrypted with the
 * app's key, in the format that ResourceManager.prepareFrame reads back.
 */
public class BitmapTools {

	static final String CIPHER = "AES/GCM/NoPadding";
	static final int IV_LENGTH = 12;
	static final int TAG_BITS = 128;

	private BitmapTools() {}

	/**
	 * Compresses bitmap as format says ("jpg" JPEG, "png" PNG) and writes the IV, then the
	 * encrypted bytes, to path.
	 */
	public static void encodeBitmap(Bitmap bitmap, String path, SecretKey key, String format) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress("png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, bytes);
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		try (OutputStream out = new FileOutputStream(path)) {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
			out.write(iv);
			out.write(cipher.doFinal(bytes.toByteArray()));
		} catch (GeneralSecurityException e) {
			throw new IOException("Failed to encrypt " + path, e);
		}
	}
}
