/*
 * Shows one ValueAddedService as a title line (its name followed directly by its price string,
 * with no separator) and an introduction text, inflated from R.layout.service.
 */
package com.zentaFen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.obj.ValueAddedService;

public class ServiceItemView extends RelativeLayout {

	private TextView titleTV;
	private TextView contentTV;

	private ValueAddedService mVas;

	public ServiceItemView(Context cxt, ValueAddedService vas) {
		super(cxt);
		// With a null service nothing is inflated, leaving an empty layout whose text views stay
		// null.
		if (vas != null) {
			mVas = vas;
			initComponents();
		}
	}

	protected void initComponents() {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.service, this, true);

		titleTV = (TextView) findViewById(R.id.ser_title);
		contentTV = (TextView) findViewById(R.id.ser_content);

		titleTV.setText(mVas.getName() + mVas.getPriceStr());
		contentTV.setText(mVas.getIntroduce());
	}
}
