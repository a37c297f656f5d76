/*
 * Robolectric tests for the Utils helpers and the Videos model. They cover the ad banner's
 * visibility, the country code and connectivity lookups, resource lookups by name, and JSON
 * parsing of video lists, video details, categories and comments. Each test builds its JSON
 * inline, and SNIPPET supplies the snippet object that both video items share.
 */
package com.video.yourtubehd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.video.yourtubehd.listener.ChangeDataListner;
import com.video.yourtubehd.model.Comments;
import com.video.yourtubehd.model.Menu;
import com.video.yourtubehd.model.Videos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Minimal snippet fields: title, channel title and a medium thumbnail url. getHdThumbnail
	 * later returns that url as u.
	 */
	private static final String SNIPPET = "\"snippet\":{\"title\":\"T\",\"channelTitle\":\"C\",\"thumbnails\":{\"medium\":{\"url\":\"u\"}}}";

	@Test
	public void bannerIsAddedHiddenAndShownWhenAnAdLoads() {
		RelativeLayout layout = new RelativeLayout(app);
		Utils.showAdvertise(app, layout);
		AdView banner = (AdView) layout.getChildAt(0);
		// The banner starts GONE, so an empty slot takes no space until onAdLoaded makes it
		// VISIBLE.
		assertEquals(View.GONE, banner.getVisibility());
		banner.getAdListener().onAdLoaded();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void helpers() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimCountryIso("de");
		assertEquals("de", Utils.getCountryCode(app));
		// With an empty SIM country the code falls back to the default locale's country, here JP
		// from Locale.JAPAN. The SIM value is returned as given, lowercase de included.
		shadowOf(telephony).setSimCountryIso("");
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.JAPAN);
		assertEquals("JP", Utils.getCountryCode(app));
		// Restoring the default locale keeps this test from changing the locale that later tests
		// see.
		Locale.setDefault(before);

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network there is no internet; a connected Wi-Fi network counts as
		// available.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(Utils.isInternetAvail(app));
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Utils.isInternetAvail(app));

		assertNotNull(Utils.getDrawableFromResource(app, "ic_10_f"));
		assertEquals(R.drawable.ic_10, Utils.getResourceId(app, "ic_10"));
		// The key comes from the native library, which YourTubeApp read at start.
		assertTrue(Arrays.asList(YourTubeApp.APP_HASH_ID).contains(Utils.getDevKey()));
		// The list holds no null entry, so the check above cannot pass merely because getDevKey
		// returned null.
		assertFalse(Arrays.asList(YourTubeApp.APP_HASH_ID).contains(null));
	}

	@Test
	public void videoDurationAndPublishedDate() {
		Videos video = new Videos();
		// A video with no duration reports an empty string. PT1H2M5S gives 1:02:05, with hours
		// unpadded and minutes and seconds padded to two digits, while PT4M13S gives 04:13 and
		// PT9S gives 00:09.
		assertEquals("", video.getDuration());
		video.setDuration("PT1H2M5S");
		assertEquals("1:02:05", video.getDuration());
		// Missing and unparsable publish dates both read Unknown. A parsable one is shown as
		// Date.toString of the same instant.
		assertEquals("Unknown", video.getPublishedAt());
		video.setPublishedAt("not a date");
		assertEquals("Unknown", video.getPublishedAt());
		video.setPublishedAt("2017-06-04T19:40:00.000Z");
		assertEquals(new Date(1496605200000L).toString(), video.getPublishedAt());
	}

	@Test
	public void videoListsAndSearchResultsParse() throws Exception {
		ArrayList<Videos> list = new ArrayList<>();
		// A list response, flagged false, returns its nextPageToken. A search response with no
		// token returns NotAvailable, and an empty object returns an empty string and adds no
		// video.
		assertEquals("CDE", Utils.getAllVideoDetails(list, new JSONObject("{\"nextPageToken\":\"CDE\",\"items\":[{\"id\":\"a\"," + SNIPPET
				+ ",\"contentDetails\":{\"duration\":\"PT4M13S\"},\"statistics\":{\"viewCount\":\"7\",\"favoriteCount\":\"2\",\"commentCount\":\"3\"}}]}"), false));
		assertEquals("NotAvailable", Utils.getAllVideoDetails(list, new JSONObject("{\"items\":[{\"id\":{\"videoId\":\"b\"}," + SNIPPET + "}]}"), true));
		assertEquals("", Utils.getAllVideoDetails(list, new JSONObject("{}"), true));
		assertEquals(2, list.size());
		assertEquals("a 04:13 7 3 u", list.get(0).getId() + " " + list.get(0).getDuration() + " " + list.get(0).getViewCount() + " "
				+ list.get(0).getCommentCount() + " " + list.get(0).getHdThumbnail());
		// Search items carry no statistics, so their view count stays null until loadVideoDetail
		// fills it.
		assertEquals("b null", list.get(1).getId() + " " + list.get(1).getViewCount());

		final int[] changes = {0};
		// The detail reply lands on the second video: duration 00:09, view count 5 and comment
		// count 4. The first video keeps 04:13, and the listener fires exactly once.
		Utils.loadVideoDetail(new JSONObject("{\"items\":[{\"contentDetails\":{\"duration\":\"PT9S\"},\"statistics\":{\"viewCount\":\"5\",\"favoriteCount\":\"2\",\"commentCount\":\"4\"}}]}"),
				list, new ChangeDataListner() {
					@Override
					public void onChangeData() {
						changes[0]++;
					}
				});
		assertEquals("04:13 00:09 5 4 1", list.get(0).getDuration() + " " + list.get(1).getDuration() + " " + list.get(1).getViewCount() + " "
				+ list.get(1).getCommentCount() + " " + changes[0]);
	}

	@Test
	public void categoriesAndCommentsParse() throws Exception {
		// Only assignable categories are kept, so category 18 is dropped. An item without a
		// snippet makes getAllMenuItem return null rather than a partial list.
		ArrayList<Menu> menu = Utils.getAllMenuItem(new JSONObject("{\"items\":[{\"id\":\"10\",\"snippet\":{\"title\":\"Music\",\"assignable\":true}},"
				+ "{\"id\":\"18\",\"snippet\":{\"title\":\"Short Movies\",\"assignable\":false}}]}"));
		assertEquals(1, menu.size());
		assertEquals("10 Music", menu.get(0).getId() + " " + menu.get(0).getTitle());
		assertNull(Utils.getAllMenuItem(new JSONObject("{\"items\":[{\"id\":\"10\"}]}")));

		// An entry without a published time is skipped. The kept entry takes its text from
		// title.$t, its author from the first author's name.$t and its time from published.$t.
		ArrayList<Comments> comments = Utils.getAllComment(new JSONObject("{\"feed\":{\"entry\":[{\"title\":{\"$t\":\"no date\"}},"
				+ "{\"title\":{\"$t\":\"Hi\"},\"published\":{\"$t\":\"2017\"},\"author\":[{\"name\":{\"$t\":\"Ana\"}}]}]}}"));
		assertEquals(1, comments.size());
		assertEquals("Hi Ana 2017", comments.get(0).getText() + " " + comments.get(0).getAuthor() + " " + comments.get(0).getTime());
	}
}
