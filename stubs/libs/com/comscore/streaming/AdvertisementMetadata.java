// Stand-in for the Comscore analytics SDK (com.comscore:android-analytics, not served):
// the ad being played, with the content it belongs to.
package com.comscore.streaming;

import java.util.Map;

public class AdvertisementMetadata extends AssetMetadata {
    AdvertisementMetadata(Map<String, Object> values) {
        super(values);
    }

    public static class Builder extends AssetMetadata.Base<Builder> {
        public Builder uniqueId(String value) { return set("uniqueId", value); }
        public Builder title(String value) { return set("title", value); }
        public Builder siteId(String value) { return set("siteId", value); }
        public Builder server(String value) { return set("server", value); }
        public Builder length(long value) { return set("length", value); }
        public Builder customLabels(Map<String, String> value) { return set("customLabels", value); }
        public Builder mediaType(int value) { return set("mediaType", value); }
        public Builder owner(int value) { return set("owner", value); }
        public Builder deliveryType(int value) { return set("deliveryType", value); }
        public Builder relatedContentMetadata(ContentMetadata value) { return set("relatedContentMetadata", value); }

        public AdvertisementMetadata build() {
            return new AdvertisementMetadata(values);
        }
    }
}
