/*
 * Sets the host activity's title text, the view with id mbrowser_title, to argument 0 from the web
 * page. The view is looked up on the calling thread but its text is set on the UI thread, and the
 * host layout must contain that view.
 */
package com.zentaFen.cordovaPlugins;

import android.content.Context;
import android.widget.TextView;

import com.zentaFen.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class WebViewTitlePlugin extends CordovaPlugin {

    private Context context;
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {

        final String title = args.getString(0);
        final TextView mbrowser_title = (TextView)cordova.getActivity().findViewById(R.id.mbrowser_title);
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mbrowser_title.setText(title);
            }
        });
        return true;
    }
}
