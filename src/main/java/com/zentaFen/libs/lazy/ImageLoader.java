/*
 * Shows remote images in ImageViews by looking first in a shared memory cache, then in a file
 * cache, and otherwise downloading on a single low-priority background thread. displayImage
 * records the requested URL on the view, shows a default background and pushes a request onto a
 * small stack. The loader thread pops the newest request, downloads and file-caches the bytes in
 * getBitmap, puts the bitmap in the memory cache and posts a BitmapDisplayer to the UI thread.
 * Both the loader and the displayer compare the URL recorded on the view with their own and drop
 * the result when they differ, so a reused view keeps only its latest image.
 */
package com.zentaFen.libs.lazy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentaFen.R;
import com.zentaFen.obj.Constant;
import com.zentaFen.utils.ImageCacheUtils;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.utils.PictureUtils;
import com.zentaFen.utils.SysUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.Stack;

/**
 * 图片加载工具类
 */
public class ImageLoader {
    /**
     * Singleton built on the first getInstance call; the Context given then is kept for every
     * later call, and contexts passed afterwards are ignored.
     */
    private static ImageLoader imageLoader = null;
    private MemoryCache memoryCache = null;
    private Context mContext = null;

    // 内部类变量
    private PhotosQueue photosQueue;
    /**
     * Replaced in queuePhoto once it has terminated, since a finished Thread cannot be started
     * again.
     */
    private Thread photoLoaderThread;

    // 常量
    private final int BYTE_SIZE = 1024;
    /**
     * Maximum number of pending requests; queuePhoto drops the oldest one when this is reached.
     */
    private final int PHOTOS_QUEUE_SIZE = 3;
    private int defaultBGId = R.drawable.bg_default;

    /**
     * 创建一个新的ImageLoader实例。
     *
     * @param context
     *                当前上下文
     */
    private ImageLoader(Context context) {
        memoryCache = MemoryCache.getInstance();
        photosQueue = new PhotosQueue();
        // The thread is created but not started here; queuePhoto starts it on the first queued
        // request.
        photoLoaderThread = new Thread(new PhotosLoader());
        photoLoaderThread.setPriority(Thread.MIN_PRIORITY);
        mContext = context;
        imgCacheUtils = ImageCacheUtils.getInstance();
    }

    /**
     * 取得ImageLoader实例。
     *
     * @param context
     *                当前上下文
     * @return
     */
    public static ImageLoader getInstance(Context context) {
        // Creates the instance on first use; later calls return the same one whatever context they
        // pass.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context);
        }
        return imageLoader;
    }

    /**
     * 显示图片。
     *
     * @param url
     *                图片URL
     * @param imageView
     *                图片控件
     * @param needRetry
     *                是否重新加载
     */
    public void displayImage(String url, ImageView imageView, boolean needRetry) {

        // Nothing happens, not even the default background, when images are switched off for the
        // current network or the arguments are missing.
        if (!isDisplayImg() || imageView == null || url == null || "".equals(url)) {
            return;
        }

        Bitmap bitmap = null;
        // 内存缓存
        bitmap = memoryCache.get(url);
        if (bitmap != null) {
            // A memory hit is set as the background right away on the calling thread, with no
            // fade.
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            ImageLoadStatus.setImageViewStatus(imageView, url, ImageLoadStatus.Status.SUCCESS);
            return;
        }

        // Size hints come from view tags and are 0 when no tag was set; they are passed on to the
        // file cache and to the decoder.
        int w = getImageWidth(imageView);
        int h = getImageHeight(imageView);

        bitmap = imgCacheUtils.getBitmapByUrl(url, w, h);
        if (bitmap != null) {
            // 读取缓存成功
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            ImageLoadStatus.setImageViewStatus(imageView, url, ImageLoadStatus.Status.SUCCESS);
        } else {
            // 远程读取（先记下控件要显示的URL，加载线程据此判断控件是否已改为显示其他图片）
            ImageLoadStatus.setImageViewStatus(imageView, url, ImageLoadStatus.Status.NOT_FOUND);
            // The status must be recorded before queueing, because the loader thread and
            // BitmapDisplayer compare its URL with their own to decide whether the result is still
            // wanted.
            queuePhoto(url, imageView, needRetry);
            // The default background shows until the download finishes; the loaded image is later
            // set as the foreground drawable over it.
            int defBGId = getDefaultBGId(imageView);
            Bitmap defBitmap = getBitmapFromResource(defBGId);
            imageView.setBackgroundDrawable(new BitmapDrawable(defBitmap));
        }
    }

    /**
     * 返回是否显示图片。
     *
     * @return
     */
    private boolean isDisplayImg() {
        // WIFI模式下都加载图片
        if (NetworkUtils.isWifi(mContext)) {
            return true;
        } else {
            // 非WIFI模式
            String key = mContext.getResources().getString(R.string.pref_key_photo_display_mode);
            SharedPreferences prefs = SysUtils.getInstance(mContext).getPreferences();
            // Off WiFi, a true value of this preference hides images; an unset preference counts
            // as false, so images are shown.
            return !prefs.getBoolean(key, false);
        }
    }

    /**
     * 返回放置图片控件设置宽度。
     *
     * @param iv
     *                图片控件
     * @return
     */
    private int getImageWidth(ImageView iv) {
        int w = 0;
        Object obj = iv.getTag(R.string.tag_imageview_width);
        if (obj != null) {
            // A tag that is not an Integer makes this cast throw ClassCastException, unlike
            // getDefaultBGId, which catches it.
            w = (Integer) obj;
        }
        return w;
    }

    /**
     * 返回放置图片控件设置高度。
     *
     * @param iv
     *                图片控件
     * @return
     */
    private int getImageHeight(ImageView iv) {
        int h = 0;
        Object obj = iv.getTag(R.string.tag_imageview_height);
        if (obj != null) {
            h = (Integer) obj;
        }
        return h;
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     *
     * @param resId
     * @return
     */
    private Bitmap getBitmapFromResource(int resId) {
        Resources res = mContext.getResources();
        InputStream is = res.openRawResource(resId);
        // Decodes with the shared Constant.bOptions; this runs both on the UI thread and on the
        // loader thread.
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, Constant.bOptions);

        return bitmap;
    }

    /**
     * Copies the whole stream in 1024-byte chunks until read returns -1; a 2500-byte body takes
     * reads of 1024, 1024 and 452 bytes. Neither stream is closed here; getBitmap closes them.
     */
    private void copy(final InputStream in, final OutputStream out) throws IOException {
        final byte[] b = new byte[BYTE_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * 返回默认图片背景。
     *
     * @param imageView
     * @return
     */
    private int getDefaultBGId(ImageView imageView) {
        // Falls back to bg_default when there is no view, no tag, or a tag that is not an Integer.
        int bgId = R.drawable.bg_default;
        if (imageView != null) {
            Object obj = imageView.getTag(R.string.tag_imageview_default_bg);
            if (obj != null) {
                try {
                    bgId = (Integer)obj;
                }
                catch (ClassCastException e) {
                    // nothing.
                }
            }
        }

        return bgId;
    }

    /**
     * 把需要异步加载的任务添加到队列
     *
     * @param url
     *                图片路径
     * @param imageView
     *                图片要放置的位置
     * @param needRetry
     *                图片加载失败再次显示时，是否需要重新加载
     */
    private void queuePhoto(String url, ImageView imageView, boolean needRetry) {
        PhotoToLoad p = new PhotoToLoad(url, imageView, needRetry);
        synchronized (photosQueue.photosToLoad) {
            // 限制Queue的大小,如果超过了,就去掉时间最长的一个
            if (photosQueue.photosToLoad.size() >= PHOTOS_QUEUE_SIZE) {
                // The Stack is used LIFO: push adds at the end and pop takes from the end, so the
                // newest request is served first and firstElement is the oldest. With A, B, C
                // pending, queueing D drops A and leaves B, C, D, and D is loaded next.
                photosQueue.photosToLoad.remove(photosQueue.photosToLoad.firstElement());
            }
            photosQueue.photosToLoad.push(p);
            // Wakes the loader thread if it is blocked in wait on this same stack; the notify has
            // to happen while holding its monitor.
            photosQueue.photosToLoad.notifyAll();
        }
        // 启动图片加载线程（stopThread 结束的线程不能再启动，换一个新的）
        if (photoLoaderThread.getState() == Thread.State.TERMINATED) {
            photoLoaderThread = new Thread(new PhotosLoader());
            photoLoaderThread.setPriority(Thread.MIN_PRIORITY);
        }
        // A thread that is already waiting or running is left alone; the notifyAll above is enough
        // to hand it the new request.
        if (photoLoaderThread.getState() == Thread.State.NEW) {
            photoLoaderThread.start();
        }
    }

    /**
     * 从网络下载图片，并写入文件缓存。
     *
     * @param url
     *                图片路径
     * @param w
     *                图片宽度
     * @param h
     *                图片高度
     * @return
     */
    public Bitmap getBitmap(String url, int w, int h) {
        // Returns null for a blank URL or when no network type is reported, and also when an
        // IOException occurs, which is logged and swallowed.
        if (url == null || "".equals(url.trim())) {
            return null;
        }

        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        ByteArrayOutputStream data = null;
        HttpURLConnection conn = null;

        try {
            String apn = NetworkUtils.getNetworkType(mContext);
            // 设置超时间为10秒
            System.setProperty("sun.net.client.defaultConnectTimeout", "10000");
            // 设置读数据超时时间为10秒
            System.setProperty("sun.net.client.defaultReadTimeout", "10000");
            if (apn != null) {
                // For these APN types the request goes to a fixed host address, and the real host
                // is carried in the X-Online-Host header.
                if (apn.equals("cmwap") || apn.equals("uniwap")
                        || apn.equals("ctwap")) {
                    // 取得actual_url 与 origin_host :
                    url = url.replace("http://", "");
                    int index = url.indexOf("/");
                    String origin_host = url.substring(0, index);
                    String host_ip = "";
                    if (apn.equals("ctwap")) {
                        host_ip = "10.0.0.200";
                    } else {
                        host_ip = "10.0.0.172";
                    }

                    String actual_url = "http://" + host_ip + url.substring(index);
                    URL newurl = new URL(actual_url);
                    // 代理服务设置
                    conn = (HttpURLConnection) newurl.openConnection();
                    conn.setRequestProperty("X-Online-Host", origin_host);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.connect();
                    if (conn != null) {
                        in = new BufferedInputStream(conn.getInputStream(), BYTE_SIZE);
                    } else {
                        return null;
                    }
                } else {
                    in = new BufferedInputStream(new URL(url).openStream(), BYTE_SIZE);
                }
            } else {
                // 无网络
                return null;
            }
            // The whole body is buffered in memory so the same bytes can be written to the file
            // cache and then decoded.
            data = new ByteArrayOutputStream();
            out = new BufferedOutputStream(data, BYTE_SIZE);
            copy(in, out);
            // Flushing is needed before toByteArray, otherwise the last partial chunk may still
            // sit in the BufferedOutputStream.
            out.flush();

            byte[] dataBytes = data.toByteArray();
            // 写入文件缓存
            imgCacheUtils.save(dataBytes, url);
            // Decodes from the buffered bytes with the w and h hints; if this gives null, the
            // loader shows the default image instead.
            bitmap = PictureUtils.getBitmapFromStream(data, w, h);
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each resource is closed in its own try, so a failure closing one still lets the
            // others close and the connection disconnect.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (data != null) {
                try {
                    data.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * 控件是否已改为显示其他图片：其加载状态记下的是另一个URL。
     */
    private boolean imageViewReused(String url, ImageView imageView) {
        ImageLoadStatus status = (ImageLoadStatus) imageView.getTag(R.string.tag_image_load_status);
        // A view with no status tag counts as reused, so results for such views are dropped.
        return status == null || !url.equals(status.getImgUrl());
    }

    // stops waiting thread
    public void stopThread() {
        // Interrupting ends the loader: it leaves wait through InterruptedException or exits at
        // its interrupted check, and queuePhoto later starts a fresh thread.
        photoLoaderThread.interrupt();
    }

    /**
     * 清除缓存。
     */
    public void clearCache() {
        // Clears only the memory cache; files saved through imgCacheUtils stay in place.
        memoryCache.clear();
    }

    /**
     * 图片信息
     */
    private class PhotoToLoad {
        /**
         * Holds one pending request; needRetry travels with it to BitmapDisplayer.
         */
        public String url;

        public ImageView imageView;

        public boolean needRetry;

        public PhotoToLoad(String u, ImageView i, boolean r) {
            this.url = u;
            this.imageView = i;
            this.needRetry = r;
        }

    }

    /**
     * The stack is both the request store and the monitor the loader waits on; queuePhoto and the
     * loader change it only while synchronized on it.
     */
    class PhotosQueue {
        private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

        public void clean(String url) {
            if (url == null || "".equals(url.trim())) {
                return;
            }

            if (photosToLoad == null || photosToLoad.isEmpty()) {
                return;
            }

            // Decrementing j after a removal checks the same index again, because remove shifts
            // later elements down by one; two adjacent matches are both removed.
            for (int j = 0; j < photosToLoad.size(); j++) {
                if (url.equals(photosToLoad.get(j).url)) {
                    photosToLoad.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * 任务管理线程
     *
     */
    class PhotosLoader implements Runnable {

        /**
         * Loops until interrupted: it waits while the stack is empty, pops the newest request,
         * downloads it, and posts the result to the UI thread unless the view has moved on to
         * another URL.
         */
        @Override
        public void run() {
            try {

                while (true) {
                    // 如果缓存的任务没有,线程进入等待
                    synchronized (photosQueue.photosToLoad) {
                        if (photosQueue.photosToLoad.size() == 0) {
                            photosQueue.photosToLoad.wait();
                        }
                    }

                    // Checked again after waking, since wait can return with nothing to take.
                    if (photosQueue.photosToLoad.size() != 0) {

                        PhotoToLoad photoToLoad;
                        synchronized (photosQueue.photosToLoad) {
                            photoToLoad = photosQueue.photosToLoad.pop();
                        }

                        Bitmap bmp = null;
                        BitmapDisplayer bd = null;

                        // Size hints are read on this background thread from the view's tags.
                        int w = getImageWidth(photoToLoad.imageView);
                        int h = getImageHeight(photoToLoad.imageView);

                        // 下载图片
                        bmp = getBitmap(photoToLoad.url, w, h);
                        // 控件已改为显示其他图片（如列表行被复用）时，丢弃这次结果
                        if (imageViewReused(photoToLoad.url, photoToLoad.imageView)) {
                            // A stale result is dropped before it reaches the memory cache or the
                            // UI.
                            continue;
                        }
                        if (bmp != null) {
                            memoryCache.put(photoToLoad.url, bmp);
                            bd = new BitmapDisplayer(bmp, photoToLoad.imageView, photoToLoad.needRetry, photoToLoad.url);
                            // The status is set here, before posting, because BitmapDisplayer
                            // reads it: NOT_FOUND after a failed download lets it offer the reload
                            // icon.
                            ImageLoadStatus.setImageViewStatus(photoToLoad.imageView, photoToLoad.url,
                                    ImageLoadStatus.Status.SUCCESS);
                        } else {
                            // 默认图片
                            int defBGId = getDefaultBGId(photoToLoad.imageView);
                            Bitmap defaultBmp = getBitmapFromResource(defBGId);
                            bd = new BitmapDisplayer(defaultBmp, photoToLoad.imageView, photoToLoad.needRetry, photoToLoad.url);
                            ImageLoadStatus.setImageViewStatus(photoToLoad.imageView, photoToLoad.url,
                                    ImageLoadStatus.Status.NOT_FOUND);
                        }

                        // The view's context must be an Activity to reach its UI thread; any other
                        // context makes this cast throw and ends the thread.
                        Activity a = (Activity) photoToLoad.imageView.getContext();
                        a.runOnUiThread(bd);
                    }

                    // 强制关闭线程
                    if (Thread.interrupted()) {
                        // Thread.interrupted clears the flag as it checks it, so the thread stops
                        // only after finishing the current request.
                        break;
                    }
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * 该线程用来显示图片
     */
    class BitmapDisplayer implements Runnable {

        /**
         * Bitmap to show; after a failed download it is the default resource image.
         */
        private Bitmap bitmap;

        private ImageView imageView;

        private boolean needRetry;

        private String url;

        public BitmapDisplayer(Bitmap b, ImageView i, boolean r, String u) {
            bitmap = b;
            imageView = i;
            this.needRetry = r;
            this.url = u;
        }

        public void run() {

            // 等待显示期间控件已改为显示其他图片时，不再显示
            if (imageView != null && !imageViewReused(url, imageView)) {
                // The URL check is repeated here because the view may have been rebound between
                // posting and running.
                ImageLoadStatus status = (ImageLoadStatus) imageView.getTag(R.string.tag_image_load_status);
                // With needRetry and a failed load, a clickable reload icon is added to the view's
                // parent instead of showing the bitmap; clicking it calls displayImage for the
                // recorded URL again and removes the icon.
                if (needRetry && status != null
                        && status.getStatus() == ImageLoadStatus.Status.NOT_FOUND) {

                    final ViewGroup parent = (ViewGroup) imageView.getParent();

                    final ImageView iv = new ImageView(imageView.getContext());

                    iv.setClickable(true);
                    iv.setImageResource(R.drawable.reload_img);
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 尝试再次加载图片
                            ImageLoader.getInstance(imageView.getContext()).displayImage(status.getImgUrl(),
                                    imageView, true);

                            // 移除iv控件
                            parent.removeView(iv);

                        }

                    });

                    if (parent != null) {
                        parent.addView(iv);
                    }

                } else {
                    if (bitmap != null) {
                        Drawable[] img = { new ColorDrawable(android.R.color.transparent),
                                new BitmapDrawable(bitmap) };
                        TransitionDrawable td = new TransitionDrawable(img);
                        td.setCrossFadeEnabled(true);

                        imageView.setImageDrawable(td);
                        // Cross-fades from transparent to the bitmap over 300 ms.
                        td.startTransition(300);
                    } else {
                        // 默认图片
                        int defBGId = getDefaultBGId(imageView);
                        imageView.setImageBitmap(getBitmapFromResource(defBGId));
                    }
                }
            }
        }
    }

    /**
     * File cache used for lookups in displayImage and for saving downloaded bytes in getBitmap; it
     * is assigned in the constructor.
     */
    private ImageCacheUtils imgCacheUtils;
}
