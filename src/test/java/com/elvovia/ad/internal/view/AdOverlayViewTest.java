/*
 * Checks the overlay on Robolectric. The tests cover start() and stop() toggling the root's
 * keep-screen-on flag and the frame view, the stacking order of the container's children with and
 * without AdInfo, decode-once sharing through the cache, and a missing frame reaching the host.
 * JUnit makes a new instance for each test, so root, container, cache and the errors list start
 * fresh every time. overlay() idles the main looper so that the work the constructor queued is
 * done before any assertion.
 */
package com.elvovia.ad.internal.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvovia.ad.AdEventHandler;
import com.elvovia.ad.internal.AdError;
import com.elvovia.ad.internal.ad.AdInfo;
import com.elvovia.ad.internal.cache.AdImageCache;
import com.elvovia.ad.internal.movie.MovieLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdOverlayViewTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout root = new FrameLayout(context);
    private final FrameLayout container = new FrameLayout(context);
    private final AdImageCache cache = new AdImageCache();
    private final List<AdError> errors = new ArrayList<>();

    /**
     * An inner class, not a static one, so its errors land in this test instance's list.
     */
    private class Host implements AdOverlayView.AdViewHost, AdEventHandler {
        @Override
        public void onError(AdError error) {
            errors.add(error);
        }
    }

    private AdOverlayView overlay(AdInfo adInfo, String moviePath) {
        AdOverlayView overlay = new AdOverlayView(context, new Host(), root, container, cache, adInfo,
                new MovieLoader(context, moviePath));
        idle();
        return overlay;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * TemporaryFolder.newFile fails if ad.png already exists, so call this only once per test. The
     * 6x4 size is what the width check reads.
     */
    private AdInfo adImage() throws IOException {
        File file = folder.newFile("ad.png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new AdInfo(file.getPath());
    }

    /**
     * Throws if the view is not an ImageView or shows no drawable.
     */
    private static Bitmap shownBitmap(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    @Test
    public void startShowsTheMovieFrameAndStopHidesIt() throws IOException {
        Bitmap frame = Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame("/movies/ad.mp4", 0, frame);
        AdOverlayView overlay = overlay(adImage(), "/movies/ad.mp4");
        // The flag defaults to false, so setting it first is what makes start() clearing it
        // observable.
        root.setKeepScreenOn(true);

        overlay.start();
        idle();
        assertFalse(root.getKeepScreenOn());
        assertEquals(View.VISIBLE, overlay.imageView.getVisibility());
        // sameAs compares size, config and pixels, so a copy of the 8x5 frame would also pass.
        assertTrue(frame.sameAs(shownBitmap(overlay.imageView)));

        // Made visible by hand so that stop() hiding it can be seen.
        overlay.placeholderView.setVisibility(View.VISIBLE);
        overlay.stop();
        idle();
        assertTrue(root.getKeepScreenOn());
        assertEquals(View.GONE, overlay.imageView.getVisibility());
        assertEquals(View.GONE, overlay.placeholderView.getVisibility());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void theAdImageStacksUnderTheOverlayViewsOnlyWithAdInfoAndIsDecodedOnce() throws IOException {
        AdInfo adInfo = adImage();
        AdOverlayView overlay = overlay(adInfo, "/movies/ad.mp4");
        // Index 0 must be the ad image; its width of 6 pixels proves that the PNG was decoded.
        View adImageView = container.getChildAt(0);
        assertEquals(6, shownBitmap(adImageView).getWidth());
        assertEquals(List.of(adImageView, overlay.movieLoader.movieView, overlay.imageView, overlay.placeholderView),
                children());

        container.removeAllViews();
        overlay(adInfo, "/movies/ad.mp4");
        // The Bitmap is the same object from the shared cache, so the second overlay did not
        // decode the file again.
        assertSame(shownBitmap(adImageView), shownBitmap(container.getChildAt(0)));

        container.removeAllViews();
        overlay = overlay(null, "/movies/ad.mp4");
        assertEquals(List.of(overlay.movieLoader.movieView, overlay.imageView, overlay.placeholderView), children());
    }

    private List<View> children() {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            children.add(container.getChildAt(i));
        }
        return children;
    }

    @Test
    public void startWithNoFrameHandsTheErrorToTheHost() {
        // No frame is registered for this path, so start() has nothing to show.
        AdOverlayView overlay = overlay(null, "/movies/none.mp4");
        overlay.start();
        idle();
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getMessage().contains("/movies/none.mp4"));
        assertEquals(View.GONE, overlay.imageView.getVisibility());
    }
}
