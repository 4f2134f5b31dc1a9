// Stand-in for the ad SDK's show options (ATShowConfig and its Builder). The scenario and the custom
// string go to the ad network's server-side reward callback, which is not here, so none is kept.
package com.anythink.core.api;

public final class ATShowConfig {
    public static final class Builder {
        public Builder() {
        }

        public Builder scenarioId(String scenarioId) {
            return this;
        }

        public Builder showCustomExt(String showCustomExt) {
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig();
        }
    }
}
