/*
 * Lets Unity code load, show and dismiss an interstitial ad. A single AdInterstitial is created on
 * the first load and reused by every later call, and all work is posted to the current Unity
 * activity's UI thread. Its callbacks are passed to the Unity listener given at creation. show and
 * dismiss do nothing until a load has created the ad.
 */
package net.belvevo.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import net.belvevo.internal.common.Platform;
import net.belvevo.listener.AdInterstitialListener;
import net.belvevo.view.AdInterstitial;

public class BelvevoUnityAdInterstitial {

    /**
     * Created by the first loadInterstitial and never cleared here; read and written only on the
     * UI thread.
     */
    private AdInterstitial mAdInterstitial;

    public void loadInterstitial(final String frameId, final UnityAdInterstitialListener listener, final String unityVersion, final String pluginVersion) {
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              // Both branches load, but only the first call builds
                                              // the interstitial, so frameId, listener and version
                                              // strings passed in later calls are ignored.
                                              if (mAdInterstitial == null) {
                                                  createInterstitial(frameId, listener, unityVersion, pluginVersion);
                                                  mAdInterstitial.load();
                                              } else {
                                                  mAdInterstitial.load();
                                              }
                                          }
                                      }
        );
    }

    private void createInterstitial(String frameId, final UnityAdInterstitialListener listener, final String unityVersion, final String pluginVersion) {

        Activity currentActivity = UnityPlayer.currentActivity;
        // Each callback is forwarded without arguments: onCloseAd becomes onDismissAd, and the
        // load and show exceptions are dropped.
        mAdInterstitial = new AdInterstitial(currentActivity, frameId, new AdInterstitialListener() {
            @Override
            public void onReceiveAd() {

                listener.onReceiveAd();
            }

            @Override
            public void onShowAd() {

                listener.onShowAd();
            }

            @Override
            public void onCancelDisplayRate() {

                listener.onCancelDisplayRate();
            }

            @Override
            public void onTapAd() {

                listener.onTapAd();
            }

            @Override
            public void onCloseAd() {
                listener.onDismissAd();
            }

            @Override
            public void onLoadFailure(Exception e) {
                listener.onLoadFailAd();
            }

            @Override
            public void onShowFailure(Exception e) {
                listener.onShowFailAd();
            }
        });

        // Platform details are set right after construction, before the caller's first load.
        mAdInterstitial.setPlatform(Platform.UNITY, unityVersion, pluginVersion);
    }

    public void showInterstitial() {
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              // Before the first loadInterstitial there is nothing
                                              // to show, and the call does nothing.
                                              if (mAdInterstitial != null) {
                                                  mAdInterstitial.show();
                                              }
                                          }
                                      }
        );
    }

    public void dismissInterstitial() {
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              // Like showInterstitial, this does nothing until a
                                              // load has created the interstitial.
                                              if (mAdInterstitial != null) {
                                                  mAdInterstitial.dismiss();
                                              }
                                          }
                                      }
        );
    }

}
