/*
 * Robolectric tests of VideoPlayer opened with a video id extra. A playable id shows in the player
 * view, and the spinner hides once the player reports the start. A null id leaves the screen open
 * with the spinner still showing. An error for declined restricted content hands the id to an
 * external viewer through a vnd.youtube: intent and finishes the screen.
 */
package com.video.yourtubehd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StartApp;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	private static VideoPlayer play(String videoId) throws Exception {
		VideoPlayer player = (VideoPlayer) StartApp.open(new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class)
				.putExtra(Constants.KEY_VIDEOID, videoId));
		// The player posts its state callbacks to the main looper, so the looper must be idled
		// before the spinner is checked.
		shadowOf(Looper.getMainLooper()).idle();
		return player;
	}

	@Test
	public void playsTheVideoAndHidesTheSpinnerOnStart() throws Exception {
		VideoPlayer player = play("vid05");
		assertEquals("Playing vid05", StartApp.text(player.findViewById(R.id.player)));
		assertEquals(View.GONE, player.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void restrictedContentGoesToTheYouTubeAppOtherErrorsStay() throws Exception {
		VideoPlayer unplayable = play(null);
		assertEquals(View.VISIBLE, unplayable.findViewById(R.id.progressBar1).getVisibility());
		assertNull(shadowOf(unplayable).getNextStartedActivity());
		assertFalse(unplayable.isFinishing());

		VideoPlayer player = play("vid05");
		player.onError(YouTubePlayer.ErrorReason.USER_DECLINED_RESTRICTED_CONTENT);
		assertEquals("vnd.youtube:vid05", shadowOf(player).getNextStartedActivity().getDataString());
		assertTrue(player.isFinishing());
	}
}
