// Stand-in for the missing classes of the streaming-measurement SDK copy under de.ixravan.mobile:
// the tracker base class of UniversalAidTracker. It keeps the measured site, application and
// market and records each stream the app starts (trackEvent); it sends nothing.
package de.ixravan.mobile;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreferredAudioMimeTypesHolder {
    /** Name of the SDK flavour, set by the concrete tracker. */
    public static String sdkName;
    /** Class name of the id provider of that flavour. */
    public static String providerClassName;

    public final String site;
    public final String applicationName;
    public final Context context;
    public final String market;
    private final List<TrackFormatUtils> streams = new ArrayList<>();

    public PreferredAudioMimeTypesHolder(String site, String applicationName, Context context, String market) {
        if (site == null || applicationName == null || market == null) {
            throw new IllegalArgumentException("site, application name and market are required");
        }
        this.site = site;
        this.applicationName = applicationName;
        this.context = context;
        this.market = market;
    }

    /**
     * Starts measuring a stream read from the adapter, with the given attributes; the stream
     * name may be empty.
     */
    public synchronized TrackFormatUtils trackEvent(EventData adapter, Map<String, Object> attributes, String name) {
        if (adapter == null) {
            throw new IllegalArgumentException("adapter is required");
        }
        TrackFormatUtils stream = new TrackFormatUtils(adapter, attributes);
        streams.add(stream);
        return stream;
    }

    /** The streams started so far, in order. */
    public synchronized List<TrackFormatUtils> getStreams() {
        return new ArrayList<>(streams);
    }
}
