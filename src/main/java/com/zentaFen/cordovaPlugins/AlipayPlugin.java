/*
 * Runs an Alipay payment for an order requested by the web page and reports the outcome back by
 * calling the JavaScript function zzcAppMoneyPayCallBack. execute answers the JS call at once with
 * the order id and starts AlipayThread to fetch the payment string; results arrive in onSuccess or
 * onFailure, which forward them as Messages to WeakHandler. The handler drives the steps in order:
 * run PayTask on a new thread, map its status, ask CheckAlipayStatusThread to verify, then call
 * checkPayStatus. orderId and payMsgResult are shared fields, so a second execute before the first
 * flow ends overwrites them.
 */
package com.zentaFen.cordovaPlugins;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.libs.alipay.PayResult;
import com.zentaFen.thread.AlipayThread;
import com.zentaFen.thread.CheckAlipayStatusThread;
import com.zentaFen.utils.ZZCDebug;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipayPlugin extends CordovaPlugin implements OnFeedbackListener {
	
	/**
	 * GET_ALIPAYMSG_BEGIN and CHECK_ALIPAY_BEGIN are request codes passed to the worker threads
	 * and echoed back in onSuccess and onFailure; the other values serve only as Handler message
	 * codes.
	 */
	private static final int GET_ALIPAYMSG_BEGIN = 100;
	private static final int GET_ALIPAYMSG_FAILURE = 101;
	
	private static final int MSG_ALIPAY_BEGIN = 200;
	private static final int MSG_ALIPAY_SUCCESS = 201;
	private static final int MSG_ALIPAY_FAILURE = 202;
	
	private static final int NATIVE_ALIPAY_RESULT = 300;
	
	private static final int CHECK_ALIPAY_BEGIN = 400;

	/**
	 * Sent as the second JS callback argument: "1" after verified success, "0" for a cancel or a
	 * failed fetch, "-1" for a failure.
	 */
	private static final String PAYSTATUS_SUCCESS = "1";
	private static final String PAYSTATUS_CANCEL = "0";
	private static final String PAYSTATUS_FAILURE = "-1";
	
	private Context context;
	
	private Handler mHandler = new WeakHandler();
	
	private String payMsgResult = "";
	private String orderId;
	private String channel;
	
	@Override
	public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) throws JSONException {

        context = cordova.getActivity().getApplicationContext();

        // Argument 0 is the order id; a null argument 1 falls back to the "w_deposit_wap" channel.
        orderId = args.getString(0);
        if(!args.isNull(1)){
            channel = args.getString(1);
        } else {
            channel = "w_deposit_wap";
        }
		
		cordova.getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				/**web接入app时，需要在JS中调用一个此方法的插件，以通知app开始调取后台接口，进行支付流程，若有异常，亦有后台异常处理**/
                PluginResult result = new PluginResult(PluginResult.Status.OK, orderId);
                callbackContext.sendPluginResult(result);
                callbackContext.success();
			}
		});
        // Starts the payment flow apart from the reply above; its outcome reaches the page only
        // through the JS callback, not through callbackContext.
        new AlipayThread(context, GET_ALIPAYMSG_BEGIN,this).doLoadingPay(orderId,channel);
        return true;
	}
	
	/**
	 * 支付宝的回调 支付 
	 */
	private void beginPayOrder(){
		Runnable payRunnable = new Runnable() {
		    @Override
		    public void run() {
		        // 构造PayTask 对象
		        PayTask alipay = new PayTask(cordova.getActivity());
		        // 调用支付接口，获取支付结果
		        String result = alipay.pay(payMsgResult);
		        Message msg = new Message();
		        msg.what = NATIVE_ALIPAY_RESULT;
		        msg.obj = result;
		        mHandler.sendMessage(msg);
		    }
		};
		// PayTask.pay waits until the Alipay screen returns, so it runs on its own thread and
		// hands the result back through the handler.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	/**
	 * 检查支付宝支付的结果
	 */
	private void checkPayResult(String data){
		ZZCDebug.v("支付宝校验信息", data);
		new CheckAlipayStatusThread(context, CHECK_ALIPAY_BEGIN, this).doCheckingResult(data);
	}
	/**
	 * app支付宝支付成功
	 */
	private void paySuccess(String data){
		ZZCDebug.v("支付宝支付成功", data);
		checkPayStatus(orderId, PAYSTATUS_SUCCESS, data);
	}
	/**
	 * app支付宝支付失败
	 */
	private void payFailure(String data){
		ZZCDebug.v("支付宝支付失败", data);
		checkPayStatus(orderId, PAYSTATUS_FAILURE, data);
	}
	
	/**
	 * 完成支付，刷新
	 * @param payStatus
	 */
	private void checkPayStatus(final String orderid, final String payStatus, final String payRemark){
		ZZCDebug.v("支付宝状态", "orderid:"+orderid+"payStatus:"+payStatus);
		cordova.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// arguments are passed as quoted JS string literals
				webView.loadUrl("javascript:zzcAppMoneyPayCallBack(" + JSONObject.quote(orderid) + ","
						+ JSONObject.quote(payStatus) + "," + JSONObject.quote(payRemark) + ")");
			}
		});
	}
	
	@Override
	public void onSuccess(int requestCode, Object resultObj) {
		switch (requestCode) {
			case GET_ALIPAYMSG_BEGIN:
				// Kept for beginPayOrder, which runs later when the handler receives
				// MSG_ALIPAY_BEGIN.
				payMsgResult = (String)resultObj;
				mHandler.sendEmptyMessage(MSG_ALIPAY_BEGIN);
				break;
			case CHECK_ALIPAY_BEGIN:
				Message msg = new Message();
				msg.what = MSG_ALIPAY_SUCCESS;
				msg.obj = resultObj;
				mHandler.sendMessage(msg);
			default:
				break;
		}
	}
	
	@Override
	public void onFailure(int requestCode, int resultCode, Object resultObj) {
		switch (requestCode) {
		case GET_ALIPAYMSG_BEGIN:
			Message mssg = new Message();
			mssg.what = GET_ALIPAYMSG_FAILURE;
			mssg.obj = resultObj;
			mHandler.sendMessage(mssg);
			break;
		case CHECK_ALIPAY_BEGIN:
			Message msg = new Message();
			msg.what = MSG_ALIPAY_FAILURE;
			msg.obj = resultObj;
			mHandler.sendMessage(msg);
		default:
			break;
		}
	}
	
	class WeakHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			String result = (String)msg.obj; 
			PayResult payResult;
			String status;
			switch (what) {
			case MSG_ALIPAY_BEGIN:
				beginPayOrder();
				break;
			case GET_ALIPAYMSG_FAILURE:
				// No payment screen was shown in this case; the page gets status "0" with a fixed
				// remark.
				checkPayStatus(orderId,PAYSTATUS_CANCEL,"App调用后台接口获取签名加密信息加密失败");
				break;
			case NATIVE_ALIPAY_RESULT:
				payResult = new PayResult(result);
                status = payResult.getResultStatus();
				ZZCDebug.v("支付宝信息", payMsgResult);
				// Only a 9000 or 8000 status sends the raw result string to server verification;
				// the page hears of success only after that check passes and MSG_ALIPAY_SUCCESS
				// arrives.
				ZZCDebug.v("支付宝", "result:"+result);
                
               // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(status, "9000") || TextUtils.equals(status,"8000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。 
                	checkPayResult(result);
                } else if (TextUtils.equals(status,"6001")) {
                	// A 6001 status is reported as a cancel with the SDK memo as remark; any other
                	// status outside 9000, 8000 and 6001 takes the failure branch below.
                	checkPayStatus(orderId,PAYSTATUS_CANCEL,payResult.getMemo());
                } else {
                	// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                	checkPayStatus(orderId,PAYSTATUS_FAILURE,payResult.getMemo());
                }
				break;
			case MSG_ALIPAY_SUCCESS:
				paySuccess(result);
				break;
			case MSG_ALIPAY_FAILURE:
				payFailure(result);
				break;
			default:
				ZZCDebug.e("default", what);
				break;
			}
		}
	}
}
