package com.zentaFen.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片工具
 */
public class BitmapUtil {

	private static final int SMALL_WIDTH = 480;
	private static final int SMALL_HEIGHT = 800;

	/**
	 * 按比例缩小读取图片文件（不超过 480x800 左右），文件不是图片时返回 null
	 */
	public static Bitmap getSmallBitmaps(String filePath) {
		return PictureUtils.getBitmapFromFile(new File(filePath), SMALL_WIDTH, SMALL_HEIGHT);
	}
}
