/*
 * One list records both banner and interstitial events in arrival order, so tests can compare
 * event sequences across the two ads.
 */
package net.belvevo.unity;

import java.util.ArrayList;
import java.util.List;

/** Plays Unity's listener proxies: keeps each event that reaches Unity, in order. */
class RecordingListener implements UnityAdBannerListener, UnityAdInterstitialListener {

    final List<String> events = new ArrayList<>();

    /**
     * onReceiveAd and onTapAd have the same signature in both interfaces, so one method serves
     * both, and the recorded string does not tell which ad sent it.
     */
    @Override public void onReceiveAd() { events.add("received"); }
    @Override public void onTapAd() { events.add("tapped"); }
    @Override public void onFailure() { events.add("failed"); }
    @Override public void onShowAd() { events.add("shown"); }
    @Override public void onCancelDisplayRate() { events.add("display rate cancelled"); }
    @Override public void onDismissAd() { events.add("dismissed"); }
    @Override public void onLoadFailAd() { events.add("load failed"); }
    @Override public void onShowFailAd() { events.add("show failed"); }
}
