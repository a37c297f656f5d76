package com.video.yourtubehd.userinterface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.video.yourtubehd.Constants;
import com.video.yourtubehd.R;

/**
 * Hosts SearchVideoFragment; the intent's extras, such as a channel id and name, become its
 * arguments.
 */
public class SearchVideosActivity extends ActionBarActivity implements Constants {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_videos);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		String channelName = getIntent().getStringExtra(KEY_CHANNELNAME);
		if (channelName != null) {
			toolbar.setTitle(channelName);
		} else {
			toolbar.setTitle(R.string.app_name);
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Skipped on recreation, where the fragment manager restores the fragment itself; adding
		// it again would stack a second one.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			Fragment fragment = new SearchVideoFragment();
			// The fragment reads its arguments, so it gets an empty Bundle when there are no extras.
			fragment.setArguments(extras != null ? extras : new Bundle());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow just finishes, which returns to whichever screen opened this one.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
