package unnamed;

import android.content.Context;

/**
 * Stand-in for the full-screen (interstitial) ad of an ad service, which is not rebuilt here.
 * No ad server exists, so a load never yields an ad: isLoaded() stays false, show() shows
 * nothing and every screen takes the branch it takes without an ad.
 */
public class FullScreenAd {

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
    }

    /**
     * Listener is dropped; no ad events fire.
     */
    public void setAdListener(AdEventListener listener) {
    }

    public void loadAd(AdLoadRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
