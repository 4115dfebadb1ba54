// Stand-in for the ad SDK's banner view, an ad service that is not rebuilt here: no network; load
// reports a received ad, or a failure for an empty frame id, and a click on the banner reports a tap.
package net.belvevo.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.belvevo.internal.common.Platform;
import net.belvevo.listener.AdBannerListener;

public class AdBanner extends LinearLayout {

    private final String frameId;
    private final AdBannerListener listener;

    public AdBanner(Context context, String frameId, AdBannerListener listener, boolean adjustSize) {
        super(context);
        this.frameId = frameId;
        this.listener = listener;
        TextView label = new TextView(context);
        label.setText("Ad " + frameId);
        addView(label, adjustSize ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setOnClickListener(view -> listener.onTapAd(this));
    }

    public void setPlatform(Platform platform, String platformVersion, String pluginVersion) {
        // The real SDK reports these with its requests; the stand-in makes none.
    }

    public void load() {
        if (TextUtils.isEmpty(frameId)) {
            listener.onFailure(this, new IllegalArgumentException("The frame id is empty."));
        } else {
            listener.onReceiveAd(this);
        }
    }

    public void destroy() {
        setOnClickListener(null);
        removeAllViews();
    }
}
