/*
 * Gathers static helpers that turn a folder and file name, an asset or a URL into bytes and back,
 * plus recursive folder deletion. Local paths are built as a root, then formatPathStr(path), then
 * a separator and the file name. In the Context overloads the root is the app's internal files
 * directory; in the others it is external storage when mounted, or else the application's files
 * directory. Every read funnels into readBuffer and every write into writeBuffer, and both close
 * the streams they are handed. HTTP reads go through one request executor that returns a body only
 * for status 200, and the single instance exists only for deleteCache, which keeps its progress
 * Handler in an instance field.
 */
package com.zentaFen.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zentaFen.ZentaFenApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;

public class IOUtils {

    private static IOUtils ioUtils;

    private IOUtils() {
    };

    /**
     * Created lazily on the first call and reused afterwards; only the instance method deleteCache
     * needs it, since everything else is static.
     */
    public static IOUtils getInstance() {
        if (ioUtils == null) {
            ioUtils = new IOUtils();
        }
        return ioUtils;
    }

    /**
     * 判断是否有SD卡
     */
    public static boolean hasCard() {
        // True only when the state is exactly MEDIA_MOUNTED, so a read-only mount counts as no
        // card and falls back to internal storage in getRootDir().
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取根目录(SD卡,没有SD取应用文件目录)
     */
    public static String getRootDir() {
        // Prefixing with "" turns the File into its path string; the fallback reads the
        // application singleton, so that object must already exist.
        return hasCard() ? "" + Environment.getExternalStorageDirectory() : "" + ZentaFenApplication.getInstance().getFilesDir();
    }

    /**
     * 获取应用内部文件目录
     */
    public static String getRootDir(Context context) {
        // Context overloads always use the internal files directory, whatever the card state is.
        return context == null ? null : context.getFilesDir().getPath();
    }

    /**
     * 路径校验符号"/"
     */
    private static String formatPathStr(String path) {
        // Ensures one leading separator so the result can be appended to a root: "img" becomes
        // "/img", "/img" is kept as is, and "" stays "" so the root itself is addressed.
        return (path == null || !path.startsWith(File.separator) ? (!"".equals(path) ? File.separator + path : "") : path);
    }

    /**
     * 查询文件是否存在
     */
    public static boolean isFileExists(Context context, String path, String fileName) {
        return new File(getRootDir(context) + formatPathStr(path) + File.separator + fileName).exists();
    }

    /**
     * 查询文件是否存在
     */
    public static boolean isFileExists(Context context, String path) {
        return new File(getRootDir(context) + formatPathStr(path)).exists();
    }

    /**
     * 查询SD卡文件是否存在(没有SD卡时root目录为应用文件目录)
     */
    public static boolean isFileExists(String path, String fileName) {
        return new File(getRootDir() + formatPathStr(path) + File.separator + fileName).exists();
    }

    /**
     * 查询SD卡文件是否存在(没有SD卡时root目录为应用文件目录)
     */
    public static boolean isFileExists(String path) {
        return new File(getRootDir() + formatPathStr(path)).exists();
    }

    /**
     * 获取文件对象
     */
    public static File getFile(Context context, String path) {
        return new File(getRootDir(context) + formatPathStr(path));
    }

    /**
     * 获取文件对象
     */
    public static File getFile(Context context, String path, String fileName) {
        return new File(getRootDir(context) + formatPathStr(path) + File.separator + fileName);
    }

    /**
     * 获取文件对象(没有SD卡时root目录为应用文件目录)
     */
    public static File getFile(String path) {
        return new File(getRootDir() + formatPathStr(path));
    }

    /**
     * 获取文件对象(没有SD卡时root目录为应用文件目录)
     */
    public static File getFile(String path, String fileName) {
        return new File(getRootDir() + formatPathStr(path) + File.separator + fileName);
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(Context context, String path, String fileName) {
        File file = new File(getRootDir(context) + formatPathStr(path) + File.separator + fileName);
        // Returns false when the file is missing, otherwise whatever File.delete reports.
        return file.exists() ? file.delete() : false;
    }

    /**
     * 删除文件(没有SD卡时root目录为应用文件目录)
     */
    public static boolean deleteFile(String path, String fileName) {
        File file = new File(getRootDir() + formatPathStr(path) + File.separator + fileName);
        return file.exists() ? file.delete() : false;
    }

    /**
     * 读取Asset资源文件
     */
    public static byte[] readAssets(Context context, String path, String fileName) throws IOException {
        if (context == null || fileName == null || path == null) {
            return null;
        }
        // path and fileName are joined with no separator, so path must end with one, or be "", to
        // name a file inside an asset folder; readBuffer closes the asset stream afterwards.
        InputStream input = context.getAssets().open(path + fileName);
        return readBuffer(input);
    }

    /**
     * 读取本地文件
     */
    public static byte[] read(Context context, String path, String fileName) throws FileNotFoundException, IOException {
        if (context == null || fileName == null || path == null) {
            return null;
        }
        // A missing file makes the FileInputStream constructor throw FileNotFoundException, so
        // this overload throws rather than returning null.
        InputStream input = getInputStream(context, path, fileName);
        return readBuffer(input);
    }

    /**
     * 从文件路径读取数据
     */
    public static byte[] read(String path, String fileName) throws FileNotFoundException, IOException {
        if (path == null || fileName == null) {
            return null;
        }
        InputStream input = getInputStream(path, fileName);
        return readBuffer(input);
    }

    /**
     * 从url请求Get数据
     */
    public static byte[] read(String url) throws IOException, ClientProtocolException, IllegalStateException {
        if (url == null) {
            return null;
        }
        InputStream input = getInputStream(url);
        // getInputStream gives null for a blank URL or any status other than 200, and readBuffer
        // passes that null through, so callers see null instead of an exception in those cases.
        return readBuffer(input);
    }

    /**
     * 从url请求数据
     */
    public static byte[] read(String url, List<NameValuePair> params) throws ClientProtocolException, UnsupportedEncodingException, IllegalStateException, IOException {
        if (url == null) {
            return null;
        }
        // params may be null, in which case the POST is sent with no body.
        InputStream input = getInputStream(url, params);
        return readBuffer(input);
    }

    /**
     * 写数据到本地文件
     */
    public static void write(Context context, String path, String fileName, byte[] buf) throws FileNotFoundException, IOException {
        if (context == null || fileName == null || buf == null || path == null) {
            return;
        }
        // Missing folders are created first, and FileOutputStream opens without append, so an
        // existing file's content is replaced by buf.
        FileOutputStream fos = getFileOutputStream(context, path, fileName);
        writeBuffer(fos, buf);
    }

    /**
     * 写数据到本地sd卡文件(没有SD卡时root目录为应用文件目录)
     */
    public static void write(String path, String fileName, byte[] buf) throws FileNotFoundException, IOException {
        if (path == null || fileName == null || buf == null) {
            return;
        }
        FileOutputStream fos = getFileOutputStream(path, fileName);
        writeBuffer(fos, buf);
    }

    /**
     * 写数据到输出流
     */
    public static void writeBuffer(OutputStream out, byte[] buf) throws IOException {
        // Ownership rule: the caller's stream is closed on return, success or failure, so it
        // cannot be written to again.
        if (out == null || buf == null) {
            return;
        }
        BufferedOutputStream bos = new BufferedOutputStream(out);
        try {
            bos.write(buf, 0, buf.length);
            bos.flush();
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                if (bos != null) {
                    // Closing the buffered wrapper after flush pushes the bytes out before the
                    // caller's stream is closed too.
                    bos.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                throw e;
            }
        }

    }

    /**
     * 读取数据成byte[]
     */
    public static byte[] readBuffer(InputStream input) throws IOException {
        if (input == null) {
            return null;
        }
        int size = 0;
        // Copies in 1024-byte chunks until read returns -1; an empty stream yields a zero-length
        // array, not null.
        byte[] buf = new byte[1024];
        BufferedInputStream bin = new BufferedInputStream(input, 1024);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            while ((size = bin.read(buf, 0, buf.length)) != -1) {
                bout.write(buf, 0, size);
            }
            bout.flush();
            return bout.toByteArray();
        } catch (IOException e) {
            throw e;
        } finally {
            // The finally block closes the wrapper, the byte buffer and the caller's stream even
            // on success, so the input is always consumed and closed here.
            try {
                if (bin != null) {
                    bin.close();
                }
                if (bout != null) {
                    bout.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                // A close failure is logged and rethrown, and because it is thrown from finally it
                // reaches the caller even when the bytes were already read.
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * 获取输出流对象
     */
    private static FileOutputStream getFileOutputStream(Context context, String path, String fileName) throws FileNotFoundException {
        File dir = new File(getRootDir(context) + formatPathStr(path));
        if (!dir.exists()) {
            // mkdirs creates all missing parents; its result is not checked, so a folder that
            // cannot be made shows up as FileNotFoundException from the constructor below.
            dir.mkdirs();
        }
        return new FileOutputStream(dir.getPath() + File.separator + fileName);
    }

    /**
     * 获取输出流对象 (没有SD卡时root目录为应用文件目录)
     */
    private static FileOutputStream getFileOutputStream(String path, String fileName) throws FileNotFoundException {
        File dir = new File(getRootDir() + formatPathStr(path));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new FileOutputStream(dir.getPath() + File.separator + fileName);
    }

    /**
     * 获取输入流对象
     */
    private static InputStream getInputStream(Context context, String path, String fileName) throws FileNotFoundException {
        return new FileInputStream(getRootDir(context) + formatPathStr(path) + File.separator + fileName);
    }

    /**
     * 获取输入流对象 (没有SD卡时root目录为应用文件目录)
     */
    private static InputStream getInputStream(String path, String fileName) throws FileNotFoundException {
        return new FileInputStream(getRootDir() + formatPathStr(path) + File.separator + fileName);
    }

    /**
     * 获取输入对象
     */
    private static InputStream getInputStream(String url) throws ClientProtocolException, IOException {
        // A null or all-blank URL yields null, which read(String) then returns as is.
        if (url == null || "".equals(url.trim())) {
            return null;
        }
        // 创建请求实例
        HttpGet httpGet = new HttpGet(url);
        // 启用GZIP
        httpGet.addHeader("Accept-Encoding", "gzip");
        // setHeader replaces any earlier header of the same name, while Accept-Encoding above is
        // added, so the server may answer gzip and hasGziped decides whether to unzip.
        httpGet.setHeader("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.1.2)");
        httpGet.setHeader("Accept-Language", "zh-cn,zh;q=0.5");
        httpGet.setHeader("Accept-Charset", "GB2312,utf-8;q=0.7,*;q=0.7");
        return getInputStream(httpGet);
    }

    /**
     * 获取输入对象
     */
    private static InputStream getInputStream(String url, List<NameValuePair> params) throws ClientProtocolException, IOException {
        if (url == null || "".equals(url.trim())) {
            return null;
        }
        // 创建请求实例
        HttpPost httpPost = new HttpPost(url);
        // 启用GZIP
        httpPost.addHeader("Accept-Encoding", "gzip");
        // Stops the client from sending Expect: 100-continue, so the body is sent with the headers
        // without waiting for an interim reply.
        httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        // 添加需要post的参数
        if (params != null) {
            // Encodes the pairs as an application/x-www-form-urlencoded body in UTF-8.
            httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        }
        return getInputStream(httpPost);
    }

    /**
     * Executes with the client from HttpConnectionManager.getHttpClient() and hands back the open
     * body stream only for 200; the stream is left for readBuffer to read and close.
     */
    private static InputStream getInputStream(HttpUriRequest hur) throws ClientProtocolException, IOException {
        InputStream inputStream = null;

        if (hur == null) {
            return null;
        }
        // 发送请求
        HttpResponse httpResp = HttpConnectionManager.getHttpClient().execute(hur);

        if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            HttpEntity httpEntity = httpResp.getEntity();
            if (httpEntity != null) {
                // Only the Content-Encoding header decides decompression: "gzip" wraps the content
                // in GZIPInputStream, anything else is returned raw.
                if (hasGziped(httpEntity)) {// GZIP解压
                    inputStream = new GZIPInputStream(httpEntity.getContent());
                } else {
                    inputStream = httpEntity.getContent();
                }
            }
        } else if (httpResp.getEntity() != null) {
            // The body of any other status is read off, so the connection goes back to the pool.
            httpResp.getEntity().consumeContent();
        }
        return inputStream;
    }

    /**
     * 判断HttpEntity是否启用Gzip
     */
    public static boolean hasGziped(HttpEntity httpEntity) {
        boolean isGzip = false;
        try {
            // With no Content-Encoding header getContentEncoding returns null and the
            // NullPointerException is swallowed, giving false; contains also matches a value such
            // as "x-gzip".
            isGzip = httpEntity.getContentEncoding().getValue().contains("gzip");
        } catch (NullPointerException e) {
        }
        return isGzip;
    }

    public static String byteToString(byte[] src) {
        // null maps to "" rather than null, and bytes are decoded as UTF-8.
        return src == null ? "" : EncodingUtils.getString(src, HTTP.UTF_8);
    }

    protected void sendClearingMessage(String fileName, boolean isDir) {
        if (isDir) {
            sendClearingMessage("准备清空缓存文件目录" + fileName + "...");
        } else {
            sendClearingMessage("正在删除缓存文件" + fileName + "...");
        }
    }

    protected void sendClearingMessage(String msg) {
        ZZCDebug.d("sendClearingMessage..." + msg);
        if (mHandler != null) {
            Message message = new Message();
            // what is 21 and obj carries the text; nothing is sent until deleteCache has stored a
            // Handler.
            message.what = 21;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Set by deleteCache and never cleared, so later calls on the same instance keep reporting to
     * the last Handler given.
     */
    private Handler mHandler;

    /**
     * 删除整个缓存
     */
    public void deleteCache(Handler handler, String dir) {
        // dir is appended to getRootDir() as is, so it must start with a separator to name a
        // folder under the root.
        mHandler = handler;
        deleteCache(getRootDir() + dir);
    }

    /**
     * Nothing happens unless dirPath is an existing folder; children are handled before the folder
     * is removed because File.delete fails on a folder that still has entries.
     */
    private void deleteCache(String dirPath) {
        File dirFile = new File(dirPath);
        // 判断指定路径是否为一个目录
        if (dirFile.isDirectory() && dirFile.exists()) {
            // 判断该目录下文件夹个数
            File[] files = dirFile.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {// 递归调用，当目录下存在文件夹
                    sendClearingMessage(file.getPath(), true);
                    // Each subfolder is announced with the folder text and then emptied and
                    // removed by the same recursion, so any depth is covered.
                    deleteCache(file.getPath());
                } else {
                    sendClearingMessage(file.getPath(), false);
                    file.delete();
                }
            }
            dirFile.delete(); // 删除当前目录
        }
    }

    /**
     * 删除文件夹及其所有内容
     */
    public static void delFolder(String folderPath) {
        // Any exception is caught and printed, so this never throws to the caller.
        try {
            delAllFile(folderPath); // 删除完里面所有内容
            File myFilePath = new File(folderPath);
            // Removes the folder itself once delAllFile has emptied it.
            myFilePath.delete(); // 删除空文件夹
        } catch (Exception e) {
            System.out.println("删除文件夹操作出错");
            e.printStackTrace();
        }
    }

    /**
     * 删除指定文件夹下所有文件
     * 
     * @param path
     *            文件夹完整绝对路径
     */
    public static void delAllFile(String path) {
        File file = new File(path);
        // Does nothing for a missing path or a plain file; the folder at path itself is kept, only
        // its contents go.
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when path already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Subfolders are emptied first and then removed through delFolder, since a folder
                // with entries cannot be deleted.
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);// 再删除空文件夹
            }
        }
    }

}
