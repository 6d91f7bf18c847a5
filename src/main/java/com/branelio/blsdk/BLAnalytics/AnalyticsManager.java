/*
 * Turns bus events into HTTP analytics requests. registerListeners subscribes one shared
 * AnalyticsEventTask to nine event types on EventBus, and when the bus runs that task it calls
 * dispatchEvent on this singleton. dispatchEvent stamps the timestamp and device-id macros and
 * stops when offline. Otherwise it posts one request per matching configured analytic, or, with no
 * configuration loaded, the macro values plus event params. registerListeners and setEventUrl must
 * run before events arrive; PlaybackController.initialize calls both.
 */
package com.branelio.blsdk.BLAnalytics;

import android.content.Context;
import android.util.Log;

import com.branelio.blsdk.BLConfig.ConfigManager;
import com.branelio.blsdk.BLCore.PlaybackController;
import com.branelio.blsdk.BLMacros.MacroKeys;
import com.branelio.blsdk.BLMacros.MacroRegistry;
import com.branelio.blsdk.BLNetworking.ResultCallback;
import com.branelio.blsdk.BLNetworking.VolleyClient;
import com.branelio.blsdk.BLUtil.DeviceInfo;
import com.branelio.blsdk.BLUtil.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends analytics events to the endpoints given by the configuration,
 * or to the event url when no analytics configuration is loaded.
 */

public class AnalyticsManager implements ResultCallback {
    /**
     * Eager singleton; AnalyticsEventTask.run calls back into this same instance.
     */
    public static AnalyticsManager instance = new AnalyticsManager();
    public static AnalyticsManager getInstance() { return instance; }
    public AnalyticsManager() { }

    public String eventUrl;
    /**
     * One task object serves every event type; EventBus sets its event field just before running
     * it, so it holds only the most recent event.
     */
    public AnalyticsEventTask dispatchTask = new AnalyticsEventTask();

    /**
     * Only these nine types are subscribed here; events of any other type find no listener from
     * this manager and are not sent.
     */
    public String[] eventTypes = new String[]{
            AnalyticsConstants.PLAYER_READY,
            AnalyticsConstants.AD_ERROR,
            AnalyticsConstants.AD_PAUSED,
            AnalyticsConstants.AD_STARTED,
            AnalyticsConstants.AD_PLAYING,
            AnalyticsConstants.CONFIG_LOADED,
            AnalyticsConstants.CONFIG_FETCHING,
            AnalyticsConstants.MANIFEST_UNAVAILABLE,
            AnalyticsConstants.AD_CLOSED
    };

    /**
     * Responses are ignored: neither success nor error changes any state here.
     */
    @Override
    public void onSuccess(String response) { }

    @Override
    public void onError(String response) { }


    /**
     * Linear scan returning the first entry whose eventPoint equals eventName, or null when none
     * matches; an entry that is not an object or lacks eventPoint is logged and skipped. For
     * example, looking up b in [{eventPoint:a},{eventPoint:b}] returns the second entry.
     */
    public JSONObject findEventPoint(JSONArray eventPoints, String eventName){
        int i = 0;

        while (true){
            try {
                if (i >= eventPoints.length()){
                    break;
                }

                JSONObject point = eventPoints.getJSONObject(i);
                if (point.getString("eventPoint").equals(eventName)){
                    return point;
                }
            }catch (Exception e){
                Log.e("BLSDK", "Error = "+e.getLocalizedMessage());
            }

            i++;
        }
        return null;
    }

    /**
     * Sends the event to every "branelio-framework" analytic of the configuration
     * that does not omit its base args, or to the event url with all macro values
     * when no analytics configuration is loaded.
     * @param event AnalyticsEvent
     */

    public void dispatchEvent(AnalyticsEvent event){
        // The timestamp macro is refreshed before the connectivity check, so it updates even when
        // nothing is sent.
        long mills = DeviceInfo.getInstance().currentTimeMillis();
        MacroRegistry.getInstance().put(MacroKeys.TIMESTAMP, String.valueOf(mills));

        WeakReference<Context> context = PlaybackController.getInstance().getContext();
        if (!NetworkUtils.isConnected(context)) {return;}

        String id = DeviceInfo.getInstance().generateUuid();
        MacroRegistry.getInstance().put(MacroKeys.DEVICE_ID, id);

        JSONArray analytics = ConfigManager.getInstance().getAnalytics();
        if (analytics != null){
            for (int i = 0; i < analytics.length(); i++){
                try {
                    JSONObject analytic = analytics.getJSONObject(i);

                    String type = analytic.getString("analytic_type");
                    String callUri = analytic.getString("call_uri");

                    JSONObject baseArgs = analytic.getJSONObject("call_request_base_args");
                    JSONArray eventPoints = analytic.getJSONArray("eventPoints");

                    // With no matching event point this is null, the next line throws, and the
                    // catch skips this analytic while the loop goes on.
                    JSONObject eventPoint = findEventPoint(eventPoints, event.getEventPoint());

                    boolean omitBase = eventPoint.getBoolean("omit_request_base_args");
                    // Only "branelio-framework" analytics that keep their base args send
                    // anything; other types are read and parsed but ignored.
                    if (!omitBase && type.equals("branelio-framework")){
                        JSONObject callArgs = baseArgs.getJSONObject("data");
                        JSONObject params = DeviceInfo.getInstance().resolveJsonValues(callArgs, eventPoint, event.getEventPoint());

                        HashMap<String, Object> _params = new HashMap<>();
                        for (int ii = 0; ii < params.names().length(); ii++){
                            String key = params.names().getString(ii);
                            Object value = params.get(key);

                            _params.put(key, value);
                        }

                        _params.values().removeAll(Collections.singleton(null));
                        VolleyClient.getInstance().requestJson(callUri, _params, this,  1);
                    }
                } catch (Exception e) {
                    // Errors are caught per analytic, so one malformed entry does not stop the
                    // others from sending.
                    Log.e("BLSDK", "Error ="+e.getLocalizedMessage());
                }
            }
        }else {

            // sends all macro values, keys stripped of '%' and lowercased, plus the event's own params
            HashMap<String, Object> _params = new HashMap<>();
            // Every '%' is removed and the key lowercased, so a key %Foo% is sent as foo.
            for (Map.Entry entry : MacroRegistry.getInstance().values.entrySet()){
                _params.put(entry.getKey().toString().replaceAll("%","").toLowerCase(), entry.getValue());
            }

            if (event.getParams() != null){
                // Event params are copied after the macros, so on a shared key the event's value
                // wins.
                for (Map.Entry entry : event.getParams().entrySet()){
                    _params.put((String) entry.getKey(), entry.getValue());
                }
            }

            _params.values().removeAll(Collections.singleton(null)); VolleyClient.getInstance().requestJson(eventUrl, _params, this, 1);
        }
    }

    public void unregisterListeners(){
        for (String type : eventTypes){
            EventBus.getInstance().removeListener(type, dispatchTask);
        }
    }

    public void setEventUrl(String url){
        eventUrl = url;
    }

    /**
     * Unregistering first keeps repeated calls from adding the shared task twice to a type's list.
     * The listener reference comes from PlaybackController, so its listener must already be
     * stored.
     */
    public void registerListeners(){
        unregisterListeners();

        dispatchTask.setCoreRef(PlaybackController.getInstance().getListener());
        for (String type : eventTypes){
            EventBus.getInstance().addListener(type, dispatchTask);
        }
    }

}
