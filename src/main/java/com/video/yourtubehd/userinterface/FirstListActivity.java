/*
 * Main screen: a navigation drawer of video categories beside a list of videos in the selected
 * category that loads page after page. onCreate sets up the toolbar, the drawer toggle and the
 * empty video list, then requests the category list. onMenuLoad fills the drawer and loads the
 * first page through takeActionMenuSelection. Each page response reaches onResponse, which appends
 * to videosList and stores the next page token, while onScroll asks for further pages.
 * selectedMenu, tokenNextPage and flag_loading are shared by these callbacks and together decide
 * which URL is built and whether a new request may start.
 */
package com.video.yourtubehd.userinterface;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.video.yourtubehd.Constants;
import com.video.yourtubehd.DynamicUrlsVideos;
import com.video.yourtubehd.R;
import com.video.yourtubehd.Utils;
import com.video.yourtubehd.model.Menu;
import com.video.yourtubehd.model.Videos;

import java.util.ArrayList;

import org.json.JSONObject;

public class FirstListActivity extends ActionBarActivity implements AbsListView.OnScrollListener, Constants {

	private DrawerLayout drawerLayout;
	private Toolbar mToolbar;
	private ActionBarDrawerToggle mToggleDrawer;
	/**
	 * Being static, the chosen category index survives into later instances of this activity
	 * within the same process.
	 */
	private static int selectedMenu = 0;
	private ProgressBar mProgressBar;
	private ArrayList<Videos> videosList;
	private ArrayAdapter<Videos> videosAdaptor;
	private ArrayAdapter<Menu> menuAdapter;
	private ArrayList<Menu> menuList;
	/**
	 * Empty for a category's first page. onScroll treats "NotAvailable" as meaning there is no
	 * further page.
	 */
	private String tokenNextPage;
	private AQuery aq;
	/**
	 * True while a page request is pending, which keeps onScroll from starting another. It starts
	 * out true, so scrolling before the first page arrives fetches nothing.
	 */
	private boolean flag_loading;
	/**
	 * Set by the first Back press and cleared 2000 ms later by the posted Runnable.
	 */
	private boolean doubleCheckToExitPressedOnce;
	
	private void fillMenu() {
		menuAdapter = new ArrayAdapter<Menu>(getApplicationContext(),
				R.layout.drawer_item, menuList) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The selected row gets the header colour, white text and an icon name with the
				// "_f" suffix. For example, a category id 17 maps to "ic_17", or to "ic_17_f" when
				// that row is selected.
				View rowView = getLayoutInflater().inflate(
						R.layout.drawer_item, null);
				Menu item = getItem(position);
				AQuery temp = aq.recycle(rowView);
				temp.id(R.id.textView_title).text(item.getTitle());
				String iconSuffix = "";
				if (position == selectedMenu) {
					temp.id(R.id.layoutTop).backgroundColor(getResources().getColor(R.color.color_header));
					temp.id(R.id.textView_title).textColor(Color.WHITE);
					iconSuffix = "_f";
				}
				temp.id(R.id.icon).background(
						Utils.getResourceId(FirstListActivity.this, "ic_"
								+ item.getId() + iconSuffix));
				return rowView;
			}
		};

		aq.id(R.id.left_drawer).adapter(menuAdapter)
				.itemClicked(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int positionclick, long id) {
						// Choosing a category empties the list and the token and sets
						// flag_loading, so scrolling cannot fetch during the switch. It then loads
						// the new category's first page, and onMenuClick closes the drawer, which
						// is open at this point.
						selectedMenu = positionclick;
						menuAdapter.notifyDataSetChanged();
						getSupportActionBar().setTitle(
								menuList.get(selectedMenu).getTitle());
						videosList.clear();
						tokenNextPage = "";
						flag_loading = true;
						videosAdaptor.notifyDataSetChanged();
						mProgressBar.setVisibility(View.VISIBLE);
						takeActionMenuSelection();
						onMenuClick(null);
					}
				});
	}

	/**
	 * The adapter wraps arrayList directly, so onResponse only has to append to videosList and
	 * notify. Each call adds another footer, so this method runs once.
	 */
	private void setValues(ArrayList<Videos> arrayList) {
		final AQuery listQuery = new AQuery(this);
		videosAdaptor = new ArrayAdapter<Videos>(getApplicationContext(),
				R.layout.lists_row, arrayList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored, so every call inflates a new row.
				View vi = getLayoutInflater().inflate(R.layout.lists_row, null);
				Videos videos = getItem(position);
				AQuery temp = listQuery.recycle(vi);

				temp.id(R.id.tvTitle).text(videos.getTitle());
				temp.id(R.id.tvChannelTitle).text(videos.getChannelTitle());
				temp.id(R.id.tvNoOfViews).text("Views: " + videos.getViewCount());
				temp.id(R.id.tvDuration).text(videos.getDuration());
				// The two true flags ask AQuery to cache the thumbnail both in memory and on file.
				temp.id(R.id.imvThumb).image(videos.getHdThumbnail(), true, true);

				return vi;
			}
		};
		ListView listView = (ListView) findViewById(R.id.videoList);
		listView.setAdapter(videosAdaptor);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Videos videos = (Videos) adapterView
						.getItemAtPosition(position);

				Intent intent = new Intent(getApplicationContext(),
						VideosDetailsActivity.class);
				// Videos is Serializable, which lets the whole object travel as the extra.
				intent.putExtra(KEY_VIDEODATA, videos);
				startActivity(intent);
			}
		});

		// The progress bar is the footer, so it counts in the totalItemCount that onScroll
		// compares against.
		listView.addFooterView(mProgressBar);
		listView.setOnScrollListener(this);
	}

	private void takeActionMenuSelection() {
		try {
			// If menuList is null or selectedMenu is out of range for it, this throws, and the
			// catch leaves the request unsent.
			String categoryId = menuList.get(selectedMenu).getId();
			// On a first page the URL ends with an empty "&pageToken=".
			String url = new DynamicUrlsVideos().URL_VIDEOS_LIST
					+ "&videoCategoryId=" + categoryId
					+ "&regionCode=" + Utils.getCountryCode(FirstListActivity.this)
					+ "&pageToken=" + tokenNextPage;
			mProgressBar.setVisibility(View.VISIBLE);
			aq.ajax(url, JSONObject.class, this, "onResponse");
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		if (doubleCheckToExitPressedOnce) {
			super.onBackPressed();
			return;
		}
		this.doubleCheckToExitPressedOnce = true;
		Toast toast = Toast.makeText(this, "Please click BACK again to exit",
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleCheckToExitPressedOnce = false;
			}
		}, 2000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		videosList = new ArrayList<Videos>();
		flag_loading = true;
		tokenNextPage = "";

		aq = new AQuery(this);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle(R.string.app_name);
		setSupportActionBar(mToolbar);

		mToggleDrawer = new ActionBarDrawerToggle(this, drawerLayout,
				mToolbar, R.string.app_name, R.string.app_name);
		drawerLayout.setDrawerListener(mToggleDrawer);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		mToggleDrawer.syncState();

		mProgressBar = new ProgressBar(this);
		setValues(videosList);

		// The response is delivered to onMenuLoad by name.
		String url = new DynamicUrlsVideos().URL_CATEGORY_LIST
				+ "&regionCode=" + Utils.getCountryCode(this);
		aq.ajax(url, JSONObject.class, this, "onMenuLoad");

		RelativeLayout layoutAdd = (RelativeLayout) aq.id(R.id.addLayout)
				.getView();
		Utils.showAdvertise(getApplicationContext(), layoutAdd);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Toggles the drawer only once categories have loaded. It is called by the home button and
	 * after a category is chosen.
	 */
	public void onMenuClick(View view) {
		if (menuList != null && menuList.size() != 0) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		}
	}

	public void onMenuLoad(String url, JSONObject json, AjaxStatus status) {
		Log.d("###### ", "######### url=" + url);
		Log.d("###### ", "######### obj=" + json.toString());
		menuList = Utils.getAllMenuItem(json);
		fillMenu();
		// Loads the first page for selectedMenu, which may be non-zero when an earlier instance
		// had chosen another category.
		takeActionMenuSelection();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			onMenuClick(null);
			return true;
		}
		case R.id.action_search: {
			Intent it = new Intent(getApplicationContext(),
					SearchVideosActivity.class);
			startActivity(it);
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void onResponse(String url, JSONObject json, AjaxStatus status) {
		mProgressBar.setVisibility(View.GONE);
		// The helper appends the parsed videos to videosList and returns the token of the next
		// page.
		tokenNextPage = Utils.getAllVideoDetails(videosList, json, false);

		if (videosList.size() > 0) {
			videosAdaptor.notifyDataSetChanged();
		}
		// The gate is released even when the response added nothing, so a later scroll can try
		// again.
		flag_loading = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Fires when the last row, including the footer, becomes visible, and requests the next
		// page while the last response gave a token for one.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount != 0) {
			// Example: 10 videos plus the footer give a totalItemCount of 11, so firstVisibleItem
			// 5 with 6 visible triggers a fetch. Setting the flag first stops repeated scroll
			// events from starting duplicate requests.
			if (flag_loading == false && !"NotAvailable".equals(tokenNextPage)) {
				flag_loading = true;
				takeActionMenuSelection();
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
