/*
 * Shows the comments for one video, which arrives in the fragment arguments under KEY_VIDEODATA.
 * onCreateView reads that video, binds AQuery to the inflated view and calls loadCommentList.
 * loadCommentList builds the comment URL from the video id and starts an asynchronous JSON
 * request. AQuery invokes onResponse by name when the request returns. onResponse hides the
 * progress bar and parses the comments with Utils.getAllComment; when there are any,
 * fillCommentValueToList installs a fresh adapter on the list.
 */
package com.video.yourtubehd.userinterface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.video.yourtubehd.Constants;
import com.video.yourtubehd.R;
import com.video.yourtubehd.Utils;
import com.video.yourtubehd.model.Comments;
import com.video.yourtubehd.model.Videos;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentFragment extends Fragment implements Constants {

	private ProgressBar progressBar;
	private ArrayAdapter<Comments> adaptor;
	private Videos videoData;
	private AQuery aQuery;

	private void fillCommentValueToList(ArrayList<Comments> arrayList) {
		final AQuery listQuery = new AQuery(getActivity());
		adaptor = new ArrayAdapter<Comments>(getActivity(),
				R.layout.item_comment_row, arrayList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored, so every call inflates a new row.
				View vi = getActivity().getLayoutInflater().inflate(
						R.layout.item_comment_row, null);
				Comments comment = getItem(position);
				AQuery temp = listQuery.recycle(vi);

				temp.id(R.id.tvTitle).text(comment.getText());
				temp.id(R.id.tvAuthor).text("By: " + comment.getAuthor());
				temp.id(R.id.tvTime).text(comment.getTime());

				return vi;
			}
		};
		ListView listView = aQuery.id(R.id.videoList).getListView();
		listView.setAdapter(adaptor);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	private void loadCommentList() {
		String apiurl = URL_COMMENT_PRE
				+ videoData.getId()
				+ URL_COMMENT_POST;
		// adaptor is still null on the first load and is only created once a non-empty response
		// arrives.
		if (adaptor != null)
			adaptor.clear();
		progressBar.setVisibility(View.VISIBLE);
		// AQuery looks up the handler by the name "onResponse" on this fragment. Renaming that
		// method or changing its parameters breaks the callback.
		aQuery.ajax(apiurl, JSONObject.class, this, "onResponse");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must hold a Videos under KEY_VIDEODATA; with no arguments at all,
		// getArguments returns null and this line throws.
		videoData = (Videos) getArguments().getSerializable(KEY_VIDEODATA);
		View rootView = inflater.inflate(R.layout.fragmt_comments, container,
				false);
		aQuery = new AQuery(rootView);
		progressBar = aQuery.id(R.id.progressBar1).getProgressBar();
		loadCommentList();
		return rootView;
	}

	public void onResponse(String url, JSONObject json, AjaxStatus status) {
		progressBar.setVisibility(View.GONE);
		ArrayList<Comments> arrayList = Utils.getAllComment(json);
		// With no comments, or after the screen was left, the list keeps whatever adapter it had;
		// loadCommentList already cleared it.
		if (arrayList.size() > 0 && getActivity() != null) {
			fillCommentValueToList(arrayList);
		}
	}
}
