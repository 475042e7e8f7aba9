/*
 * Answers every call with an OK result holding the fixed text " orderId", then success; argument 0
 * is read and lowercased, so a missing argument 0 makes getString throw before any reply.
 */
package com.zentaFen.cordovaPlugins;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

public class CordovaTestPlugin extends CordovaPlugin{

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {

        String orderid = args.getString(0).toLowerCase();
        PluginResult result = new PluginResult(PluginResult.Status.OK, " orderId");
        callbackContext.sendPluginResult(result);
        callbackContext.success();
        return true;
    }
}
