// Stand-in for the Comscore analytics SDK (com.comscore:android-analytics, not served):
// what is being played.
package com.comscore.streaming;

import java.util.Map;

public class ContentMetadata extends AssetMetadata {
    ContentMetadata(Map<String, Object> values) {
        super(values);
    }

    public static class Builder extends AssetMetadata.Base<Builder> {
        public Builder uniqueId(String value) { return set("uniqueId", value); }
        public Builder publisherName(String value) { return set("publisherName", value); }
        public Builder mediaFormat(int value) { return set("mediaFormat", value); }
        public Builder mediaType(int value) { return set("mediaType", value); }
        public Builder length(long value) { return set("length", value); }
        public Builder customLabels(Map<String, String> value) { return set("customLabels", value); }
        public Builder distributionModel(int value) { return set("distributionModel", value); }
        public Builder dictionaryClassificationC3(String value) { return set("dictionaryClassificationC3", value); }
        public Builder dictionaryClassificationC4(String value) { return set("dictionaryClassificationC4", value); }
        public Builder dictionaryClassificationC6(String value) { return set("dictionaryClassificationC6", value); }
        public Builder deliveryMode(int value) { return set("deliveryMode", value); }
        public Builder videoDimensions(int width, int height) { return set("videoDimensions", width + "x" + height); }
        public Builder dateOfTvAiring(int year, int month, int day) { return set("dateOfTvAiring", year + "-" + month + "-" + day); }
        public Builder timeOfTvAiring(int hours, int minutes) { return set("timeOfTvAiring", hours + ":" + minutes); }
        public Builder dateOfDigitalAiring(int year, int month, int day) { return set("dateOfDigitalAiring", year + "-" + month + "-" + day); }
        public Builder timeOfDigitalAiring(int hours, int minutes) { return set("timeOfDigitalAiring", hours + ":" + minutes); }
        public Builder stationCode(String value) { return set("stationCode", value); }
        public Builder stationTitle(String value) { return set("stationTitle", value); }
        public Builder episodeTitle(String value) { return set("episodeTitle", value); }
        public Builder episodeNumber(String value) { return set("episodeNumber", value); }
        public Builder episodeSeasonNumber(String value) { return set("episodeSeasonNumber", value); }
        public Builder classifyAsCompleteEpisode(boolean value) { return set("classifyAsCompleteEpisode", value); }
        public Builder programTitle(String value) { return set("programTitle", value); }
        public Builder programId(String value) { return set("programId", value); }

        public ContentMetadata build() {
            return new ContentMetadata(values);
        }
    }
}
