// Stand-in for the Comscore analytics SDK (com.comscore:android-analytics, not served):
// measures one player's playback sessions. It records each notification with the session's
// metadata and position (getEvents); nothing is sent anywhere.
package com.comscore.streaming;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StreamingAnalytics {
    private final List<Map<String, Object>> events = new ArrayList<>();
    private String projectId;
    private String mediaPlayerName;
    private String mediaPlayerVersion;
    private int playbackSession;
    private AssetMetadata metadata;
    private long startPosition;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setMediaPlayerName(String name) {
        this.mediaPlayerName = name;
    }

    public void setMediaPlayerVersion(String version) {
        this.mediaPlayerVersion = version;
    }

    public void createPlaybackSession() {
        playbackSession++;
        metadata = null;
        startPosition = 0L;
        record("createPlaybackSession");
    }

    public void setMetadata(AssetMetadata metadata) {
        this.metadata = metadata;
        record("setMetadata");
    }

    public void startFromPosition(long positionMs) {
        startPosition = positionMs;
        record("startFromPosition");
    }

    public void notifyPlay() { record("play"); }
    public void notifyPause() { record("pause"); }
    public void notifyBufferStart() { record("bufferStart"); }
    public void notifyBufferStop() { record("bufferStop"); }
    public void notifySeekStart() { record("seekStart"); }
    public void notifyEnd() { record("end"); }

    /** What the app told this instance, oldest first. */
    public synchronized List<Map<String, Object>> getEvents() {
        return new ArrayList<>(events);
    }

    private synchronized void record(String event) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("event", event);
        entry.put("session", playbackSession);
        entry.put("position", startPosition);
        entry.put("player", mediaPlayerName + " " + mediaPlayerVersion);
        entry.put("projectId", projectId);
        entry.put("metadata", metadata == null ? null : metadata.getValues());
        events.add(entry);
    }
}
