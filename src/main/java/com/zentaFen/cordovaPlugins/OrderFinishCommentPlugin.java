/*
 * Offers a rate-or-suggest dialog after an order unless the user already picked one of those
 * choices. execute stores the optional order id, checks the "orderFinish" preference and, while it
 * is false, shows OrderCommentDialog on the UI thread. The score and suggestion buttons set that
 * preference to true so later calls show nothing, while cancel only closes the dialog, leaving it
 * to reappear on the next call.
 */
package com.zentaFen.cordovaPlugins;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zentaFen.R;
import com.zentaFen.activity.SuggestionActivity;
import com.zentaFen.activity.more.SuggestionListActivity;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.ZZCDebug;
import com.zentaFen.view.OrderCommentDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class OrderFinishCommentPlugin extends CordovaPlugin{

    private Context context;
    private SysUtils sysUtils;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Order id from argument 0, or "" when that argument is null; read later by the suggestion
     * button.
     */
    private String orderid;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {

        context = cordova.getActivity().getApplicationContext();

        sysUtils = SysUtils.getInstance(context);
        sharedPreferences = sysUtils.getPreferences();
        editor = sysUtils.getEditor();

        if(!args.isNull(0)){
            orderid = args.getString(0);
            ZZCDebug.v("orderid", orderid);
        }
        else{
            orderid = "";
        }

        if(!sharedPreferences.getBoolean("orderFinish", false)){
            // execute runs on the WebView's bridge thread; the dialog is built and shown on the UI
            // thread.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final OrderCommentDialog orderCommentDialog = new OrderCommentDialog(cordova.getActivity(), R.style.CustomDialog);
                    orderCommentDialog.setOrderCommentListener(new OrderCommentDialog.OrderCommentListener() {
                        @Override
                        public void scoreOnClick() {
                            SysUtils.getInstance(context).goMarket();
                            // commit writes the flag synchronously, so an execute call right after
                            // this sees true and skips the dialog.
                            editor.putBoolean("orderFinish",true);
                            editor.commit();
                            orderCommentDialog.dismiss();
                        }

                        @Override
                        public void suggestionOnClick() {
                            editor.putBoolean("orderFinish",true);
                            editor.commit();
                            Intent intent = new Intent(context,SuggestionActivity.class);
                            // The intent is built from the application context but started through
                            // the activity, passing the order id on to SuggestionActivity.
                            intent.putExtra("orderid",orderid);
                            cordova.getActivity().startActivity(intent);
                            DisplayAnimUtils.slideInRight(cordova.getActivity());
                            orderCommentDialog.dismiss();
                        }

                        @Override
                        public void cancelOnClick() {
                            orderCommentDialog.dismiss();
                        }
                    });
                    orderCommentDialog.show();
                }
            });
        }
        return true;
    }
    /**
     * Opens SuggestionListActivity with a slide-in animation, using the activity itself as the
     * intent context.
     */
    protected void go2Suggestions(){
        Intent intent = new Intent(cordova.getActivity(),SuggestionListActivity.class);
        cordova.getActivity().startActivity(intent);
        DisplayAnimUtils.slideInRight(cordova.getActivity());
    }
}
