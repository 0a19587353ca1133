/*
 * Rotates bitmaps and keeps them in SharedPreferences as Base64 text of PNG bytes; storageImg
 * writes what getImgTosp reads back, so both must be given the same key.
 */
package com.my.viewflipper.util;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类：旋转图片，以及把图片以Base64文本存入SharedPreferences
 */
public class ImageUtil {

	public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		// The turn is about the centre, and createBitmap sizes the result to the turned bounds: a
		// 200x100 bitmap turned 90 degrees comes back 100x200.
		matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static void storageImg(SharedPreferences.Editor editor, Bitmap bitmap, String key) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect on the bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		editor.putString(key, Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)).commit();
	}

	public static Bitmap getImgTosp(SharedPreferences sp, String key) {
		// A missing key gives null here, and getImgTosp then returns null rather than throwing.
		String data = sp.getString(key, null);
		if (data == null) {
			return null;
		}
		byte[] bytes = Base64.decode(data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
