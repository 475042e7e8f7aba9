/*
 * Closes the host activity on any call from the web page, then applies the DisplayAnimUtils exit
 * animation to it; action and arguments are ignored and true is always returned.
 */
package com.zentaFen.cordovaPlugins;

import android.content.Context;

import com.zentaFen.utils.DisplayAnimUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class BackToPreviousPagePlugin extends CordovaPlugin{

    private Context context;
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        cordova.getActivity().finish();
        DisplayAnimUtils.activityExit(cordova.getActivity());
        return true;
    }
}
