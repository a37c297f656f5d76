/*
 * Shows videos related to the video passed in the arguments as a list that loads more as the user
 * scrolls. The first page is requested in onCreateView. onResponse appends it and stores the next
 * page token, then requests details for the newest ten videos. onDetailsLoad merges the details,
 * hides the footer spinner and clears flagLoading, which lets onScroll fetch the next page.
 * Tapping a row opens that video's details and closes the current activity.
 */
package com.video.yourtubehd.userinterface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.video.yourtubehd.Constants;
import com.video.yourtubehd.DynamicUrlsVideos;
import com.video.yourtubehd.R;
import com.video.yourtubehd.Utils;
import com.video.yourtubehd.listener.ChangeDataListner;
import com.video.yourtubehd.model.Videos;

import java.util.ArrayList;

import org.json.JSONObject;

public class SuggestionsVideosFragment extends Fragment implements AbsListView.OnScrollListener,
		Constants, ChangeDataListner {

	// for set user data
	private ArrayList<Videos> listVideos = new ArrayList<Videos>();

	/**
	 * Read from the arguments; its id is sent as relatedToVideoId on every page request.
	 */
	private Videos mVideoData;
	private AQuery aq;
	private String tokenNextPage = "";
	private ArrayAdapter<Videos> adaptorVideos;
	private boolean flagLoading;

	private ProgressBar mProgressBar;

	// set data
	private void setValues() {
		final AQuery rowAq = new AQuery(getActivity());
		adaptorVideos = new ArrayAdapter<Videos>(getActivity(),
				R.layout.lists_row, this.listVideos) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.lists_row, null);

				Videos dataObj = getItem(position);
				AQuery aq = rowAq.recycle(view);

				aq.id(R.id.tvTitle).text(dataObj.getTitle());
				aq.id(R.id.tvChannelTitle).text(dataObj.getChannelTitle());
				aq.id(R.id.tvNoOfViews).text(
						"Views: " + dataObj.getViewCount());
				aq.id(R.id.tvDuration).text(dataObj.getDuration());
				aq.id(R.id.imvThumb).image(dataObj.getHdThumbnail(), true, true);

				return view;
			}
		};

		ListView listview = aq.id(R.id.videoList).getListView();

		listview.setAdapter(adaptorVideos);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				try {
					Intent i = new Intent(getActivity(),
							VideosDetailsActivity.class);
					i.putExtra(KEY_VIDEODATA, listVideos.get(position));
					startActivity(i);
					// Finishing the host activity makes the new details screen take its place
					// rather than stacking on it.
					getActivity().finish();
				} catch (Exception e) {
				}
			}
		});
		listview.setOnScrollListener(this);
	}

	private void loadVideoList() {
		// Paging stops once the service reports no further page.
		if ("NotAvailable".equals(tokenNextPage)) {
			return;
		}
		String url = new DynamicUrlsVideos().URL_RELATED_VIDEO
				+ "&relatedToVideoId=" + mVideoData.getId() + "&regionCode="
				+ Utils.getCountryCode(getActivity()) + "&pageToken="
				+ tokenNextPage;
		// The footer is attached once in onCreateView; after that it is only shown or hidden
		// through visibility.
		mProgressBar.setVisibility(View.VISIBLE);
		aq.ajax(url, JSONObject.class, this, "onResponse");
	}

	@Override
	public void onChangeData() {
		// Posted to the UI thread because it can be called from the detail-loading callback; a
		// reply that arrives after the screen was left finds no activity and changes nothing.
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				adaptorVideos.notifyDataSetChanged();
			}
		});		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listVideos.clear();
		// true until the first details reply, so a scroll event cannot start a duplicate
		// first-page load.
		flagLoading = true;
		tokenNextPage = "";
		mVideoData = (Videos) getArguments().getSerializable(KEY_VIDEODATA);
		View view = inflater.inflate(R.layout.fragmt_related_videos,
				container, false);
		aq = new AQuery(view);
		mProgressBar = new ProgressBar(getActivity());
		// The footer is attached before setValues sets the adapter on the same ListView.
		aq.id(R.id.videoList).getListView().addFooterView(mProgressBar);

		setValues();
		// The related video is already known, so the first page is requested without user input.
		loadVideoList();

		return view;
	}

	public void onDetailsLoad(String url, JSONObject json, AjaxStatus status) {
		mProgressBar.setVisibility(View.GONE);

		listVideos = Utils.loadVideoDetail(json, listVideos, this);

		// Cleared before the refresh is posted, so the next end-of-list scroll can fetch another
		// page.
		flagLoading = false;
		onChangeData();
	}

	public void onResponse(String url, JSONObject json, AjaxStatus status) {
		tokenNextPage = Utils.getAllVideoDetails(listVideos, json, true);
		onChangeData();

		// for load details of video
		String url1 = new DynamicUrlsVideos().URL_VIDEO_DETAILS;
		int startPos = 0;
		// Same window as the search screen: with 20 videos, ids 10 to 19 are requested.
		if (listVideos.size() >= 10) {
			startPos = listVideos.size() - 10;
		}
		for (int i = startPos; i < listVideos.size(); i++) {
			url1 += listVideos.get(i).getId() + ",";
		}
		aq.ajax(url1, JSONObject.class, this, "onDetailsLoad");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The next page loads only when the last row, counting the footer, is on screen and no
		// load is running.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& totalItemCount != 0) {
			if (!flagLoading) {
				flagLoading = true;
				loadVideoList();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
