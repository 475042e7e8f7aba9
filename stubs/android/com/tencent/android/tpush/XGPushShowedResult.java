/* Stand-in for the Tencent XG push SDK's XGPushShowedResult: a notification the push service showed. */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
