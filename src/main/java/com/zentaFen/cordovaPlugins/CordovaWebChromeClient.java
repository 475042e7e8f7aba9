/*
 * Supplies Cordova's chrome client for the web view; the three openFileChooser overloads only
 * forward to CordovaChromeClient, so file picking behaves as the base class does. createImageFile
 * builds a timestamped JPEG path under the public Pictures directory.
 */
package com.zentaFen.cordovaPlugins;

import android.net.Uri;
import android.os.Environment;
import android.webkit.ValueCallback;

import java.io.File;
import java.io.IOException;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class CordovaWebChromeClient extends CordovaChromeClient {

    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;

    public CordovaWebChromeClient(CordovaInterface ctx, CordovaWebView app) {
        super(ctx, app);
    }
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        super.openFileChooser(uploadMsg);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        super.openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        super.openFileChooser(uploadMsg, acceptType, capture);
    }

    /**
     * Creates the ShowFileChoose folder if needed but not the file itself; e.g. at 1500000000000
     * ms the returned path ends in ShowFileChoose/IMG_1500000000000.jpg.
     */
    private File createImageFile() throws IOException {
        File imageStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ShowFileChoose");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File file = new File(imageStorageDir + File.separator + "IMG_"
                + String.valueOf(System.currentTimeMillis()) + ".jpg");

        return file;
    }

}
