/*
 * Shows the countries passed in by the caller as a plain list and returns the tapped name to the
 * caller. startSeletCountryActivityForResult stores the list under KEY_COUNTRIES, and onCreate
 * reads it back under the same key. Tapping a row sets RESULT_OK with the name under "country" and
 * closes the page. The return button closes without a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.zentaFen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.utils.DisplayAnimUtils;

import java.util.ArrayList;

/**
 * 选择途经国家，选中的国家名通过"country"返回
 */
public class SelectEuropeCountryActivity extends BaseActivity implements View.OnClickListener {
	private static final String KEY_COUNTRIES = "countries";

	private ArrayList<String> countries;

	/**
	 * The caller gets the result in its onActivityResult under the requestCode given here.
	 */
	public static void startSeletCountryActivityForResult(Activity activity, ArrayList<String> countries, int requestCode) {
		Intent intent = new Intent(activity, SelectEuropeCountryActivity.class);
		intent.putStringArrayListExtra(KEY_COUNTRIES, countries);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_europe_country);

		// The same list is used by the adapter and by the click handler, so positions map straight
		// to names.
		countries = getIntent().getStringArrayListExtra(KEY_COUNTRIES);

		ImageView returnImg = (ImageView) findViewById(R.id.return_iv);
		returnImg.setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.select_country_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, countries));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// position indexes the list the adapter shows, so the returned name is the one
				// displayed on the tapped row.
				data.putExtra("country", countries.get(position));
				setResult(RESULT_OK, data);
				finish();
				DisplayAnimUtils.activityExit(SelectEuropeCountryActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_iv:
			finish();
			DisplayAnimUtils.activityExit(this);
			break;
		}
	}
}
