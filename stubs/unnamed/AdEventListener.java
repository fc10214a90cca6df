package unnamed;

/**
 * Stand-in for an ad service's event listener; see FullScreenAd. The callers override one of
 * the two forms of each event, so both are here, empty.
 */
public abstract class AdEventListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onLoaded() {
    }

    public void onFailedToLoad(int errorCode) {
    }

    public void onClosed() {
    }
}
