/*
 * Three callbacks with no arguments: Unity learns which event happened, never which ad or which
 * error.
 */
package net.belvevo.unity;

/**
 * Banner events for Unity's C# side, which hands in the implementation.
 */
public interface UnityAdBannerListener {

    void onReceiveAd();

    void onTapAd();

    void onFailure();
}
