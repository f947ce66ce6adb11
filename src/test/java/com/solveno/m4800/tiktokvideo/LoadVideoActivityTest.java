/*
 * Each test opens a post the way a user does. open(tile) starts MainActivity through
 * Host.openMain, taps a tile of the first feed to get the intent it starts, builds
 * LoadVideoActivity from that intent and settles it, so the post's fetch and the views it fills
 * are done before anything is asserted. Tiles 0, 1 and 2 give a video post, an image post and a
 * video post with no caption. Playback state is read from ShadowVideoView and the texts from the
 * activity's TextViews.
 */
package com.solveno.m4800.tiktokvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LoadVideoActivityTest {
    /**
     * Opens the post on the given tile of the tiktok_vn feed, as a user does.
     */
    private static LoadVideoActivity open(int tile) throws Exception {
        Intent intent = Host.tapTile(Host.openMain(), tile);
        // setup() takes the activity through create, start and resume, and that queues the post's
        // fetch. settle then waits for the queued AsyncTasks and runs what they posted to the main
        // thread.
        LoadVideoActivity video = Robolectric.buildActivity(LoadVideoActivity.class, intent).setup().get();
        Host.settle(video);
        return video;
    }

    private static String text(LoadVideoActivity video, int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    private static ShadowVideoView player(LoadVideoActivity video) {
        return shadowOf((VideoView) video.findViewById(R.id.video_play_tiktok));
    }

    @Test
    public void showsThePostAndPlaysItInALoop() throws Exception {
        LoadVideoActivity video = open(0);
        assertEquals("tiktokvideo", text(video, R.id.txt_titlevideo));
        assertEquals("Xin chào từ Hà Nội", text(video, R.id.txt_stt));
        assertEquals("1520", text(video, R.id.txt_like));
        assertEquals("34", text(video, R.id.txt_cmt));
        assertEquals("20480", text(video, R.id.txt_view));
        // Expected addresses are built from MainActivity.base, so they follow whichever loopback
        // port the local web server picked.
        assertEquals(MainActivity.base + "media/vn1.mp4", player(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, player(video).getCurrentVideoState());
        // Pausing first means the START state checked after completion can only come from the
        // completion listener starting playback again.
        video.videoView.pause();
        player(video).getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, player(video).getCurrentVideoState());

        // An image post sets no video, and its wait dialog closes.
        LoadVideoActivity image = open(1);
        assertEquals("Một bức ảnh", text(image, R.id.txt_stt));
        // A null URI means no video was ever set on the player.
        assertNull(player(image).getVideoURIString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A post with no caption plays and shows its counts.
        LoadVideoActivity uncaptioned = open(2);
        assertEquals(MainActivity.base + "media/vn3.mp4", player(uncaptioned).getVideoURIString());
        assertEquals("", text(uncaptioned, R.id.txt_stt));
        assertEquals("640", text(uncaptioned, R.id.txt_like));
        assertEquals("9000", text(uncaptioned, R.id.txt_view));
    }

    @Test
    public void tapOnTheVideoPausesAndResumes() throws Exception {
        LoadVideoActivity video = open(0);
        View area = video.findViewById(R.id.line00);
        View pauseIcon = video.findViewById(R.id.img_pause);
        // The first click pauses and shows the pause icon. The second resumes and hides it again,
        // as INVISIBLE rather than GONE.
        area.performClick();
        assertEquals(ShadowVideoView.PAUSE, player(video).getCurrentVideoState());
        assertEquals(View.VISIBLE, pauseIcon.getVisibility());
        area.performClick();
        assertEquals(ShadowVideoView.START, player(video).getCurrentVideoState());
        assertEquals(View.INVISIBLE, pauseIcon.getVisibility());
    }

    @Test
    public void shareSendsTheVideoAddressThroughAChooser() throws Exception {
        // The post with no caption shares too.
        LoadVideoActivity video = open(2);
        video.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser, and the actual ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(MainActivity.base + "media/vn3.mp4", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backArrowClosesTheScreenEvenBeforeThePostLoads() throws Exception {
        Intent intent = Host.tapTile(Host.openMain(), 0);
        // The post's fetch waits in the queue until the user has gone back.
        CountDownLatch back = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this blocking task holds back the fetch that
        // setup() queues behind it until back is counted down. The fetch therefore cannot have run
        // when the back arrow is clicked.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                back.await();
            } catch (InterruptedException e) {
                // Runnable cannot throw a checked exception, so the interrupt is wrapped.
                throw new RuntimeException(e);
            }
        });
        LoadVideoActivity video = Robolectric.buildActivity(LoadVideoActivity.class, intent).setup().get();
        video.findViewById(R.id.btn_back).performClick();
        back.countDown();
        // Once the fetch is released, settle lets it finish and post its result to a screen that
        // is already finishing.
        Host.settle(video);
        assertTrue(video.isFinishing());
        // No dialog was recorded, so no wait dialog was shown for the abandoned fetch.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
