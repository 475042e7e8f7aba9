/*
 * Closes the host activity whenever the web page calls this plugin; action and arguments are
 * ignored, and the call always reports itself handled.
 */
package com.zentaFen.cordovaPlugins;

import android.content.Context;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class BackToHomePlugin extends CordovaPlugin {

    private Context context;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        cordova.getActivity().finish();
        return true;
    }
}
