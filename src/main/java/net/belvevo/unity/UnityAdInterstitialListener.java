/*
 * Every callback takes no arguments, so load and show failures differ only by which method fires.
 */
package net.belvevo.unity;

/**
 * Interstitial events for Unity's C# side, which hands in the implementation.
 */
public interface UnityAdInterstitialListener {

    void onReceiveAd();

    void onShowAd();

    void onCancelDisplayRate();

    void onTapAd();

    void onDismissAd();

    void onLoadFailAd();

    void onShowFailAd();
}
