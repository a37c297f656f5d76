/*
 * Plays the video passed in the intent under KEY_VIDEODATA in a YouTube player and shows tabbed
 * pages about it below. onCreate reads the video, sets up the toolbar, pager and tab strip, then
 * starts player initialization. onInitializationSuccess loads the video id unless the player
 * restored its own state. The search menu item opens SearchVideosActivity, and the home button
 * closes this screen.
 */
package com.video.yourtubehd.userinterface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.video.yourtubehd.Constants;
import com.video.yourtubehd.R;
import com.video.yourtubehd.Utils;
import com.video.yourtubehd.model.Videos;

public class VideosDetailsActivity extends ActionBarActivity implements
		YouTubePlayer.OnInitializedListener {
	// for set data
	private Videos mVideoData;
	/**
	 * Holds the tab titles, and its length is the page count; with one entry only the details page
	 * is shown.
	 */
	private static final String[] TAB = { "Details" };
	private ViewPager viewPager;
	private Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_details);

		// mVideoData must be set before the pager creates fragments and before the player callback
		// loads the video id.
		mVideoData = (Videos) getIntent().getSerializableExtra(Constants.KEY_VIDEODATA);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle(R.string.app_name);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		viewPager = (ViewPager) findViewById(R.id.pager);
		// Pager pages use the support fragment manager, while the player is looked up through the
		// platform manager because YouTubePlayerFragment is a platform fragment.
		VideoDetailPagerAdapter adapter = new VideoDetailPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// When swiping between pages, select the
				// corresponding tab.
				getActionBar().setSelectedNavigationItem(position);
			}
		});

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		tabs.setViewPager(viewPager);
		tabs.setIndicatorColorResource(R.color.color_red);

		// load video
		YouTubePlayerFragment frag = (YouTubePlayerFragment) getFragmentManager()
				.findFragmentById(R.id.youtube_fragment);
		// Success or failure is reported back to this activity's OnInitializedListener methods.
		frag.initialize(Utils.getDevKey(), this);

		Utils.showAdvertise(this, (RelativeLayout) findViewById(R.id.addLayout));

	}

	// for show menu on action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer youTubePlayer, boolean wasRestored) {
		// When wasRestored is true the player resumes its own state, and loading again would
		// restart the video.
		if (!wasRestored && youTubePlayer != null) {
			youTubePlayer.loadVideo(mVideoData.getId());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_search) {
			startActivity(new Intent(getApplicationContext(),
					SearchVideosActivity.class));
			return true;
		} else if (id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Creates a new fragment for each requested position and gives every one the same video in its
	 * arguments.
	 */
	class VideoDetailPagerAdapter extends FragmentStatePagerAdapter {
		public VideoDetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return TAB.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment frag = null;

			// Position 0 is the details page, 1 the related list, and any other position the
			// comments.
			if (position == 0) {
				frag = new VideosDetailsFragment();
			} else if (position == 1) {
				frag = new SuggestionsVideosFragment();
			} else {
				frag = new CommentFragment();
			}

			// Each page fragment reads the video from its arguments under KEY_VIDEODATA.
			Bundle bundle = new Bundle();
			bundle.putSerializable(Constants.KEY_VIDEODATA, mVideoData);

			frag.setArguments(bundle);

			return frag;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Valid only for positions below getCount, which equals TAB.length.
			return TAB[position];
		}
	}
}
