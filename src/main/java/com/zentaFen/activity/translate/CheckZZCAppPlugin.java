/*
 * Answers three action strings from the web layer about the package in appPageName: whether it is
 * installed, launching it, or opening its store listing. execute stores the calling Activity in
 * context on each call and passes it to the helpers. isAvilible scans the installed packages.
 * RunApp resolves the package's ACTION_MAIN activity and starts it. goMarket builds a market
 * details URI and starts it only when isIntentAvailable finds a handler. The install check's
 * answer reaches JavaScript through the data field, which is written on the calling thread and
 * read later by a thread-pool task.
 */
package com.zentaFen.activity.translate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zentaFen.view.CustomToast;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

/**
 * 检测、打开APP或跳转应用商店的插件
 */
public class CheckZZCAppPlugin extends CordovaPlugin {

    /**
     * Compared case-insensitively against installed package names, and also used unchanged as the
     * id in the store URI.
     */
    public static final String appPageName = "com.zentaFen";

    private Context context;
    /**
     * Holds "1" or "-1" from the latest install check. The pool task reads this field when it
     * runs, not the value it had when the task was scheduled.
     */
    private String data;

    @Override
    public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) throws JSONException {

        // Refreshed on every call, so the helpers start activities from the Activity that is
        // current now.
        context = cordova.getActivity();

        // Action names are matched exactly and case-sensitively against what the JavaScript side
        // passes.
        if (action.equals("checkzzcappinstall")) {
            if (isAvilible(context, appPageName)) {
                this.data = "1";
            } else {
                this.data = "-1";
            }
            // The reply is sent from Cordova's thread pool, so execute returns before the callback
            // fires.
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    // With an OK status and a string payload, the JavaScript success callback
                    // receives "1" or "-1".
                    PluginResult result = new PluginResult(PluginResult.Status.OK, data);
                    callbackContext.sendPluginResult(result);

                    callbackContext.success();
                }
            });
        } else if (action.equals("openzzcapp")) {
            // Neither open branch sends anything to callbackContext; the caller only learns that
            // the action was accepted.
            if (isAvilible(context, appPageName)) {
                RunApp(context, appPageName);
            } else {
                goMarket(context, appPageName);
            }
        } else if (action.equals("openzzcappmarket")) {
            goMarket(context, appPageName);
        } else {
            // Only other actions are left to the base class, which answers them as invalid.
            return super.execute(action, args, callbackContext);
        }

        // Returning true tells Cordova that the action was handled, including the two open actions
        // that never reply.
        return true;
    }

    /**
     * 检测是否安装某个app
     *
     * @param context
     * @param packageName
     * @return
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        //逐一比较已安装程序的包名
        for (int i = 0; i < pinfo.size(); i++) {
            // equalsIgnoreCase means a differently cased name, such as "COM.ZENTAFEN", also counts
            // as installed.
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 打开APP
     *
     * @param context
     * @param packagename
     */
    private void RunApp(Context context, String packagename) {
        PackageInfo pi;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. The catch
            // below only logs it, so the user sees nothing.
            pi = context.getPackageManager().getPackageInfo(packagename, 0);
            // An ACTION_MAIN intent limited to one package makes queryIntentActivities list that
            // package's entry activities; the first one is launched.
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pi.packageName);

            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                // A fresh intent with an explicit component starts exactly the resolved activity.
                // It has no NEW_TASK flag, so it relies on context being the Activity from
                // execute.
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);

                ComponentName cn = new ComponentName(packageName, className);

                launchIntent.setComponent(cn);

                context.startActivity(launchIntent);

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到应用商店
     *
     * @param context
     * @param pageName
     */
    public void goMarket(Context context, String pageName) {
        String strUri = "market://details?id=" + pageName;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(strUri));
        // Checking for a handler first avoids calling startActivity when no store app can open the
        // URI; in that case a confirm message is shown instead.
        if (isIntentAvailable(context, intent)) {
            // NEW_TASK lets the start succeed even when the context passed in is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            CustomToast.showConfirm(context, "很抱歉，调用电子市场失败");
        }
    }


    public boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can reach.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
