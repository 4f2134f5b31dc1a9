// Stand-in for the content SDK's init config (SdkConfig and its Builder). Only the init callback is
// kept: the stand-in has no use for the app id, name or switches.
package com.kwad.sdk.api;

public final class SdkConfig {
    final KsInitCallback initCallback;

    SdkConfig(KsInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public static final class Builder {
        private KsInitCallback initCallback;

        public Builder() {
        }

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            initCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(initCallback);
        }
    }
}
