/*
 * Shows a list of videos that loads more as the user scrolls. It works in two modes: a search
 * screen, or a single channel's videos when the arguments carry a channel id. Typing fetches XML
 * suggestions into the dropdown. The search icon or a picked suggestion sets queryStr, clears the
 * list and calls loadVideosList. onResponse appends each page through Utils, keeps the next page
 * token, then asks for details of the newest ten videos or fewer. onDetailsLoad merges those
 * details and clears flagLoading, which onScroll checks so that only one page request runs at a
 * time.
 */
package com.video.yourtubehd.userinterface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.video.yourtubehd.Constants;
import com.video.yourtubehd.DynamicUrlsVideos;
import com.video.yourtubehd.R;
import com.video.yourtubehd.Utils;
import com.video.yourtubehd.listener.ChangeDataListner;
import com.video.yourtubehd.model.Videos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchVideoFragment extends Fragment implements AbsListView.OnScrollListener,
		Constants, ChangeDataListner {

	// for set user data
	private ArrayList<Videos> listVideos = new ArrayList<Videos>();
	private AutoCompleteTextView actvSearch;
	private AQuery aq;
	/**
	 * queryStr holds an already encoded parameter, such as "&q=..." or "&channelID=...".
	 * tokenNextPage is empty for the first page and "NotAvailable" once no more pages exist.
	 */
	private String queryStr, tokenNextPage = "";
	private ArrayAdapter<Videos> adaptorVideos;

	/**
	 * Stays true from view creation until a details reply arrives, so scrolling cannot start a
	 * second page request meanwhile.
	 */
	private boolean flagLoading;
	private ListView listViewVideos;
	private ProgressBar progress;

	// set data
	private void fillValueData() {
		// One AQuery bound to the activity; each row's handler is created by recycle() on that
		// row's view.
		final AQuery rowAq = new AQuery(getActivity());
		adaptorVideos = new ArrayAdapter<Videos>(getActivity(),
				R.layout.lists_row, listVideos) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row is inflated on every call; convertView is not reused.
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

		// aq must already be bound to the inflated layout, so this runs only after onCreateView
		// has created aq.
		listViewVideos = aq.id(R.id.videoList).getListView();
		listViewVideos.setAdapter(adaptorVideos);
		listViewVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				try {
					Intent i = new Intent(getActivity(),
							VideosDetailsActivity.class);
					// VideosDetailsActivity reads this extra with getSerializableExtra and a cast
					// to Videos.
					i.putExtra(KEY_VIDEODATA, listVideos.get(position));
					startActivity(i);
				} catch (Exception e) {
				}
			}
		});
		listViewVideos.setOnScrollListener(this);
	}

	private HashMap<String, String> getSearchMapResult(final String data) {
		// A picked suggestion is written into the field as its toString(), which the search reads.
		HashMap<String, String> hashMap = new HashMap<String, String>() {
			@Override
			public String toString() {
				return data;
			}
		};
		// SimpleAdapter in onSuggestionLoad maps the "description" key onto each dropdown row.
		hashMap.put("description", data);
		return hashMap;
	}

	private void hideKeypad(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void loadVideosList() {
		// Once the service reports no further page, no request or footer is added.
		if (!"NotAvailable".equals(tokenNextPage)) {
			showProgressBar();
			// Example: queryStr "&q=cats" and an empty token give a URL ending in
			// "&q=cats&regionCode=<country>&pageToken=".
			String url = new DynamicUrlsVideos().URL_RELATED_VIDEO + queryStr
					+ "&regionCode=" + Utils.getCountryCode(getActivity())
					+ "&pageToken=" + tokenNextPage;
			aq.ajax(url, JSONObject.class, this, "onResponse");
		}
	}

	private void removeProgressBar() {
		try {
			// The progress footer is removed and added through these helpers, and any exception
			// they throw is ignored.
			listViewVideos.removeFooterView(progress);
		} catch (Exception ex) {
		}
	}

	private void showProgressBar() {
		try {
			listViewVideos.addFooterView(progress);
		} catch (Exception e) {
		}
	}

	@Override
	public void onChangeData() {
		adaptorVideos.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Field values outlive a recreated view, so the list, token and flag are reset for a fresh
		// start.
		listVideos.clear();
		flagLoading = true;
		tokenNextPage = "";

		// for channel view
		String channelId = getArguments().getString(KEY_CHANNELID);
		// A null or empty channel id means search mode; otherwise the search bar is hidden and the
		// channel's videos load immediately.
		boolean searchMode = channelId == null || channelId.equals("");

		View view = inflater.inflate(R.layout.fragmt_search_videos, container,
				false);
		aq = new AQuery(view);

		actvSearch = (AutoCompleteTextView) aq.id(R.id.atv_Search).getView();
		// A threshold of 1 opens the dropdown after a single typed character.
		actvSearch.setThreshold(1);

		if (!searchMode) {
			aq.id(R.id.layoutTop).gone();
		}

		actvSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke sends a suggestion request with the encoded text; replies arrive
				// in onSuggestionLoad and replace the dropdown adapter.
				aq.ajax(URL_SEARCH_SUGGESTION + Uri.encode(s.toString()), XmlDom.class,
						SearchVideoFragment.this, "onSuggestionLoad");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		aq.id(R.id.imvSearch).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String str = actvSearch.getText().toString().trim();

					// Text that is blank after trimming starts no search.
					if (!str.equals("")) {
						hideKeypad(v);
						queryStr = "&q=" + Uri.encode(str);
						listVideos.clear();
						// Resetting the token makes the new query start from its first page.
						tokenNextPage = "";
						adaptorVideos.notifyDataSetChanged();
						loadVideosList();
					}
				} catch (Exception e) {
				}
			}
		});

		actvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Unlike the search icon, this path neither trims the text nor hides the keyboard.
				queryStr = "&q=" + Uri.encode(actvSearch.getText().toString());
				listVideos.clear();
				tokenNextPage = "";
				adaptorVideos.notifyDataSetChanged();
				loadVideosList();
			}
		});

		// progress must exist before loadVideosList tries to add it as a footer.
		progress = new ProgressBar(getActivity());
		fillValueData();

		if (!searchMode) {
			queryStr = "&channelID=" + channelId;
			loadVideosList();
		}

		return view;
	}

	public void onDetailsLoad(String url, JSONObject json, AjaxStatus status) {
		removeProgressBar();

		// The footer is removed first; flagLoading is cleared only after the list refresh, which
		// re-enables scroll paging.
		listVideos = Utils.loadVideoDetail(json, listVideos, this);

		onChangeData();
		flagLoading = false;
	}

	public void onResponse(String url, JSONObject json, AjaxStatus status) {
		// The video page is appended to listVideos, and the returned token is used by the next
		// loadVideosList call.
		tokenNextPage = Utils.getAllVideoDetails(listVideos, json, true);

		onChangeData();

		// for load details of video
		String url1 = new DynamicUrlsVideos().URL_VIDEO_DETAILS;
		// Example: after a second page the list holds 20 videos, so startPos is 10 and ids 10 to
		// 19 are joined as "id,id,...," with a trailing comma. With fewer than 10 videos, every id
		// is sent.
		int startPos = 0;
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
		// Example: 12 rows above the screen and 8 on it with 20 in total means the end is visible.
		// totalItemCount also counts the footer, and the 0 check skips an empty list.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& totalItemCount != 0) {
			if (!flagLoading) {
				flagLoading = true;
				loadVideosList();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onSuggestionLoad(String url, XmlDom xml, AjaxStatus status) {
		List<HashMap<String, String>> matchForAutoCompleteText = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> hashMap;
		// Each CompleteSuggestion element gives one dropdown entry, taken from the data attribute
		// of its suggestion child.
		List<XmlDom> nodeList = xml.children("CompleteSuggestion");

		for (XmlDom node : nodeList) {
			hashMap = getSearchMapResult(node.child("suggestion")
					.attr("data"));
			matchForAutoCompleteText.add(hashMap);
		}
		String[] from = { "description" };
		int[] to = { android.R.id.text1 };
		// A new adapter is set on every reply, so the dropdown always shows the latest
		// suggestions.
		SimpleAdapter adaptor = new SimpleAdapter(getActivity(),
				matchForAutoCompleteText, android.R.layout.simple_list_item_1,
				from, to);
		actvSearch.setAdapter(adaptor);
	}
}
