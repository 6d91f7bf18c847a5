// Stand-in for the Comscore analytics SDK (com.comscore:android-analytics, not served):
// the publisher the measurements belong to.
package com.comscore;

public class PublisherConfiguration {
    private final String publisherId;

    PublisherConfiguration(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public static class Builder {
        private String publisherId;

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public PublisherConfiguration build() {
            if (publisherId == null || publisherId.isEmpty()) {
                throw new IllegalArgumentException("publisherId is required");
            }
            return new PublisherConfiguration(publisherId);
        }
    }
}
