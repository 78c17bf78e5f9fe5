package com.camocode.android.common.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Working replacement for the common library's cache of scaled frames: a folder on external
 * storage holding the frames that BitmapTools wrote and the fingerprint of the key they were
 * written with.
 */
public class ResourceManager {

	private static final String FINGERPRINT_FILE = "key.fingerprint";

	private ResourceManager() {}

	private static File directory(String dir) {
		return new File(Environment.getExternalStorageDirectory(), dir);
	}

	private static byte[] read(File file) throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			byte[] data = new byte[(int) file.length()];
			in.readFully(data);
			return data;
		}
	}

	/** The fingerprint stored in dir, or null when there is none. */
	public static String getKeyFingerPrint(String dir) {
		File file = new File(directory(dir), FINGERPRINT_FILE);
		try {
			return file.exists() ? new String(read(file), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			return null;
		}
	}

	public static void writeKeyFingerPrint(String dir, String fingerPrint) {
		File folder = directory(dir);
		folder.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(folder, FINGERPRINT_FILE))) {
			out.write(fingerPrint.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e("ResourceManager", "Failed to write the key fingerprint", e);
		}
	}

	/** Deletes everything under dir. */
	public static void clearResourceDirectory(String dir) {
		delete(directory(dir));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	public static boolean isFrameResized(String dir, String animDir, String fileName) {
		return new File(directory(dir), animDir + "/" + fileName).exists();
	}

	/**
	 * Reads a frame that BitmapTools.encodeBitmap wrote, decrypts it with key and decodes it at
	 * width x height; null when the file is missing or can't be read.
	 */
	public static Bitmap prepareFrame(Context context, String dir, String animDir, String fileName, int width,
			int height, SecretKey key) {
		File file = new File(directory(dir), animDir + "/" + fileName);
		try {
			byte[] data = read(file);
			Cipher cipher = Cipher.getInstance(BitmapTools.CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, key,
					new GCMParameterSpec(BitmapTools.TAG_BITS, Arrays.copyOf(data, BitmapTools.IV_LENGTH)));
			byte[] image = cipher.doFinal(data, BitmapTools.IV_LENGTH, data.length - BitmapTools.IV_LENGTH);
			Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
				return bitmap;
			}
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			bitmap.recycle();
			return scaled;
		} catch (IOException | GeneralSecurityException | RuntimeException e) {
			Log.w("ResourceManager", "Failed to prepare " + file, e);
			return null;
		}
	}
}
