/*
 * Extracts every entry of a zip archive into a destination directory, streaming each file through
 * a 4 KB buffer. Directory entries are created as they appear, and each file's parent directories
 * are created before it is written, so archives that list files before their folders still
 * extract. Any IOException stops extraction and returns false; files already written stay in
 * place.
 */
package com.zentaFen.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具
 */
public class ZIPUtils {

	/**
	 * 将zip文件解压到指定目录
	 * @param zipPath zip文件路径
	 * @param destDir 解压目录
	 * @return 是否解压成功
	 */
	public static boolean unZip(String zipPath, String destDir) {
		ZipInputStream zis = null;
		try {
			File dest = new File(destDir);
			zis = new ZipInputStream(new FileInputStream(zipPath));
			byte[] buffer = new byte[4096];
			ZipEntry entry;
			// getNextEntry closes the previous entry and positions the stream at the start of the
			// next one.
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(dest, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Creates missing parent folders for this file; it does nothing when they already
				// exist.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					// read returns -1 at the end of the current entry, not at the end of the whole
					// archive.
					while ((len = zis.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					// Each output file is closed even when a write fails, before the exception
					// leaves the loop.
					out.close();
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
