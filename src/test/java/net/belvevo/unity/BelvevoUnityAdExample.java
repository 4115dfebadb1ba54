/*
 * Acts as Unity would. It stores an Activity in UnityPlayer.currentActivity, then takes the banner
 * through show, hide, show and destroy, and the interstitial through load, show and dismiss. After
 * each call it idles the main looper and prints, then clears, the events the shared listener
 * received. After each banner call it also prints the state of the latest popup.
 */
package net.belvevo.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays Unity's part for the banner and the interstitial: run it with the README's command. */
@RunWith(RobolectricTestRunner.class)
public class BelvevoUnityAdExample {

    private final RecordingListener listener = new RecordingListener();

    /** Makes one call as Unity would, runs the main looper, then prints the events that reached Unity. */
    private void call(String name, Runnable call) {
        System.out.println("> " + name);
        call.run();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  events: " + listener.events);
        // Cleared so that each printed line holds only that call's events.
        listener.events.clear();
    }

    /**
     * Assumes that a popup has been shown; before the first showBanner the latest popup is null.
     */
    private static void printBanner() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (!popup.isShowing()) {
            System.out.println("  popup dismissed");
            return;
        }
        View banner = popup.getContentView();
        // The content's root is the popup's window view, whose params carry the window gravity.
        int gravity = ((WindowManager.LayoutParams) banner.getRootView().getLayoutParams()).gravity;
        // BOTTOM 0x50 combined with RIGHT 0x05 gives 0x55, the value that x 2, y 2 should yield.
        System.out.println("  popup showing, gravity: 0x" + Integer.toHexString(gravity)
                + (gravity == (Gravity.BOTTOM | Gravity.RIGHT) ? " (bottom-right)" : "")
                + ", banner: " + (banner.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE"));
    }

    @Test
    public void playUnity() {
        // Must be set before any plug-in call.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        String frameId = "example-frame";
        System.out.println("frame id: " + frameId);

        BelvevoUnityAdBanner banner = new BelvevoUnityAdBanner();
        call("showBanner(x 2, y 2, adjustSize)",
                () -> banner.showBanner(frameId, 2, 2, listener, true, "2022.3.0", "1.0.0"));
        printBanner();
        call("hideBanner()", banner::hideBanner);
        printBanner();
        // The test expects the same popup to come back, visible, with no second received event.
        call("showBanner again", () -> banner.showBanner(frameId, 2, 2, listener, true, "2022.3.0", "1.0.0"));
        printBanner();
        // After destroy the popup is dismissed, and the next show builds a new banner.
        call("destroyBanner()", banner::destroyBanner);
        printBanner();

        BelvevoUnityAdInterstitial interstitial = new BelvevoUnityAdInterstitial();
        call("loadInterstitial", () -> interstitial.loadInterstitial(frameId, listener, "2022.3.0", "1.0.0"));
        call("showInterstitial()", interstitial::showInterstitial);
        call("dismissInterstitial()", interstitial::dismissInterstitial);
    }
}
