/*
 * Robolectric tests of FirstListActivity and of the splash that leads to it. The first category's
 * videos load on start, and the drawer switches category and highlights the picked row. Scrolling
 * to the end appends pages until none remain, and Back must be pressed twice within two seconds to
 * exit. Each test resets the static selected category and waits for the list to fill before
 * acting.
 */
package com.video.yourtubehd.userinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StartApp.await;
import static stubs.StartApp.rows;
import static stubs.StartApp.rowTexts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;

import com.video.yourtubehd.R;
import com.video.yourtubehd.SplashActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StartApp;
import stubs.WebServices;

@RunWith(RobolectricTestRunner.class)
public class FirstListActivityTest {

	private FirstListActivity main;
	private ListView videos;

	@Before
	public void openFirstCategory() throws Exception {
		WebServices.start();
		// The selected category is static; each test starts as a fresh process would.
		Field selected = FirstListActivity.class.getDeclaredField("selectedMenu");
		selected.setAccessible(true);
		// Index 0 selects the first drawer category.
		selected.setInt(null, 0);
		main = (FirstListActivity) StartApp.open(new Intent(RuntimeEnvironment.getApplication(), FirstListActivity.class));
		videos = (ListView) main.findViewById(R.id.videoList);
		// Rows arrive after the replies, so setup waits until the list holds at least one.
		await(() -> rows(videos) > 0);
	}

	@Test
	public void splashStartsTheServiceAndHandsOverToTheFirstCategory() throws Exception {
		Activity splash = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		assertEquals("com.video.yourtubehd.notificationdetails.NotificationBgService",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// The splash starts the service exactly once, so nothing else is queued after it.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		Activity next = StartApp.next(splash);
		assertTrue(splash.isFinishing());
		ListView list = (ListView) next.findViewById(R.id.videoList);
		await(() -> rows(list) > 0);
		// A category's first page holds 15 videos.
		assertEquals(15, rows(list));
		assertEquals("Velvet Tone - Echoes | Velvet Tone | Views: 881770 | 02:17", rowTexts(list).get(0));
	}

	@Test
	public void pickingACategoryListsItsVideosAndHighlightsItsRow() throws Exception {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		assertEquals("[Music, Sports, Gaming, Entertainment, Science & Technology]", rowTexts(drawer).toString());
		// Position 2 is Gaming, the third drawer row. Picking it retitles the bar, lists its two
		// videos and gives only that row the header colour.
		drawer.performItemClick(null, 2, 2);
		await(() -> rows(videos) > 0);
		assertEquals("Gaming", main.getSupportActionBar().getTitle());
		assertEquals(2, rows(videos));
		for (String row : rowTexts(videos)) {
			assertTrue(row, row.contains("| Pixel Den |"));
		}
		int header = main.getResources().getColor(R.color.color_header);
		assertEquals(header, ((ColorDrawable) drawer.getAdapter().getView(2, null, drawer).getBackground()).getColor());
		// Rows that are not selected have no background at all.
		assertNull(drawer.getAdapter().getView(0, null, drawer).getBackground());
	}

	@Test
	public void scrollingToTheEndAppendsPagesUntilTheLast() throws Exception {
		assertEquals(15, rows(videos));
		// Selecting the last row loads the next page, adding 2 rows for 17. A further scroll to
		// the end leaves 17 because no page follows.
		videos.setSelection(14);
		await(() -> rows(videos) > 15);
		assertEquals(17, rows(videos));
		videos.setSelection(16);
		await(() -> rows(videos) > 17);
		assertEquals(17, rows(videos));
		assertTrue(rowTexts(videos).get(16).startsWith("Rooftop Session: Slow River |"));
	}

	@Test
	public void searchActionOpensSearchAndSecondBackWithinTwoSecondsExits() {
		shadowOf(main).clickMenuItem(R.id.action_search);
		assertEquals(SearchVideosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		// Waiting 2.1 seconds passes the two-second window, so the next Back counts as a first
		// press again and only the one after it exits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
