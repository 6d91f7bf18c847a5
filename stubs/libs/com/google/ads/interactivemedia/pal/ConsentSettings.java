// Stand-in for Google PAL (com.google.android.gms:play-services-pal, not served):
// the consent a nonce loader runs under (only storage is given by the app).
package com.google.ads.interactivemedia.pal;

public final class ConsentSettings {
    private final boolean allowStorage;

    private ConsentSettings(boolean allowStorage) {
        this.allowStorage = allowStorage;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean allowStorage() {
        return allowStorage;
    }

    public static final class Builder {
        private boolean allowStorage;

        public Builder allowStorage(boolean allowStorage) {
            this.allowStorage = allowStorage;
            return this;
        }

        public ConsentSettings build() {
            return new ConsentSettings(allowStorage);
        }
    }
}
