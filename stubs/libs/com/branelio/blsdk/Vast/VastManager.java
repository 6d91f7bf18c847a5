// Stand-in for a missing class of the BLSDK interactive-ad SDK copy (com.branelio.blsdk):
// holds the ad definition given to PlaybackController.playAd and fires its tracking urls.
// The definition is the JSON the host builds: either one ad object ({"url": ..., "trackingEvents":
// {...}}) or {"ads": [ad, ...]}; the current ad is the first.
package com.branelio.blsdk.Vast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VastManager {
    private static final ExecutorService TRACKER = Executors.newSingleThreadExecutor();

    private final List<VastAd> ads = new ArrayList<>();
    private int current = -1;

    public void setVastSource(String source) throws JSONException {
        ads.clear();
        current = -1;
        JSONObject root = new JSONObject(source);
        JSONArray list = root.optJSONArray("ads");
        if (list == null) {
            ads.add(new VastAd(0, root));
        } else {
            for (int i = 0; i < list.length(); i++) {
                ads.add(new VastAd(i, list.getJSONObject(i)));
            }
        }
        if (!ads.isEmpty()) {
            current = 0;
        }
    }

    /** The ad being played, or null when the definition held none. */
    public VastAd getCurrentAd() {
        return current < 0 ? null : ads.get(current);
    }

    /** Sends a GET to every tracking url of the list (in the background; answers are ignored). */
    public void trackEvents(JSONArray trackingEvents) {
        for (int i = 0; i < trackingEvents.length(); i++) {
            Object entry = trackingEvents.opt(i);
            String url = entry instanceof JSONObject ? ((JSONObject) entry).optString("url", null) : (entry == null ? null : entry.toString());
            if (url == null || url.isEmpty()) {
                continue;
            }
            TRACKER.execute(() -> fire(url));
        }
    }

    private static void fire(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception ignored) {
            // a lost tracking ping is not retried
        }
    }

    public static class VastAd {
        private final int index;
        private final JSONObject config;

        VastAd(int index, JSONObject config) {
            this.index = index;
            this.config = config;
        }

        public int getIndex() {
            return index;
        }

        public JSONObject getConfig() {
            return config;
        }
    }
}
