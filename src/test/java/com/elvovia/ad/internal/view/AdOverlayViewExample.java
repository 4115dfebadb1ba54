/*
 * Drives one overlay through construction, start() and stop() on Robolectric and prints what a
 * caller would see. It then does the same for a second overlay with no ad image, whose movie has
 * no frame. For the image cache it writes a real 320x50 PNG, and for the movie path it registers a
 * 640x360 frame with the retriever shadow.
 */
package com.elvovia.ad.internal.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.elvovia.ad.AdEventHandler;
import com.elvovia.ad.internal.ad.AdInfo;
import com.elvovia.ad.internal.cache.AdImageCache;
import com.elvovia.ad.internal.movie.MovieLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** Plays the ad SDK caller's part for the video ad overlay: run it with the README's command. */
@RunWith(RobolectricTestRunner.class)
public class AdOverlayViewExample {

    /** The caller's host: prints each load error. */
    private interface PrintingHost extends AdOverlayView.AdViewHost, AdEventHandler {
    }

    /**
     * A lambda fits here only because the two interfaces together leave one abstract method,
     * onError.
     */
    private static final PrintingHost HOST = error -> System.out.println("host error: " + error.getMessage());

    private static void run(String name, AdOverlayView overlay, Runnable call) {
        System.out.println("> " + name);
        call.run();
        // Runs what the call queued on the main looper, so the state printed below includes that
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when the frame view holds no image, and the line is then printed without a
        // size; once the registered frame is shown it reads 640x360.
        BitmapDrawable shown = (BitmapDrawable) overlay.imageView.getDrawable();
        System.out.println("  keep screen on: " + overlay.rootView.getKeepScreenOn() + ", frame: "
                + (overlay.imageView.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE")
                + (shown == null ? "" : " " + shown.getBitmap().getWidth() + "x" + shown.getBitmap().getHeight()));
    }

    @Test
    public void playTheCaller() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout container = new FrameLayout(activity);

        File folder = Files.createTempDirectory("ad-overlay").toFile();
        File image = new File(folder, "ad.png");
        try (OutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the quality of 100 is ignored; the file exists only so that the
            // cache has something to decode.
            Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No movie file is written: the retriever shadow serves frames by path.
        String moviePath = new File(folder, "ad.mp4").getPath();
        // The device's part: the frame that Android's media framework would decode from the movie.
        ShadowMediaMetadataRetriever.addFrame(moviePath, 0, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
        System.out.println("movie " + moviePath + ": a 640x360 frame at 0 us");

        AdImageCache cache = new AdImageCache();
        AdOverlayView overlay = new AdOverlayView(activity, HOST, root, container, cache,
                new AdInfo(image.getPath()), new MovieLoader(activity, moviePath));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("container's children, bottom to top:");
        // A FrameLayout draws later children over earlier ones, so index 0 is the bottom layer.
        // Any child that is none of the overlay's three views is labelled the ad image.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            String role = child == overlay.movieLoader.movieView ? "movie view"
                    : child == overlay.imageView ? "frame image view"
                    : child == overlay.placeholderView ? "loading view" : "ad image";
            System.out.println("  " + i + ": " + role + " (" + child.getClass().getSimpleName() + ")");
        }
        run("start()", overlay, overlay::start);
        run("stop()", overlay, overlay::stop);

        // Clears the first overlay's views so that the second overlay's views are not stacked over
        // them.
        container.removeAllViews();
        String emptyMovie = new File(folder, "empty.mp4").getPath();
        // With a null AdInfo the tests expect no ad image view. No frame was registered for
        // emptyMovie, so the host should print an error naming that path.
        AdOverlayView empty = new AdOverlayView(activity, HOST, root, container, cache, null,
                new MovieLoader(activity, emptyMovie));
        run("start() for " + emptyMovie + ", a movie with no frame", empty, empty::start);
    }
}
