/*
 * Checks the Unity banner and interstitial plug-in classes through a RecordingListener by
 * comparing the ordered event strings it records. Each test gets new plug-in objects and a fresh,
 * resumed Activity in UnityPlayer.currentActivity. After their calls the helpers idle the main
 * looper so that queued work has run. Banner state is read from Robolectric's latest popup window,
 * and interstitial state from the latest Dialog.
 */
package net.belvevo.unity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BelvevoUnityAdTest {

    private final BelvevoUnityAdBanner banner = new BelvevoUnityAdBanner();
    private final BelvevoUnityAdInterstitial interstitial = new BelvevoUnityAdInterstitial();
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the app's most recent popup, which after a reshow may be the same object as before.
     */
    private PopupWindow show(String frameId, int x, int y, boolean adjustSize) {
        banner.showBanner(frameId, x, y, listener, adjustSize, "2022.3", "1.0");
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void destroy() {
        banner.destroyBanner();
        idle();
    }

    @Test
    public void bannerShowsHidesShowsAgainAndIsBuiltAnewAfterDestroy() {
        PopupWindow popup = show("frame-1", 0, 0, false);
        assertTrue(popup.isShowing());
        // A click on the content view is what records tapped.
        popup.getContentView().performClick();
        banner.hideBanner();
        idle();
        assertEquals(View.GONE, popup.getContentView().getVisibility());

        // Showing a hidden banner with other x, y and adjustSize values reuses the popup and makes
        // it visible again, with no new received event.
        assertSame(popup, show("frame-1", 1, 1, true));
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().getVisibility());
        assertEquals(List.of("received", "tapped"), listener.events);

        destroy();
        assertFalse(popup.isShowing());
        PopupWindow next = show("frame-1", 0, 0, false);
        // After destroy, show builds a new banner view rather than reusing the old one.
        assertNotSame(popup.getContentView(), next.getContentView());
        assertTrue(next.isShowing());
        assertEquals(List.of("received", "tapped", "received"), listener.events);
    }

    @Test
    public void xAndYGiveTheGravityAndAdjustSizeFillsTheWidth() {
        // Each row is x, y, expected gravity. For x, the values 0, 1 and 2 pick LEFT,
        // CENTER_HORIZONTAL or RIGHT; for y they pick TOP, CENTER_VERTICAL or BOTTOM. The row {-1,
        // 3} keeps -1, FrameLayout's unspecified gravity.
        int[][] cases = {
                {0, 0, Gravity.LEFT | Gravity.TOP},
                {1, 1, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL},
                {2, 2, Gravity.RIGHT | Gravity.BOTTOM},
                // A value outside 0 to 2 leaves its axis as FrameLayout's params had it.
                {1, 3, Gravity.CENTER_HORIZONTAL},
                {-1, 3, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY}};
        for (int[] c : cases) {
            // adjustSize is true only when x is 2, so both widths get checked: MATCH_PARENT when
            // adjusting, WRAP_CONTENT otherwise.
            PopupWindow popup = show("frame-1", c[0], c[1], c[0] == 2);
            WindowManager.LayoutParams params =
                    (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
            assertEquals(c[2], params.gravity);
            assertEquals(c[0] == 2 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    popup.getWidth());
            // Destroyed each round so that the next show builds a new popup for the latest-popup
            // lookup.
            destroy();
        }
    }

    @Test
    public void interstitialLoadShowTapAndCloseReachUnity() {
        interstitial.loadInterstitial("frame-2", listener, "2022.3", "1.0");
        idle();
        interstitial.showInterstitial();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        interstitial.dismissInterstitial();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("received", "shown", "tapped", "dismissed"), listener.events);
    }

    @Test
    public void aLaterLoadLoadsTheSameInterstitial() {
        RecordingListener laterListener = new RecordingListener();
        interstitial.loadInterstitial("frame-2", listener, "2022.3", "1.0");
        // A second load on the same object, with another id and another listener, reports to the
        // first listener, and the new listener hears nothing.
        interstitial.loadInterstitial("frame-3", laterListener, "2022.3", "1.0");
        idle();
        assertEquals(List.of("received", "received"), listener.events);
        assertTrue(laterListener.events.isEmpty());
    }

    @Test
    public void interstitialShowAndDismissDoNothingBeforeALoad() {
        interstitial.showInterstitial();
        interstitial.dismissInterstitial();
        idle();
        // No dialog is ever created before a load.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(listener.events.isEmpty());
    }

    @Test
    public void anEmptyFrameIdReachesUnityAsAFailure() {
        show("", 0, 0, false);
        interstitial.loadInterstitial("", listener, "2022.3", "1.0");
        idle();
        interstitial.showInterstitial();
        idle();
        // Each call reports its own failure, in call order: the banner's failure, then the load
        // failure, then the show failure.
        assertEquals(List.of("failed", "load failed", "show failed"), listener.events);
    }
}
