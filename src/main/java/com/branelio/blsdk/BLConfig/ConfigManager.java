/*
 * Loads the remote JSON configuration and publishes it to the rest of the SDK. fetchManifest runs
 * loadManifest on a background thread; it stores the advertising id in the macro registry, derives
 * an id from configurationUrl and requests that file with this object as callback. onSuccess
 * stores the parsed fields, writes location and developer macros, dispatches CONFIG_LOADED and
 * PLAYER_READY and notifies the listener. onError retries once with a fallback file, then reports
 * the manifest as unavailable. AnalyticsManager reads analytics and PlaybackController reads
 * earlyTeardown from this singleton.
 */
package com.branelio.blsdk.BLConfig;

import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;

import com.branelio.blsdk.BLAnalytics.AnalyticsConstants;
import com.branelio.blsdk.BLAnalytics.AnalyticsEvent;
import com.branelio.blsdk.BLAnalytics.EventBus;
import com.branelio.blsdk.BLCore.PlaybackController;
import com.branelio.blsdk.BLMacros.MacroKeys;
import com.branelio.blsdk.BLMacros.MacroRegistry;
import com.branelio.blsdk.BLNetworking.ResultCallback;
import com.branelio.blsdk.BLNetworking.VolleyClient;
import com.branelio.blsdk.BLUtil.DeviceInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager implements ResultCallback {
    public static ConfigManager instance = new ConfigManager();
    public static ConfigManager getInstance() { return instance; }
    public ConfigManager(){ }

    public String configurationUrl;
    public JSONArray analytics;
    public JSONObject developer;
    public JSONObject location;
    public String version;

    /**
     * Stays -1 until a loaded configuration supplies globalParams.earlyTeardown.
     */
    public int earlyTeardown = -1;

    /**
     * Assigned before parsing, so it keeps the response text even when parsing then fails.
     */
    public String rawConfig = null;

    public boolean loaded = false;
    /**
     * False during the first request of a fetch; set true once the fallback request is sent, so a
     * second error is reported instead of retried.
     */
    public boolean fetching = false;

    @Override
    public void onSuccess(String response) {
        try{
            // A null or empty response is ignored: no field changes, no event is sent and no
            // failure is reported.
            if(response != null && response.length() > 0){
                rawConfig = response;
                JSONObject config = new JSONObject(response);

                // Any missing required field throws, and the catch then reports the manifest as
                // unavailable and leaves loaded false; fields parsed before the failure stay assigned.
                version = config.getString("version");
                developer = config.getJSONObject("developer");

                location = config.getJSONObject("location");
                analytics = config.getJSONArray("analytics");

                // Parse globalParams for earlyTeardown
                JSONObject globalParams = config.optJSONObject("globalParams");
                if (globalParams != null) {
                    // optInt also coerces numeric strings, so a value of "7" yields 7, while a
                    // non-numeric value yields -1.
                    earlyTeardown = globalParams.optInt("earlyTeardown", -1);
                }
                // earlyTeardown will be -1 if not present or on parse error

                double longitude = location.getDouble("longitude");
                double latitude = location.getDouble("latitude");

                // These macros feed the analytics fallback, which sends every macro value with
                // each event.
                MacroRegistry.getInstance().put(MacroKeys.LONGITUDE, longitude);
                MacroRegistry.getInstance().put(MacroKeys.LATITUDE, latitude);
                MacroRegistry.getInstance().put(MacroKeys.DEVELOPER_ID, developer.getString("id"));

                // Dispatch CONFIG_LOADED analytics event first (before PLAYER_READY)
                EventBus.getInstance().dispatch(new AnalyticsEvent(AnalyticsConstants.CONFIG_LOADED, null));

                // onConfigReady and PLAYER_READY both need a live listener; with none, only
                // CONFIG_LOADED is dispatched.
                if(PlaybackController.getInstance().getListener().get() != null){
                    PlaybackController.getInstance().getListener().get().onConfigReady();
                    EventBus.getInstance().dispatch(new AnalyticsEvent(AnalyticsConstants.PLAYER_READY, null));
                }

                if(PlaybackController.getInstance().getListener().get() != null) {
                    PlaybackController.getInstance().getListener().get().onSdkVersion(DeviceInfo.getInstance().getSdkVersion());
                }

                loaded = true;
            }
        }catch(Throwable e) {
            // Catching Throwable means an exception thrown by the host's onConfigReady or
            // onSdkVersion callback is also reported as an unavailable manifest.
            Log.e("BLConfig", "Error parsing configuration: " + e.getMessage(), e);
            reportManifestUnavailable();
        }
    }

    // first failure retries with the default configuration, a second one reports the manifest as unavailable
    @Override
    public void onError(String response) { 
        // The fallback request uses the same base url and this object as callback, so its success
        // goes through onSuccess like the first request.
        if(!fetching) {
            fetching = true;
            VolleyClient.getInstance().requestJson(configBaseUrl() + "1018.json", null, this, 0);
        } else {
            reportManifestUnavailable();
        }
    }

    /**
     * Reports that manifest is unavailable for an Android device
     */
    public void reportManifestUnavailable() {
        // Build manifest unavailable analytics data
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", "app");
        data.put("app_event_type", "manifest_unavailable");
        data.put("id", DeviceInfo.getInstance().generateUuid());
        
        // Dispatch the event
        EventBus.getInstance().dispatch(new AnalyticsEvent(AnalyticsConstants.MANIFEST_UNAVAILABLE, data));
        
        // Notify listener
        if (PlaybackController.getInstance().getListener().get() != null) {
            // The listener is notified even when analytics are disabled, since only
            // EventBus.dispatch checks that flag.
            PlaybackController.getInstance().getListener().get().onManifestUnavailable();
        }
    }

    public String getRawConfig() { return rawConfig; }
    public int getEarlyTeardown() { return earlyTeardown; }
    public String getConfigurationUrl() { return configurationUrl; }
    public JSONArray getAnalytics(){ return analytics; }

    public final String fireTvFeature = "amazon.hardware.fire_tv";

    /**
     * loadManifest runs on a new thread because the Google Play services advertising id lookup
     * blocks and must not run on the main thread; its exceptions are only logged, so the listener
     * hears nothing of them.
     */
    public void fetchManifest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadManifest();
                } catch (Exception e) {
                    Log.e("BLConfig", "Error in initManifestProcess: " + e.getMessage(), e);
                }
            }
        }).start(); 
    }

    public void loadManifest() {
        // Reset so the first error of this fetch gets the fallback retry.
        fetching = false;
        int id;
        // A negative id from the configuration url ends the load silently, with no event and no
        // listener callback; a valid id such as 42 is requested as 42.json under the base url.
        if((id = DeviceInfo.getInstance().parseTrailingNumber(configurationUrl)) < 0) return;

        // properties to be populated firing Google's ad id methods on a thread
        String deviceAdvertiserID = "";
        // Defaults kept when the lookup fails: an empty id and limit-ad-tracking on.
        boolean isLimitAdTrackingEnabled = true;

        // Get the advertising ID for the device
        // Fire OS devices expose it through the secure settings instead of Google Play services
        boolean isAmazonFireTV = PlaybackController.getInstance().getContext().get().getPackageManager().hasSystemFeature(fireTvFeature);
        if (!isAmazonFireTV) {
            //Android
            AdvertisingIdClient.Info adInfo = null;
            try {
                // Any of the three caught exceptions leaves adInfo null, so the defaults above
                // stay.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(PlaybackController.getInstance().getContext().get());
            } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            }
            if (adInfo != null) {
                deviceAdvertiserID = adInfo.getId();
                isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
            }
        } else {
            // FireOS
            ContentResolver cr = PlaybackController.getInstance().getContext().get().getContentResolver();
            try {
                // A nonzero setting means tracking is limited; a missing setting keeps the true
                // default, and a missing advertising_id setting gives null.
                isLimitAdTrackingEnabled = Settings.Secure.getInt(cr, "limit_ad_tracking") != 0;
            } catch (Settings.SettingNotFoundException ignored) {}
            deviceAdvertiserID = Settings.Secure.getString(cr, "advertising_id");
        }

        new StringBuilder("deviceAdvertiserID = ").append(deviceAdvertiserID);
        new StringBuilder("isLimitAdTrackingEnabled = ").append(isLimitAdTrackingEnabled);

        // Add advertiserid and isLimitAdTrackingEnabled to the MacroRegistry.
        MacroRegistry.getInstance().fillValues(deviceAdvertiserID, isLimitAdTrackingEnabled);

        // Fetch and parse the configuration
        String url = configBaseUrl()+id+".json";

        if(!PlaybackController.getInstance().getAnalyticsDisabled()){
            EventBus.getInstance().dispatch(new AnalyticsEvent(AnalyticsConstants.CONFIG_FETCHING, null));
        }

        // The request is sent only while the host listener is alive; otherwise no configuration
        // loads and loaded stays false.
        if(PlaybackController.getInstance().getListener().get() != null) {
            PlaybackController.getInstance().getListener().get().onFetchStarted();
            VolleyClient.getInstance().requestJson(url, null, this, 0);
        }
    }

    /**
     * Where the configurations are fetched from: the system property blsdk.config.url, by default
     * the vendor's CDN.
     */
    private static String configBaseUrl() {
        return System.getProperty("blsdk.config.url", "https://cdn-media.sdkvendor.example/config/v3/");
    }

    /**
     * Must be set before loadManifest runs, since the configuration id comes from this url;
     * initialize sets it before starting the fetch.
     */
    public void setConfigurationUrl(String url){
        configurationUrl = url;
    }
}
