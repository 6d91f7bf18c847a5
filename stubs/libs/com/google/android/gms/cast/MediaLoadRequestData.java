// Stand-in for the Google Cast SDK (play-services-cast / play-services-cast-framework, not served):
// a load request for RemoteMediaClient.load.
package com.google.android.gms.cast;

public class MediaLoadRequestData {
    private final MediaInfo mediaInfo;
    private final long currentTime;

    MediaLoadRequestData(MediaInfo mediaInfo, long currentTime) {
        this.mediaInfo = mediaInfo;
        this.currentTime = currentTime;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public static class Builder {
        private MediaInfo mediaInfo;
        private long currentTime = -1L;

        public Builder setMediaInfo(MediaInfo mediaInfo) {
            this.mediaInfo = mediaInfo;
            return this;
        }

        public Builder setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
            return this;
        }

        public MediaLoadRequestData build() {
            return new MediaLoadRequestData(mediaInfo, currentTime);
        }
    }
}
