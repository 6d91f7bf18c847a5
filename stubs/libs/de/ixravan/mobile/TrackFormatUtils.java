// Stand-in for the missing classes of the streaming-measurement SDK copy under de.ixravan.mobile:
// one measured stream, as returned by PreferredAudioMimeTypesHolder.trackEvent. It records the
// adapter's position and size at start and at stop; nothing is sent anywhere.
package de.ixravan.mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackFormatUtils {
    private final EventData adapter;
    private final Map<String, Object> attributes;
    private final List<Map<String, Object>> samples = new ArrayList<>();
    private boolean stopped;

    TrackFormatUtils(EventData adapter, Map<String, Object> attributes) {
        this.adapter = adapter;
        this.attributes = attributes == null ? new HashMap<>() : new HashMap<>(attributes);
        sample("start");
    }

    /** Ends the measurement of this stream; later calls do nothing. */
    public synchronized void stop() {
        if (!stopped) {
            sample("stop");
            stopped = true;
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public Map<String, Object> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    /** What was read from the adapter at start and stop, in order. */
    public synchronized List<Map<String, Object>> getSamples() {
        return new ArrayList<>(samples);
    }

    private void sample(String event) {
        Map<String, Object> sample = new HashMap<>();
        sample.put("event", event);
        sample.put("position", adapter.getPosition());
        sample.put("duration", adapter.getDuration());
        sample.put("width", adapter.getWidth());
        sample.put("height", adapter.getHeight());
        sample.put("casting", adapter.isCasting());
        samples.add(sample);
    }
}
