/* Stand-in for the Tencent XG push SDK's XGPushClickedResult: a push notification the user tapped. */
package com.tencent.android.tpush;

/**
 * Holds only the content, whereas the SDK's clicked result also gives the title, custom content
 * and message id.
 */
public class XGPushClickedResult {
	private final String content;

	public XGPushClickedResult(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
