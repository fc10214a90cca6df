package unnamed;

/**
 * Stand-in for an ad service's load request; see FullScreenAd.
 */
public class AdLoadRequest {

    public static class Builder {
        public Builder setAgent(String agent) {
            return this;
        }

        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
