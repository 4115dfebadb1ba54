/*
 * Lets Unity code show, hide and destroy a single banner ad, placed in a PopupWindow over the
 * current Unity activity. Each public method posts its work to that activity's UI thread, where
 * the shared banner and popup fields are read and written. The first showBanner creates, loads and
 * positions the banner. Later calls only make it visible again. hideBanner only hides it, while
 * destroyBanner releases both objects so that the next showBanner starts over.
 */
package net.belvevo.unity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.unity3d.player.UnityPlayer;

import net.belvevo.internal.common.Platform;
import net.belvevo.listener.AdBannerListener;
import net.belvevo.view.AdBanner;

public class BelvevoUnityAdBanner {

    /**
     * Horizontal anchor codes sent from Unity; positionLayout maps them to Gravity flags.
     */
    private static final int POSITION_X_LEFT = 0;
    private static final int POSITION_X_CENTER = 1;
    private static final int POSITION_X_RIGHT = 2;

    /**
     * Vertical anchor codes, ORed into the horizontal gravity by positionLayout.
     */
    private static final int POSITION_Y_TOP = 0;
    private static final int POSITION_Y_MIDDLE = 1;
    private static final int POSITION_Y_BOTTOM = 2;

    /**
     * Set together by the first showBanner and cleared together by destroyBanner, so both are
     * either null or non-null.
     */
    private AdBanner mAdBanner;
    private PopupWindow mPopupWindow;

    public void showBanner(final String frameId,
                           final int x,
                           final int y,
                           final UnityAdBannerListener listener,
                           final boolean adjustSize,
                           final String unityVersion,
                           final String pluginVersion) {

        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              // Only a call made while no banner exists uses
                                              // frameId, x, y, listener and adjustSize; later
                                              // calls keep the first position and settings.
                                              if (mAdBanner == null) {
                                                  createBanner(frameId, x, y, listener, adjustSize, unityVersion, pluginVersion);
                                                  // Loading starts before the popup is created and
                                                  // shown.
                                                  mAdBanner.load();

                                                  mAdBanner.setGravity(Gravity.CENTER);
                                                  // With adjustSize the popup spans the window width,
                                                  // otherwise it wraps the banner; its height always
                                                  // wraps.
                                                  mPopupWindow = new PopupWindow(mAdBanner, adjustSize ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                  mPopupWindow.getContentView().setSystemUiVisibility(currentActivity.getWindow().getAttributes().flags);
                                                  // The offsets are zero, so the popup sits flush
                                                  // against the edge or corner chosen by the gravity;
                                                  // for example x=1, y=2 gives
                                                  // CENTER_HORIZONTAL|BOTTOM, a banner centred along
                                                  // the bottom.
                                                  mPopupWindow.showAtLocation(currentActivity.getWindow().getDecorView().getRootView(), positionLayout(x, y).gravity, 0, 0);
                                              } else {
                                                  // Reverses hideBanner, which only set the banner
                                                  // GONE and left the popup showing; update() then
                                                  // refreshes the existing popup.
                                                  mAdBanner.setVisibility(View.VISIBLE);
                                                  mPopupWindow.update();
                                              }
                                          }
                                      }
        );
    }

    private void createBanner(String frameId,
                              int x,
                              int y,
                              final UnityAdBannerListener listener,
                              final boolean adjustSize,
                              final String unityVersion,
                              final String pluginVersion) {

        Activity currentActivity = UnityPlayer.currentActivity;
        // Adapter that forwards each banner callback to the Unity listener without its arguments,
        // so the failure's exception is not passed on.
        mAdBanner = new AdBanner(currentActivity, frameId, new AdBannerListener() {
            @Override
            public void onReceiveAd(AdBanner adBanner) {
                listener.onReceiveAd();
            }

            @Override
            public void onTapAd(AdBanner adBanner) {
                listener.onTapAd();
            }

            @Override
            public void onFailure(AdBanner adBanner, Exception e) {
                listener.onFailure();
            }
        }, adjustSize);
        // Tags the banner with the Unity platform and the caller's version strings right after
        // construction, before showBanner loads it.
        mAdBanner.setPlatform(Platform.UNITY, unityVersion, pluginVersion);
    }

    /**
     * showBanner reads only the gravity of the returned params. A code outside 0 to 2 leaves that
     * axis at whatever the params already hold, so x=1 with y=7 gives only CENTER_HORIZONTAL.
     */
    private FrameLayout.LayoutParams positionLayout(int positionX, int positionY) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        switch (positionX) {
            case POSITION_X_LEFT:
                layoutParams.gravity = Gravity.LEFT;
                break;
            case POSITION_X_CENTER:
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case POSITION_X_RIGHT:
                layoutParams.gravity = Gravity.RIGHT;
                break;
            default:
                break;
        }

        switch (positionY) {
            case POSITION_Y_TOP:
                layoutParams.gravity |= Gravity.TOP;
                break;
            case POSITION_Y_MIDDLE:
                layoutParams.gravity |= Gravity.CENTER_VERTICAL;
                break;
            case POSITION_Y_BOTTOM:
                layoutParams.gravity |= Gravity.BOTTOM;
                break;
            default:
                break;
        }

        return layoutParams;
    }

    /**
     * Keeps the popup and banner alive, so a later showBanner shows them again without reloading.
     */
    public void hideBanner() {
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              if (mAdBanner != null) {
                                                  mAdBanner.setVisibility(View.GONE);
                                              }
                                          }
                                      }
        );
    }

    /**
     * Leaves both fields null again, so the next showBanner builds and loads a new banner.
     */
    public void destroyBanner() {
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              // The null check makes a repeated call, or a call
                                              // before any showBanner, do nothing.
                                              if (mAdBanner != null) {
                                                  mAdBanner.destroy();
                                                  mPopupWindow.dismiss();
                                                  mAdBanner = null;
                                                  mPopupWindow = null;
                                              }
                                          }
                                      }
        );
    }

}
