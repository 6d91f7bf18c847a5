// Stand-in for Google PAL (com.google.android.gms:play-services-pal, not served):
// what a nonce is asked for with: the player, session and ad playback facts.
package com.google.ads.interactivemedia.pal;

import java.util.Collections;
import java.util.Set;

public final class NonceRequest {
    private final Builder b;

    private NonceRequest(Builder builder) {
        // The request keeps the builder itself, so builder setters called after build() change
        // requests already built, unlike PAL, whose build() returns a fixed value.
        this.b = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String descriptionURL() { return b.descriptionURL; }
    public Boolean iconsSupported() { return b.iconsSupported; }
    public String omidPartnerName() { return b.omidPartnerName; }
    public String omidPartnerVersion() { return b.omidPartnerVersion; }
    public String omidVersion() { return b.omidVersion; }
    public PlatformSignalCollector platformSignalCollector() { return b.platformSignalCollector; }
    public String playerType() { return b.playerType; }
    public String playerVersion() { return b.playerVersion; }
    public String ppid() { return b.ppid; }
    public String sessionId() { return b.sessionId; }
    public Set<Integer> supportedApiFrameworks() { return b.supportedApiFrameworks; }
    public Integer videoPlayerHeight() { return b.videoPlayerHeight; }
    public Integer videoPlayerWidth() { return b.videoPlayerWidth; }
    public Boolean willAdAutoPlay() { return b.willAdAutoPlay; }
    public Boolean willAdPlayMuted() { return b.willAdPlayMuted; }

    public static final class Builder {
        private String descriptionURL;
        private Boolean iconsSupported;
        private String omidPartnerName;
        private String omidPartnerVersion;
        private String omidVersion;
        private PlatformSignalCollector platformSignalCollector;
        private String playerType;
        private String playerVersion;
        private String ppid;
        private String sessionId;
        private Set<Integer> supportedApiFrameworks = Collections.emptySet();
        private Integer videoPlayerHeight;
        private Integer videoPlayerWidth;
        private Boolean willAdAutoPlay;
        private Boolean willAdPlayMuted;

        public Builder descriptionURL(String value) { descriptionURL = value; return this; }
        public Builder iconsSupported(boolean value) { iconsSupported = value; return this; }
        public Builder omidPartnerName(String value) { omidPartnerName = value; return this; }
        public Builder omidPartnerVersion(String value) { omidPartnerVersion = value; return this; }
        public Builder omidVersion(String value) { omidVersion = value; return this; }
        public Builder platformSignalCollector(PlatformSignalCollector value) { platformSignalCollector = value; return this; }
        public Builder playerType(String value) { playerType = value; return this; }
        public Builder playerVersion(String value) { playerVersion = value; return this; }
        public Builder ppid(String value) { ppid = value; return this; }
        public Builder sessionId(String value) { sessionId = value; return this; }
        public Builder supportedApiFrameworks(Set<Integer> value) { supportedApiFrameworks = value; return this; }
        public Builder videoPlayerHeight(int value) { videoPlayerHeight = value; return this; }
        public Builder videoPlayerWidth(int value) { videoPlayerWidth = value; return this; }
        public Builder willAdAutoPlay(boolean value) { willAdAutoPlay = value; return this; }
        public Builder willAdPlayMuted(boolean value) { willAdPlayMuted = value; return this; }

        public NonceRequest build() {
            return new NonceRequest(this);
        }
    }
}
