// Stand-in for the OneTrust headless consent SDK (renamed package com.lansano.otpublishers):
// OTPublishersHeadlessSDK with the members the app calls. It keeps what the app sends (the start
// parameters) and the consent per group in the app's SharedPreferences, answers with the stored
// consent (-1 where none is stored) and shows no UI: opening the preference center only tells the
// listeners that it was shown. It grants no consent by itself.
package com.lansano.otpublishers.headless.Public;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;
import com.lansano.otpublishers.headless.Public.Response.OTResponse;

import java.util.ArrayList;
import java.util.List;

public class OTPublishersHeadlessSDK {
    /** SharedPreferences file holding the start parameters and the consent of each group. */
    public static final String PREFERENCES_NAME = "OTT_DEFAULT_USER";
    /** Key prefix of a group's stored consent (1 given, 0 refused). */
    public static final String CONSENT_KEY_PREFIX = "OT_GROUP_CONSENT_";

    private static final int RESPONSE_SUCCESS = 101;
    private static final int RESPONSE_FAILURE = 102;
    private static final int DISPLAY_PREFERENCE_CENTER = 201;

    private final SharedPreferences preferences;
    private final List<OTEventListener> listeners = new ArrayList<>();

    public OTPublishersHeadlessSDK(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void startSDK(String storageLocation, String domainIdentifier, String languageCode,
                         OTSdkParams params, OTCallback callback) {
        if (storageLocation == null || storageLocation.isEmpty()
                || domainIdentifier == null || domainIdentifier.isEmpty()) {
            callback.onFailure(new OTResponse("OneTrust", RESPONSE_FAILURE,
                    "Invalid storage location or domain identifier", null));
            return;
        }
        preferences.edit()
                .putString("OT_STORAGE_LOCATION", storageLocation)
                .putString("OT_DOMAIN_IDENTIFIER", domainIdentifier)
                .putString("OT_LANGUAGE_CODE", languageCode)
                .apply();
        callback.onSuccess(new OTResponse("OneTrust", RESPONSE_SUCCESS, "Data fetched", null));
    }

    public void addEventListener(OTEventListener listener) {
        listeners.add(listener);
    }

    /** The stored consent of a group: 1 given, 0 refused, -1 none stored. */
    public int getConsentStatusForGroupId(String groupId) {
        return preferences.getInt(CONSENT_KEY_PREFIX + groupId, -1);
    }

    public void showPreferenceCenterUI(AppCompatActivity activity) {
        OTUIDisplayReason reason = new OTUIDisplayReason(DISPLAY_PREFERENCE_CENTER, "Preference center shown on request");
        for (OTEventListener listener : new ArrayList<>(listeners)) {
            listener.onShowPreferenceCenter(reason);
        }
    }
}
