/*
 * Shows the name and release notes of the Version passed in the "version" extra. Its button opens
 * that version's download URL with ACTION_VIEW, so the system chooses the app that handles the
 * link. The page itself never closes after the button is pressed.
 */
package com.zentaFen.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.obj.Version;

/**
 * 新版本提示：显示新版本的版本名和更新说明，按钮打开新版本的下载地址
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {

	private Version version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);

		// The extra must be present and must be a serialized Version; the lines below read from it
		// directly.
		version = (Version) getIntent().getSerializableExtra("version");

		TextView versionNameTV = (TextView) findViewById(R.id.update_version_name);
		TextView descriptionTV = (TextView) findViewById(R.id.update_description);
		Button updateBtn = (Button) findViewById(R.id.update_btn);

		versionNameTV.setText(version.getLastVerName());
		descriptionTV.setText(version.getUpdateDescription());
		updateBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Uses the same Version read in onCreate; each tap starts a new viewer.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadURL()));
		startActivity(intent);
	}
}
