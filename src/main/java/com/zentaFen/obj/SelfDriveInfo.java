/*
 * Collects self-drive quotes in insertion order, treats the first as the priority quote, and
 * prints them all with numbered headers.
 */
package com.zentaFen.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class SelfDriveInfo implements Serializable {

	private static final long serialVersionUID = 4980534702929225675L;

	private ArrayList<SelfDriveQuoteInfo> quoteList;
	
	public int getQuoteCount() {
		return quoteList == null ? 0 : quoteList.size();
	}
	
	public void addQuoteInfo(SelfDriveQuoteInfo quoteInfo) {
		// The list is created lazily, and null quotes are not added.
		if (quoteList == null) {
			quoteList = new ArrayList<SelfDriveQuoteInfo>();
		}
		if (quoteInfo != null) {
			quoteList.add(quoteInfo);
		}
	}
	public SelfDriveQuoteInfo getQuoteAtIndex(int index) {
		// An out-of-range index, including any index on an empty list, returns null instead of
		// throwing.
		return index < 0 || index >= getQuoteCount() ? null : quoteList.get(index);
	}
	public SelfDriveQuoteInfo getPriorityQuote() {
		return getQuoteAtIndex(0);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (getQuoteCount() > 0) {
			for (int i = 0; i < getQuoteCount(); i++) {
				sb.append("\n---------第(" + (i + 1) + ")个报价--------\n");
				SelfDriveQuoteInfo quoteInfo = getQuoteAtIndex(i);
				sb.append(quoteInfo.toString());
			}
		}
		return sb.toString();
	}
	
	
}
