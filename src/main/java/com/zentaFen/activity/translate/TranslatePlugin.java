/*
 * For every action, ignoring the arguments, opens a fixed web page in MBrowserActivity with a
 * slide-in transition, or shows a no-network toast when offline. It never calls callbackContext
 * and always returns true.
 */
package com.zentaFen.activity.translate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentaFen.activity.MBrowserActivity;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.view.CustomToast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 打开驾照翻译页面的插件
 */
public class TranslatePlugin extends CordovaPlugin {

  private Context context;
  private String url;

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    // The application context is used for the network check, the toast and building the Intent.
    // The launch itself goes through the Activity, so no NEW_TASK flag is needed.
    context = cordova.getActivity().getApplicationContext();

    if (!NetworkUtils.isNetworkAvailable(context)) {
      CustomToast.show(context, "没有网络链接！", CustomToast.STYLE_INFO, false);
    } else  {
      url = "http://m.carrental.example/w/jiazhao/select_template.php?sourse=android&terminal_type=5&_version=";

      // The page address travels to MBrowserActivity as an extra under the key "url".
      Bundle data = new Bundle();
      data.putString("url", this.url);
      Intent intent = new Intent(this.context, MBrowserActivity.class);
      intent.putExtras(data);
      this.cordova.getActivity().startActivity(intent);
      // Called right after startActivity so that the transition applies to this launch.
      DisplayAnimUtils.slideInRight(this.cordova.getActivity());//进入动画
    }

    return true;
  }
}
