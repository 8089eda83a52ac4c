/*
 * Opens a screen whose only content is an ArchiveManagerFragment, built from the archive path,
 * description and time that arrive with the launch intent. The three public fields must be filled
 * before the fragment is created, and the back key is swallowed.
 */
package com.gs.cloudstorage.archive;

import android.app.Activity;
import android.os.Bundle;

import com.base.router.launcher.Router;
import com.gs.base.utils.ResourceUtil;

import app.data.ArchiveManagerFragment;

public class ArchiveManagerActivity extends Activity {

	public String localFilePath;

	public String localArchiveDesc;

	public long localArchiveTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fields passed to newInstance below are filled here from the launch intent, so this
		// call has to come before the fragment is built.
		Router.getInstance().inject(this);
		setContentView(ResourceUtil.getLayoutId(this, "cs_layout_archive_manager_activity"));

		ArchiveManagerFragment fragment =  ArchiveManagerFragment.newInstance(localFilePath,localArchiveDesc,localArchiveTime);
		// replace puts the fragment in the container under the tag "ArchiveManagerFragment",
		// swapping out whatever the container already holds.
		getFragmentManager().beginTransaction().replace(
				ResourceUtil.getId(this,"container"),
				fragment,
				"ArchiveManagerFragment"
		).commit();
	}

	/**
	 * Because super is not called, the back key does not finish this activity.
	 */
	@Override
	public void onBackPressed() {
		// Back presses are ignored.
	}
}
