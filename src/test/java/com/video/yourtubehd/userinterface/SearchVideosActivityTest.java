/*
 * Robolectric tests of SearchVideosActivity. Typed text fetches suggestions into the autocomplete
 * drop-down, and picking one runs that search. A search lists matches, fills in their details
 * after the rows appear, pages until the last and opens a tapped video in VideosDetailsActivity.
 * Channel extras switch the screen to that channel's videos and hide the search bar.
 */
package com.video.yourtubehd.userinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StartApp.await;
import static stubs.StartApp.rowTexts;
import static stubs.StartApp.rows;

import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.video.yourtubehd.R;
import com.video.yourtubehd.model.Videos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

import stubs.StartApp;
import stubs.WebServices;

@RunWith(RobolectricTestRunner.class)
public class SearchVideosActivityTest {

	private ActionBarActivity screen;
	private ListView videos;
	private AutoCompleteTextView field;

	/**
	 * open resets all three fields, so a test may reopen the screen with other extras, as the
	 * channel test does.
	 */
	private void open(Intent intent) throws Exception {
		screen = (ActionBarActivity) StartApp.open(intent);
		videos = (ListView) screen.findViewById(R.id.videoList);
		field = (AutoCompleteTextView) screen.findViewById(R.id.atv_Search);
	}

	@Before
	public void openSearch() throws Exception {
		WebServices.start();
		open(new Intent(RuntimeEnvironment.getApplication(), SearchVideosActivity.class));
	}

	@Test
	public void typingShowsSuggestionsAndPickingOneSearchesIt() throws Exception {
		// The drop-down shows only in a window that the window manager has made visible.
		field.getViewRootImpl().dispatchAppVisibility(true);
		field.requestFocus();
		field.setText("mid");
		// Waiting for an adapter and then appending a letter lets the drop-down open with fresh
		// suggestions. For mid plus n, one suggestion remains.
		await(() -> field.getAdapter() != null);
		field.append("n");
		await(() -> field.isPopupShowing());
		assertTrue(field.isPopupShowing());
		assertEquals(1, field.getAdapter().getCount());
		ShadowListPopupWindow.getLatestListPopupWindow().getListView().performItemClick(null, 0, 0);
		await(() -> rows(videos) > 0);
		assertEquals("[Velvet Tone - Midnight Drive (Official Video) | Velvet Tone | Views: 361160 | 12:28]", rowTexts(videos).toString());
	}

	@Test
	public void searchListsMatchesWithDetailsPagesUntilTheLastAndOpensATappedOne() throws Exception {
		field.setText("session");
		screen.findViewById(R.id.imvSearch).performClick();
		// A row whose text ends in null still lacks its details, so the test waits until the last
		// row is complete.
		await(() -> rows(videos) > 0 && !rowTexts(videos).get(rows(videos) - 1).endsWith("null"));
		assertEquals(10, rows(videos));
		assertEquals("Rooftop Session: Morning Light | Loop Street | Views: 340563 | 03:25", rowTexts(videos).get(0));
		videos.setSelection(9);
		await(() -> rows(videos) > 10 && !rowTexts(videos).get(rows(videos) - 1).endsWith("null"));
		// The second page adds 3 rows for 13, and scrolling to row 12 then adds no more.
		assertEquals(13, rows(videos));
		assertTrue(rowTexts(videos).get(12).startsWith("Pixel Den Speedrun Session | Pixel Den | Views: "));
		videos.setSelection(12);
		await(() -> rows(videos) > 13);
		assertEquals(13, rows(videos));

		videos.performItemClick(null, 12, 12);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideosDetailsActivity.class.getName(), opened.getComponent().getClassName());
		// The tapped row's Videos object travels in the key_video_data extra.
		assertEquals("vid21", ((Videos) opened.getSerializableExtra("key_video_data")).getId());

		// A query that is only a space leaves the list at its 13 rows.
		field.setText(" ");
		screen.findViewById(R.id.imvSearch).performClick();
		await(() -> rows(videos) != 13);
		assertEquals(13, rows(videos));
	}

	@Test
	public void channelModeHidesTheSearchBarAndListsTheChannel() throws Exception {
		open(new Intent(RuntimeEnvironment.getApplication(), SearchVideosActivity.class)
				.putExtra("key_channel_id", "UCvelvettone").putExtra("key_channel_name", "Velvet Tone"));
		await(() -> rows(videos) > 0);
		assertEquals("Velvet Tone", screen.getSupportActionBar().getTitle());
		// In channel mode the top bar is GONE and the title is the channel name extra. Only that
		// channel's videos are listed, five here.
		assertEquals(View.GONE, screen.findViewById(R.id.layoutTop).getVisibility());
		assertEquals(5, rows(videos));
		for (String row : rowTexts(videos)) {
			assertTrue(row, row.contains("| Velvet Tone |"));
		}
	}
}
