// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// MuxStats, the view tracker that listens on the host's EventBus. Each playback event goes through
// the core's trackers (ad metrics, errors, heartbeat: com.mux.stats.sdk.core.trackers), then it
// gets what the host said (customer data) and what is read from the player, is queued, and a
// batch of events goes as a JSON beacon to the host's INetworkRequest at view end, on flush and
// on release (or when 10 are queued).
package com.mux.stats.sdk.muxstats;

import com.mux.stats.sdk.core.CustomOptions;
import com.mux.stats.sdk.core.events.EventBus;
import com.mux.stats.sdk.core.events.IEvent;
import com.mux.stats.sdk.core.events.IEventListener;
import com.mux.stats.sdk.core.events.playback.PlaybackEvent;
import com.mux.stats.sdk.core.model.CustomerData;
import com.mux.stats.sdk.core.trackers.AdMetricsTracker;
import com.mux.stats.sdk.core.trackers.ErrorTracker;
import com.mux.stats.sdk.core.trackers.HeartbeatTracker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MuxStats implements IEventListener {
    private static final int BATCH_SIZE = 10;
    private static final String TAG = "MuxStats";

    private static IDevice hostDevice;
    private static INetworkRequest hostNetworkApi;

    private final IPlayerListener playerListener;
    private final String playerName;
    private final CustomOptions options;
    private final List<JSONObject> pending = new ArrayList<>();
    private final EventBus trackers = new EventBus();
    private CustomerData customerData;
    private String environmentKey;
    private boolean overrideEnvironmentKey;
    private int playerWidth;
    private int playerHeight;
    private int id;
    private boolean released;

    public MuxStats(IPlayerListener listener, String playerName, CustomerData customerData, CustomOptions options) {
        this.playerListener = listener;
        this.playerName = playerName;
        this.customerData = customerData;
        this.options = options == null ? new CustomOptions() : options;
        trackers.addListener(new AdMetricsTracker(trackers));
        trackers.addListener(new ErrorTracker(trackers));
        trackers.addListener(new HeartbeatTracker(trackers));
        trackers.addListener(new BeaconQueue());
    }

    public static void setHostDevice(IDevice device) {
        hostDevice = device;
    }

    public static void setHostNetworkApi(INetworkRequest network) {
        hostNetworkApi = network;
    }

    /** The environment key to send with; with override false the player data's key wins when set. */
    public void setEnvironmentKey(String key, boolean override) {
        this.environmentKey = key;
        this.overrideEnvironmentKey = override;
    }

    public void updateCustomerData(CustomerData data) {
        this.customerData = data;
    }

    public void setPlayerSize(int width, int height) {
        this.playerWidth = width;
        this.playerHeight = height;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public synchronized void handle(IEvent event) {
        if (!released) {
            trackers.dispatch(event);
        }
    }

    private synchronized void enqueue(IEvent event) {
        if (released || !event.isPlayback()) {
            return;
        }
        PlaybackEvent playbackEvent = (PlaybackEvent) event;
        Map<String, Object> beacon = new LinkedHashMap<>();
        beacon.put("e", event.getType());
        beacon.put("pnm", playerName);
        beacon.put("uti", System.currentTimeMillis());
        // This stub reads only position, source duration, source size and paused state from the
        // listener, and takes the view size from setPlayerSize; the other IPlayerListener getters,
        // such as playback rate and view size, are never called here.
        if (playerListener != null) {
            beacon.put("piphti", playerListener.getCurrentPosition());
            beacon.put("psdu", playerListener.getSourceDuration());
            beacon.put("pswd", playerListener.getSourceWidth());
            beacon.put("psht", playerListener.getSourceHeight());
            beacon.put("ppa", playerListener.isPaused());
        }
        beacon.put("pwd", playerWidth);
        beacon.put("pht", playerHeight);
        if (customerData != null) {
            customerData.getCustomerPlayerData().writeTo(beacon);
            customerData.getCustomerVideoData().writeTo(beacon);
            customerData.getCustomerViewData().writeTo(beacon);
            customerData.getCustomData().writeTo(beacon);
        }
        playbackEvent.getPlayerData().writeTo(beacon);
        playbackEvent.getViewData().writeTo(beacon);
        if (playbackEvent.getBandwidthMetricData() != null) {
            playbackEvent.getBandwidthMetricData().writeTo(beacon);
        }
        pending.add(new JSONObject(beacon));
        log("event " + event.getType());
        if ("viewend".equals(event.getType()) || pending.size() >= BATCH_SIZE) {
            flush();
        }
    }

    @Override
    public synchronized void flush() {
        if (pending.isEmpty() || hostNetworkApi == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("events", new JSONArray(pending));
            if (hostDevice != null) {
                body.put("metadata", new JSONObject()
                        .put("mux_device_id", hostDevice.getDeviceId())
                        .put("mux_app_name", hostDevice.getAppName())
                        .put("mux_os_family", hostDevice.getOSFamily())
                        .put("mux_plugin_name", hostDevice.getPluginName()));
            }
        } catch (org.json.JSONException e) {
            log("beacon not built: " + e.getMessage());
            return;
        }
        pending.clear();
        Hashtable<String, String> headers = new Hashtable<>();
        headers.put("Content-Type", "application/json");
        hostNetworkApi.postWithCompletion(resolveEnvironmentKey(), resolvePropertyKey(), body.toString(), headers,
                result -> log("beacon sent: " + result));
    }

    public synchronized void release() {
        flush();
        released = true;
    }

    private String resolveEnvironmentKey() {
        String playerKey = customerData == null ? null : customerData.getCustomerPlayerData().getEnvironmentKey();
        if (overrideEnvironmentKey || playerKey == null) {
            return environmentKey;
        }
        return playerKey;
    }

    private String resolvePropertyKey() {
        return customerData == null ? null : customerData.getCustomerPlayerData().getPropertyKey();
    }

    /** The last listener of the tracker bus: queues each event once the trackers have seen it. */
    private final class BeaconQueue implements IEventListener {
        private int id;

        @Override
        public void setId(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public void handle(IEvent event) {
            enqueue(event);
        }

        @Override
        public void flush() {
        }
    }

    private void log(String message) {
        if (hostDevice != null) {
            hostDevice.outputLog(LogPriority.DEBUG, TAG, message);
        }
    }
}
