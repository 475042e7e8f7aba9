/*
 * Keeps downloaded image bytes as files under one cache folder whose layout mirrors the URL's
 * segments. CACHE_PATH is fixed when the single instance is first built: external storage plus
 * Constant.DIR_ZENTAFEN_IMAGE when mounted, else the app cache directory plus the same suffix.
 * save and getCachePath map a URL to the same file, CACHE_PATH/segments/name.cache, and both
 * refuse any file whose canonical path falls outside CACHE_PATH. getBitmapByUrl decodes that file,
 * cacheIsTooBig sums file sizes into the cache_size field, and deleteCache removes the tree while
 * reporting each entry to an optional Handler.
 */
package com.zentaFen.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zentaFen.ZentaFenApplication;
import com.zentaFen.obj.Constant;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCacheUtils {

    private static ImageCacheUtils imageCacheUtils;

    /**
     * CACHE_PATH is computed once here, so a card mounted or removed later does not move the
     * cache.
     */
    private ImageCacheUtils() {
        // SD卡可用，路径在SD卡下,否则在应用的缓存目录下
        getSDCardBasePath();
    };

    public static ImageCacheUtils getInstance() {
        if (imageCacheUtils == null) {
            imageCacheUtils = new ImageCacheUtils();
        }
        return imageCacheUtils;
    }

    // 判断SD卡是否存在
    private boolean isExistSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private final String EXTEND_NAME_CACHE = ".cache";
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the limit cacheIsTooBig compares against.
     */
    private final Long CACHE_SIZE = 10 * 1024 * 1024L; // 10MB
    private String CACHE_PATH;
    /**
     * Running total filled by getCacheSize; callers must reset it to 0 first.
     */
    private long cache_size;

    private void getSDCardBasePath() {
        if (isExistSDCard()) {
            CACHE_PATH = Environment.getExternalStorageDirectory() + Constant.DIR_ZENTAFEN_IMAGE;
        } else {
            CACHE_PATH = ZentaFenApplication.getInstance().getCacheDir() + Constant.DIR_ZENTAFEN_IMAGE;
        }
    }

    public void save(byte[] data, String url) {
        String dir = "";
        if (data == null || url == null || "".equals(url.trim())) {
            return;
        }
        url = url.replace("http://", "");
        String[] subUrls = url.split("/");
        int size = subUrls.length;
        if (size > 1) {
            for (int i = 0; i < size - 1; i++) {
                dir += File.separator + subUrls[i];
            }
            // The loop builds "/x/y"; dropping the first separator gives "x/y" for the private
            // save to join under CACHE_PATH.
            dir = dir.replaceFirst(File.separator, "");
        }
        // With a single segment dir stays "" and the file goes directly under CACHE_PATH.
        save(data, dir, subUrls[size - 1]);
    }

    private void save(byte[] data, String dirName, String fileName) {
        BufferedOutputStream bos = null;

        StringBuffer sb = new StringBuffer(CACHE_PATH);
        if (dirName != null && !"".equals(dirName)) {
            sb.append(File.separator);
            sb.append(dirName);
        }

        File dirFile = new File(sb.toString());
        sb.append(File.separator);
        sb.append(fileName);
        sb.append(EXTEND_NAME_CACHE);

        File file = new File(sb.toString());
        // Checked before mkdirs, so a URL whose ".." segments resolve outside the cache neither
        // creates folders nor writes a file.
        if (!isInsideCacheDir(file)) {
            return;
        }
        if (!dirFile.exists()) {// 文件夹按地址存储
            dirFile.mkdirs();
        }
        try {

            // Overwrites any earlier copy; write errors are only printed, so callers cannot tell
            // whether the save succeeded.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(data);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getCachePath(String url) {
        if (url == null || "".equals(url.trim())) {
            return null;
        }
        // Builds the same path as save, e.g. "x/y/z.png" gives CACHE_PATH/x/y/z.png.cache, so
        // lookups find what save wrote.
        StringBuffer sb = new StringBuffer(CACHE_PATH);
        sb.append(File.separator);
        url = url.replace("http://", "");

        String[] subUrls = url.split("/");
        int size = subUrls.length;
        if (size > 1) {
            for (int i = 0; i < size - 1; i++) {
                sb.append(subUrls[i]);
                sb.append(File.separator);
            }
        }
        sb.append(subUrls[size - 1]);
        sb.append(EXTEND_NAME_CACHE);
        if (!isInsideCacheDir(new File(sb.toString()))) {
            return null;
        }
        return sb.toString();
    }

    private boolean isInsideCacheDir(File file) {
        try {
            String base = new File(CACHE_PATH).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links; requiring base plus a separator
            // stops a sibling such as "img2" matching a base of "img".
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void getCacheSize(String dirPath) {
        File dirFile = new File(dirPath);
        if (!dirFile.isDirectory() || !dirFile.exists()) {
            // 判断指定路径是否为一个目录
            return;
        }
        // 判断该目录下文件夹个数
        File[] files = dirFile.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {// 递归调用，当目录下存在文件夹
                getCacheSize(file.getPath());
                continue;
            }
            // Subfolder sizes are added by the recursive call above, so cache_size ends up with
            // every file in the tree.
            cache_size += file.length();
        }
    }

    /**
     * 根据url取Bitmap，找不到文件，或发生任何错误，返回null
     */
    public Bitmap getBitmapByUrl(String url, int w, int h) {
        if (url == null || "".equals(url.trim())) {
            return null;
        }
        String path = getCachePath(url);
        return getBitmapByPath(path, w, h);
    }

    /**
     * 根据地址取Bitmap，找不到文件，或发生任何错误，返回null
     */
    public Bitmap getBitmapByPath(String path, int w, int h) {
        if (path == null || "".equals(path)) {
            return null;
        }
        Bitmap bitmap = null;
        File file = new File(path);
        if (file.exists()) {
            // Decoding and sizing to w and h are left to PictureUtils; a missing file or a null
            // path gives null.
            bitmap = PictureUtils.getBitmapFromFile(file, w, h);
        }
        return bitmap;
    }

    public boolean cacheIsTooBig() {
        // Reset is needed because getCacheSize only adds to the field.
        cache_size = 0;
        getCacheSize(CACHE_PATH);
        return cache_size > CACHE_SIZE;
    }

    protected void sendClearingMessage(String fileName, boolean isDir) {
        if (isDir) {
            sendClearingMessage("准备清空图片缓存目录" + fileName + "...");
        } else {
            sendClearingMessage("正在删除缓存文件" + fileName + "...");
        }
    }

    protected void sendClearingMessage(String msg) {
        if (mHandler != null) {
            Message message = new Message();
            // what is 11 and obj carries the text; nothing is sent when no Handler is set.
            message.what = 11;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    private Handler mHandler;

    public void deleteCache() {
        // Clearing the Handler makes this deletion silent, even if an earlier call had set one.
        mHandler = null;
        deleteCache(CACHE_PATH);
        cache_size = 0;
    }

    public void deleteCache(Handler handler) {
        mHandler = handler;
        deleteCache(CACHE_PATH);
        cache_size = 0;
    }

    public void deleteCache(String dirPath) {
        File dirFile = new File(dirPath);
        if (dirFile.exists()) {
            if (dirFile.isDirectory()) {
                // 判断该目录下文件夹个数
                File[] files = dirFile.listFiles();
                for (File file : files) {
                    if (file.isDirectory()) {// 递归调用，当目录下存在文件夹
                        sendClearingMessage(file.getPath(), true);
                        deleteCache(file.getPath());
                    } else {
                        sendClearingMessage(file.getPath(), false);
                        file.delete();
                    }
                }
            }
            // Runs for any existing path, so a plain file given as dirPath is deleted too; folders
            // are removed only after being emptied.
            dirFile.delete(); // 删除当前目录
        }
    }
}
