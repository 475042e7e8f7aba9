/*
 * Shows a swipeable, zoomable gallery of image URLs and saves the image on screen to external
 * storage. A caller hands over the URL list through the static startActivity, which also passes
 * country and company as extras. onCreate reads those, attaches GalleryAdapter and tracks the
 * selected page in curPos. Tapping the download button checks the network, then runs
 * ImgDownloadTask on the URL at curPos; the task streams the file to disk, drives the progress
 * dialog and, once every announced byte is counted, adds the image to the media store. The pager's
 * lock state survives recreation through the saved-instance bundle.
 */
package com.zentaFen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.zentaFen.R;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.view.CustomToast;
import com.zentaFen.view.HackyViewPager;
import com.zentaFen.view.zoomable.ZoomableDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Passed in through startActivity rather than the Intent, so it must be assigned before
     * onCreate runs; the adapter and onClick both read it directly. It is a copy of the caller's
     * list and is cleared only when the screen finishes, so a recreated screen still has it.
     */
    private static List<String> imageUrls; // 展示的图片信息

    /**
     * Rebuilt on each download tap; ImgDownloadTask shows, updates and dismisses whichever
     * instance is current.
     */
    private ProgressDialog mProgressDialog;

    private static final String ISLOCKED_ARG = "isLocked";
    /**
     * Downloads land in zentaFen/receipt under external storage; the path is built once when the
     * class loads.
     */
    private static final String RECEIPT_IMAGE_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "zentaFen" + File.separator + "receipt" + File.separator;

    /**
     * Index into imageUrls of the page on screen, kept by onPageSelected and read when
     * downloading; it starts at 0, the pager's first page.
     */
    private int curPos; // 当前图片位置

    @Bind(R.id.photo_view_pager)
    HackyViewPager mViewPager;
    @Bind(R.id.download_img)
    ImageButton downloadImg;

    /**
     * Set from the extras in onCreate and joined as country_company.jpg for the saved file.
     */
    private String country, company; // 国家和公司

    private PhotoViewPagerHandler handler;

    /**
     * A copy of the list goes into a static field while country and company travel as extras;
     * the two strings later form the saved file name.
     */
    public static void startActivity(Activity activity, List<String> imageUrls, String country, String company) {
        PhotoViewPagerActivity.imageUrls = new ArrayList<String>(imageUrls);

        Intent intent = new Intent(activity, PhotoViewPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("country", country);
        bundle.putString("company", company);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_pager);
        ButterKnife.bind(this);
        // 获取传递的参数
        Bundle bundle = getIntent().getExtras();
        // Assumes the screen was opened through startActivity, which always puts this bundle; an
        // intent without extras leaves bundle null and this call throws.
        country = bundle.getString("country");
        company = bundle.getString("company");

        handler = new PhotoViewPagerHandler(this);

        mViewPager = (HackyViewPager) findViewById(R.id.photo_view_pager);
        mViewPager.setAdapter(new GalleryAdapter());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                curPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 当Activity不在前台或者是不存在的时候lock状态会被恢复为false
        if (savedInstanceState != null) {
            // Defaults to unlocked when the bundle has no entry, as when onSaveInstanceState found
            // no pager.
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            mViewPager.setLocked(isLocked);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            // Lays content out behind the status bar and hides it; immersive sticky lets a swipe
            // show the bar briefly before it hides again, and that flag exists only from API 19.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            downloadImg.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) { // 旋转等重建时保留,新实例还要用
            // After clearing, any adapter still attached to this list reports zero pages.
            imageUrls.clear();
        }
    }

    /**
     * 检查ViewPager是否可用
     *
     * @return true:可用, false:不可用
     */
    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // 当屏幕旋转时，记录锁定状态
        if (isViewPagerActive())
            outState.putBoolean(ISLOCKED_ARG, mViewPager.isLocked());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.download_img:{ // 下载图片
                // Connectivity is checked before any dialog or task exists, so an offline tap only
                // shows the toast.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())){
                    CustomToast.show(getApplicationContext(), "当前没有网络！", CustomToast.STYLE_ALTER, false);
                    return;
                }

                // curPos comes from the pager, whose page count is imageUrls.size(), so it indexes
                // the image being shown.
                final String url = imageUrls.get(curPos);

                // The dialog must exist before execute, because onPreExecute runs inside execute
                // on this thread and shows it.
                initProgressDialog();
                // The task gets the application context for its wake lock, toasts and media store
                // calls; as an inner class it still uses this activity's dialog and fields.
                final ImgDownloadTask imgDownloadTask = new ImgDownloadTask(getApplicationContext());
                imgDownloadTask.execute(url); // 开始下载
                // 设置取消下载时的回调
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // cancel(true) also interrupts the worker; the read loop stops at its next
                        // isCancelled check and onCancelled runs instead of onPostExecute.
                        imgDownloadTask.cancel(true);
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    /**
     * 初始化ProgressDialog
     */
    private void initProgressDialog(){
        // Starts indeterminate because the length is unknown until the response arrives; the
        // horizontal style lets the bar later show bytes against fileLength.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在下载图片...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back cancels the dialog, which through the listener set in onClick cancels the download.
        mProgressDialog.setCancelable(true);
        // 不允许点击屏幕之外区域取消加载框
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @SuppressWarnings("deprecation")
    class ImgDownloadTask extends AsyncTask<String, Integer, String> {
        private Context context; // 上下文
        private PowerManager.WakeLock mWakeLock; // 显示唤醒器
        /**
         * Taken from Content-Length, -1 when the server omits it; it also becomes the dialog's
         * maximum. It stays -1 when the download fails before the length is read, so a failure is
         * not announced as complete.
         */
        private int fileLength = -1; // 文件总长度
        private String imgUrl = "";
        /**
         * Set before connecting so onPostExecute can hand it to the media store; it stays null if
         * the name check throws.
         */
        private File imgFile; // 保存的图片文件

        public ImgDownloadTask(Context cxt) {
            this.context = cxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 通过PowerManager获取新的WakeLock，使CPU保持其状态
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The tag is the task's class name and only labels the lock.
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();

            mProgressDialog.show();
        }

        /**
         * The file is RECEIPT_IMAGE_PATH/country_company.jpg. The canonical-parent check rejects
         * names that would land elsewhere; for example, company "../x" resolves into the zentaFen
         * folder and throws.
         */
        private File getReceiptImageFile() throws IOException {
            File dir = new File(RECEIPT_IMAGE_PATH);
            File file = new File(dir, country + "_" + company + ".jpg");
            if (!dir.getCanonicalPath().equals(file.getCanonicalFile().getParent())) {
                throw new IOException("Invalid image name: " + file.getName());
            }
            return file;
        }

        @Override
        protected String doInBackground(String... params) {

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;

            try {
                imgUrl = params[0];
                // Resolving the file first means a rejected name fails before any network traffic,
                // and its exception text becomes the result.
                imgFile = getReceiptImageFile();

                URL url = new URL(imgUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Any status other than 200 ends the task with the status text before a file is
                // opened, so fileLength stays -1.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }

                fileLength = connection.getContentLength(); // 文件总长度

                //下载文件
                input = connection.getInputStream();

                // The folder is created only after a 200 response; the mkdirs result is not
                // checked, so a failure to create it shows up when FileOutputStream throws.
                File receiptFile = new File(RECEIPT_IMAGE_PATH);
                if (!receiptFile.exists()){
                    receiptFile.mkdirs();
                }

                // Opening the stream truncates any earlier download of the same country and
                // company.
                output = new FileOutputStream(imgFile);

                // Reads in 4096-byte chunks; for a 10000-byte body whose reads fill the buffer,
                // total goes 4096, 8192, 10000.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // 如果取消下载
                    if (isCancelled()) {
                        // The partly written file stays on disk; finally still closes both streams
                        // and disconnects.
                        input.close();
                        return null;
                    }

                    // Progress is published only with a positive Content-Length, so for an unknown
                    // length the dialog stays indeterminate at progress 0.
                    total += count;
                    // 更新下载进度
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) total);

                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception, such as a malformed URL or a write failure, becomes the result
                // string; onPostExecute decides success from the progress count, not from this
                // value.
                return e.toString();
            } finally {
                // Closing output flushes the written bytes into the file; an IOException from
                // either close is dropped.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            // Max is set again on every update, always to the same fileLength.
            mProgressDialog.setMax(fileLength);
            mProgressDialog.setProgress(progress[0]); // 更新进度
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Runs instead of onPostExecute after a cancel, so this is the only release in that
            // case; the dialog was already closed by the cancel that started it.
            mWakeLock.release();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mWakeLock.release();
            mProgressDialog.dismiss();
            // Counts as complete only when the last published total equals Content-Length: 50000
            // of 50000 bytes passes, while a missing length (-1 against progress 0) or an error
            // before the length is read does not.
            if (mProgressDialog.getProgress()==fileLength){
                CustomToast.show(context, "下载完成！", CustomToast.STYLE_INFO, false);
                // 扫描
                if (imgFile != null) {
                    try {
                        // Adds the saved file to the system image store under its file name.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                imgFile.getAbsolutePath(), imgFile.getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Asks the media scanner to index the file at its path so it shows in
                    // galleries.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + imgFile.getAbsolutePath())));
                }
            }
        }
    }

    /**
     * Builds one zoomable Fresco view per page from imageUrls; the view itself is the page key, so
     * isViewFromObject is an identity check and destroyItem simply removes it.
     */
    class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomableDraweeView zoomableDraweeView = new ZoomableDraweeView(container.getContext());
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(imageUrls.get(position)))
                    .setTapToRetryEnabled(true)
                    .build();
            zoomableDraweeView.setController(controller);
            // FIT_CENTER shows the whole image; the placeholder, progress bar and retry image
            // cover loading and failure, and with tap-to-retry on, tapping the retry image
            // reloads.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(container.getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setPlaceholderImage(getResources().getDrawable(R.drawable.ic_cloud_download_grey600), ScalingUtils.ScaleType.CENTER_INSIDE)
                    .setProgressBarImage(new ProgressBarDrawable())
                    .setRetryImage(getResources().getDrawable(R.drawable.ic_refresh_white), ScalingUtils.ScaleType.CENTER_INSIDE)
                     .build();
            zoomableDraweeView.setHierarchy(hierarchy);
            // The view is added before returning, as PagerAdapter expects instantiateItem to place
            // its page in the container.
            container.addView(zoomableDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return zoomableDraweeView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    public static class PhotoViewPagerHandler extends Handler{
        private WeakReference<PhotoViewPagerActivity> activityWeakReference;
        private PhotoViewPagerActivity activity;

        public PhotoViewPagerHandler(PhotoViewPagerActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
            this.activity = activityWeakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

}
