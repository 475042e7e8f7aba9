/*
 * Decodes a bitmap from in-memory bytes or from a file in two passes. The first pass reads only
 * the image bounds. computeSampleSize then picks a power-of-two downscale that keeps the result at
 * least as large as the requested width and height, and the second pass decodes at that scale.
 */
package com.zentaFen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片解码：按目标宽高（0 表示不限）取样，节省内存。
 */
public class PictureUtils {

	public static Bitmap getBitmapFromStream(ByteArrayOutputStream data, int w, int h) {
		if (data == null) {
			return null;
		}
		// toByteArray copies the stream's contents; both decode passes read this one array.
		byte[] bytes = data.toByteArray();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		options.inSampleSize = computeSampleSize(options, w, h);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	public static Bitmap getBitmapFromFile(File file, int w, int h) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = computeSampleSize(options, w, h);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	private static int computeSampleSize(BitmapFactory.Options options, int w, int h) {
		int sampleSize = 1;
		// A zero or negative target in either dimension leaves the scale at 1, meaning full size.
		if (w > 0 && h > 0) {
			// Doubles while both halved dimensions still reach the target. Example: 4000x3000 with
			// target 1000x700 passes at 2 (2000x1500) and 4 (1000x750), stops at 8 (500 < 1000),
			// and returns 4.
			while (options.outWidth / (sampleSize * 2) >= w && options.outHeight / (sampleSize * 2) >= h) {
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}
}
