/*
 * Fills the details layout with the title, counts, description, channel, duration and publish date
 * of the video passed under KEY_VIDEODATA. Tapping the channel opens SearchVideosActivity with
 * that channel's id and name. If building the view throws, the fragment returns no view.
 */
package com.video.yourtubehd.userinterface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.video.yourtubehd.Constants;
import com.video.yourtubehd.R;
import com.video.yourtubehd.model.Videos;

public class VideosDetailsFragment extends Fragment {

	// for set user data
	private AQuery aquery;
	private Videos mVideoData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			mVideoData = (Videos) getArguments().getSerializable(Constants.KEY_VIDEODATA);

			View root = inflater.inflate(R.layout.fragmt_video_details,
					container, false);

			aquery = new AQuery(root);

			// Without a video in the arguments, the inflated layout is returned unfilled and the
			// channel click does nothing.
			if (mVideoData != null) {
				aquery.id(R.id.tvTitle).text(mVideoData.getTitle());

				aquery.id(R.id.tvLikes).text(mVideoData.getLikeCount());

				aquery.id(R.id.tvDesc).text(mVideoData.getDescription());

				aquery.id(R.id.tvViews).text(mVideoData.getViewCount());

				aquery.id(R.id.tvDisLikes).text(mVideoData.getDislikeCount());

				aquery.id(R.id.tvChannelTitle).text(
						mVideoData.getChannelTitle());

				aquery.id(R.id.tvDuration).text(mVideoData.getDuration());

				aquery.id(R.id.tvPublished).text(
						"Published On " + mVideoData.getPublishedAt());

				// On channel name clicked, Search video again according to
				// channel Id
				aquery.id(R.id.Channel).clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(),
								SearchVideosActivity.class);
						// The channel id and name travel as extras for the search screen to use.
						i.putExtra(Constants.KEY_CHANNELID, mVideoData.getChannelID());
						i.putExtra(Constants.KEY_CHANNELNAME, mVideoData.getChannelTitle());
						startActivity(i);
					}
				});
			}
			return root;
		} catch (Exception e) {
		}

		// Reached only when an exception is thrown above, leaving the fragment with no view.
		return null;
	}
}
