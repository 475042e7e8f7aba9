/*
 * Builds one price row by inflating price_label or price_item according to isLbl, then fills the
 * left and right texts; a null string leaves that text as the layout defines it.
 */
package com.zentaFen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaFen.R;

public class PriceItemView extends RelativeLayout {

	private TextView labelTV;
	private TextView valueTV;

	public PriceItemView(Context cxt, boolean isLbl, String lbl, String val) {
		super(cxt);
		LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (isLbl) {
			inflater.inflate(R.layout.price_label, this, true);
		} else {
			inflater.inflate(R.layout.price_item, this, true);
		}

		// Both layouts must hold price_left and price_right.
		labelTV = (TextView) findViewById(R.id.price_left);
		valueTV = (TextView) findViewById(R.id.price_right);

		if (lbl != null) {
			labelTV.setText(lbl);
		}
		if (val != null) {
			valueTV.setText(val);
		}
	}
}
