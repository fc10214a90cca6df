package unnamed;

/**
 * Stand-in for an ad service's event listener; see FullScreenAd. The callers override the
 * events, so each is here, empty.
 */
public abstract class AdEventListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
