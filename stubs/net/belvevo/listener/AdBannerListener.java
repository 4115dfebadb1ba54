// Stand-in for the ad SDK's banner listener, with the callbacks that the Unity plug-in implements.
package net.belvevo.listener;

import net.belvevo.view.AdBanner;

public interface AdBannerListener {

    void onReceiveAd(AdBanner adBanner);

    void onTapAd(AdBanner adBanner);

    void onFailure(AdBanner adBanner, Exception e);
}
