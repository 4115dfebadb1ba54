// Stand-in for the ad SDK's interstitial ad, an ad service that is not rebuilt here: no network; load
// reports a received ad, or a failure for an empty frame id; show opens the ad in a Dialog and reports
// it once loaded, else a show failure; a click on the ad reports a tap; dismiss closes a shown ad and
// reports the close.
package net.belvevo.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import net.belvevo.internal.common.Platform;
import net.belvevo.listener.AdInterstitialListener;

public class AdInterstitial {

    private final Activity activity;
    private final String frameId;
    private final AdInterstitialListener listener;
    private boolean loaded;
    private Dialog dialog;

    public AdInterstitial(Activity activity, String frameId, AdInterstitialListener listener) {
        this.activity = activity;
        this.frameId = frameId;
        this.listener = listener;
    }

    public void setPlatform(Platform platform, String platformVersion, String pluginVersion) {
        // The real SDK reports these with its requests; the stand-in makes none.
    }

    public void load() {
        loaded = !TextUtils.isEmpty(frameId);
        if (loaded) {
            listener.onReceiveAd();
        } else {
            listener.onLoadFailure(new IllegalArgumentException("The frame id is empty."));
        }
    }

    public void show() {
        if (!loaded) {
            listener.onShowFailure(new IllegalStateException("No ad is loaded."));
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("Ad " + frameId);
        ad.setOnClickListener(view -> listener.onTapAd());
        dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.show();
        listener.onShowAd();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            listener.onCloseAd();
        }
    }
}
