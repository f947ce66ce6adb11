package com.solveno.m4800.tiktokvideo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

import webstub.WebServer;

/**
 * Runs the app as its host does: the web server stand-in serves the shipped data (once a JVM) and
 * the tiktokvideo.base setting points the app at it.
 */
public class Host {
    public static MainActivity openMain() throws IOException, InterruptedException {
        if (System.getProperty("tiktokvideo.base") == null) {
            System.setProperty("tiktokvideo.base", WebServer.start(new File("stubs/data")));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(main);
        return main;
    }

    /**
     * Waits for the background work of the AsyncTasks queued so far; what they post to the main
     * thread has not run yet.
     */
    public static void awaitTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    /**
     * Waits for the AsyncTasks queued so far, then runs what they posted to the main thread while
     * drawing the screen's frames for a second, as the host's display does (the drawer slides only
     * as it is drawn).
     */
    public static void settle(Activity activity) throws InterruptedException {
        awaitTasks();
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /**
     * Taps the tile at position in the grid and returns the intent that it started.
     */
    public static Intent tapTile(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.recyler_tiktok_video_main);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView_item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
