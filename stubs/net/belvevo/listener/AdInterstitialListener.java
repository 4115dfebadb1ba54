// Stand-in for the ad SDK's interstitial listener, with the callbacks that the Unity plug-in implements.
package net.belvevo.listener;

public interface AdInterstitialListener {

    void onReceiveAd();

    void onShowAd();

    void onCancelDisplayRate();

    void onTapAd();

    void onCloseAd();

    void onLoadFailure(Exception e);

    void onShowFailure(Exception e);
}
