/*
 * Robolectric tests of VideosDetailsActivity, opened with a Videos object in the key_video_data
 * extra. The player fragment plays the video, the first pager page shows its details, and the
 * channel link opens SearchVideosActivity with the channel id and name. The related page lists
 * once, and a tap on it replaces the screen. Comments list newest first, and destroying the screen
 * before its replies arrive logs no exception.
 */
package com.video.yourtubehd.userinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StartApp.await;
import static stubs.StartApp.rowTexts;
import static stubs.StartApp.rows;
import static stubs.StartApp.text;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.video.yourtubehd.R;
import com.video.yourtubehd.model.Videos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.StartApp;
import stubs.WebServices;

@RunWith(RobolectricTestRunner.class)
public class VideosDetailsActivityTest {

	@Before
	public void startServices() throws Exception {
		WebServices.start();
	}

	private static VideosDetailsActivity open(String videoId) throws Exception {
		Videos video = new Videos();
		// Only the id is set; the details that the assertions read come from the screen's own
		// requests.
		video.setID(videoId);
		return (VideosDetailsActivity) StartApp.open(new Intent(RuntimeEnvironment.getApplication(), VideosDetailsActivity.class)
				.putExtra("key_video_data", video));
	}

	/** Shows the given page of the screen's pager adapter in the screen, as the pager would. */
	private static View page(VideosDetailsActivity screen, int position) {
		// getItem does not attach its fragment, so the page is added to the content view with
		// commitNow. Its view therefore exists when this returns.
		Fragment page = ((FragmentStatePagerAdapter) ((ViewPager) screen.findViewById(R.id.pager)).getAdapter()).getItem(position);
		screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return page.getView();
	}

	@Test
	public void tappedVideoPlaysWithItsDetailsAndChannelLink() throws Exception {
		FirstListActivity main = (FirstListActivity) StartApp.open(new Intent(RuntimeEnvironment.getApplication(), FirstListActivity.class));
		ListView list = (ListView) main.findViewById(R.id.videoList);
		await(() -> rows(list) > 0);
		// The tapped row is the second one. Its title and publish date are read back from the
		// list's own item, so the expected text matches it.
		Videos tapped = (Videos) list.getItemAtPosition(1);
		list.performItemClick(null, 1, 1);
		VideosDetailsActivity screen = (VideosDetailsActivity) StartApp.next(main);

		assertEquals("Playing " + tapped.getId(), text(screen.getFragmentManager().findFragmentById(R.id.youtube_fragment).getView()));
		// The whole first page's text, with its fields separated by " | ".
		assertEquals(tapped.getTitle() + " | 818710 | 20467 | 909 | 04:05 | Published On " + tapped.getPublishedAt()
				+ " | Loop Street | Live music", text(screen.findViewById(R.id.pager)));

		// The tab strip's indicator uses color_red.
		assertEquals(screen.getResources().getColor(R.color.color_red), ((PagerSlidingTabStrip) screen.findViewById(R.id.tabs)).getIndicatorColor());

		screen.findViewById(R.id.Channel).performClick();
		Intent channel = shadowOf(screen).getNextStartedActivity();
		assertEquals(SearchVideosActivity.class.getName(), channel.getComponent().getClassName());
		assertEquals("UCloopstreet", channel.getStringExtra("key_channel_id"));
		assertEquals("Loop Street", channel.getStringExtra("key_channel_name"));

		shadowOf(screen).clickMenuItem(R.id.action_search);
		assertEquals(SearchVideosActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Home in the action bar finishes the screen.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void relatedVideosListOncePerPageAndATapReplacesTheScreen() throws Exception {
		VideosDetailsActivity screen = open("vid13");
		ListView related = (ListView) page(screen, 1).findViewById(R.id.videoList);
		await(() -> rows(related) > 0 && !rowTexts(related).get(rows(related) - 1).endsWith("null"));
		// The fifth related row is the last of the only page.
		assertEquals("Rooftop Session: Morning Light | Loop Street | Views: 340563 | 03:25", rowTexts(related).get(4));
		// Scrolled to its end, the only page asks for no page after the last, so the footer's spinner stays hidden.
		related.setSelection(4);
		await(() -> rows(related) > 5);
		assertEquals(5, rows(related));
		// Position 5 is the footer after the five videos; it stays GONE.
		assertEquals(View.GONE, related.getAdapter().getView(5, null, related).getVisibility());

		// A tapped related video opens a new details screen and finishes this one, so the back
		// stack does not grow.
		related.performItemClick(null, 0, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals("vid14", ((Videos) opened.getSerializableExtra("key_video_data")).getId());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void leavingTheScreenBeforeItsRepliesArriveThrowsNothing() throws Exception {
		Videos video = new Videos();
		video.setID("vid13");
		ActivityController<VideosDetailsActivity> controller = Robolectric.buildActivity(VideosDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideosDetailsActivity.class).putExtra("key_video_data", video)).setup();
		// Both pages are attached before pause, stop and destroy run, so their loads are already
		// under way when the screen goes away.
		ListView related = (ListView) page(controller.get(), 1).findViewById(R.id.videoList);
		View commentsProgress = page(controller.get(), 2).findViewById(R.id.progressBar1);
		controller.pause().stop().destroy();

		// Replies still land after destroy: the fifth related row gets its view count and the
		// comments spinner hides. The AQuery log tag must then hold no exception text.
		await(() -> rows(related) == 5 && ((Videos) related.getItemAtPosition(4)).getViewCount() != null
				&& commentsProgress.getVisibility() == View.GONE);
		assertEquals("340563", ((Videos) related.getItemAtPosition(4)).getViewCount());
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("AQuery")) {
			assertFalse(log.msg, log.msg.contains("Exception"));
		}
	}

	@Test
	public void commentsListNewestFirstWithAuthor() throws Exception {
		View comments = page(open("vid01"), 2);
		ListView list = (ListView) comments.findViewById(R.id.videoList);
		await(() -> rows(list) > 0);
		// Comments are expected newest first, each shown as its text, then By: and the author,
		// then the published string as received.
		assertEquals("[The second verse is the best part. | By: Jonas | 2017-06-04T19:40:00.000Z, "
				+ "What a calm way to start the day. | By: Mia R. | 2017-06-02T08:15:00.000Z, First! | By: Ana | 2017-06-01T12:00:00.000Z]",
				rowTexts(list).toString());
		// The spinner hides once the comments are shown.
		assertEquals(View.GONE, comments.findViewById(R.id.progressBar1).getVisibility());
	}
}
