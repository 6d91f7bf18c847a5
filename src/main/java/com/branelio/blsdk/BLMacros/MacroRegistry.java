/*
 * Holds one shared table from macro key strings to values, which DeviceInfo.resolveJsonValues
 * reads through get. fillValues blanks the per-ad and per-content keys, then fills app, device,
 * screen and locale data from DeviceInfo. That data comes from the context held by
 * PlaybackController, so the context must be set before fillValues is called. fillValues also
 * keeps one install identifier in the default SharedPreferences and reuses it on every call. put
 * sets or overrides any entry after filling.
 */
package com.branelio.blsdk.BLMacros;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.branelio.blsdk.BLCore.PlaybackController;
import com.branelio.blsdk.BLUtil.DeviceInfo;

import java.util.HashMap;

public class MacroRegistry {
  /**
   * Null values are stored as real entries, so get returns null for a blanked key and for an
   * absent key alike.
   */
  public HashMap<String, Object> values;
  public static MacroRegistry instance = new MacroRegistry();

  public MacroRegistry() {
    values = new HashMap<>();
  }

  public static MacroRegistry getInstance() {
    return instance;
  }
  public Object get(String key) {
    return values.get(key);
  }

  /**
   * Each call rewrites every key below, so values stored earlier through put under these keys are
   * replaced.
   */
  public void fillValues(String content, boolean isTablet) {
    // These per-ad and per-content keys are left null here; nothing in this method sets them.
    values.put(MacroKeys.AD_ID, null);
    values.put(MacroKeys.AD_BREAK_ID, null);
    values.put(MacroKeys.CREATIVE_ID, null);
    values.put(MacroKeys.CAMPAIGN_ID, null);
    values.put(MacroKeys.PLACEMENT_ID, null);
    values.put(MacroKeys.POD_POSITION, null);
    values.put(MacroKeys.POD_SIZE, null);
    values.put(MacroKeys.AD_DURATION, null);
    values.put(MacroKeys.CHANNEL_ID, null);
    values.put(MacroKeys.CHANNEL_NAME, null);
    values.put(MacroKeys.NETWORK_NAME, null);
    values.put(MacroKeys.CONTENT_ID, null);
    values.put(MacroKeys.CONTENT_TITLE, null);
    values.put(MacroKeys.CONTENT_GENRE, null);
    values.put(MacroKeys.CONTENT_RATING, null);
    values.put(MacroKeys.CONTENT_DURATION, null);
    values.put(MacroKeys.SERIES_TITLE, null);
    values.put(MacroKeys.SEASON_NUMBER, null);
    values.put(MacroKeys.EPISODE_NUMBER, null);
    values.put(MacroKeys.PLAYER_WIDTH, null);
    values.put(MacroKeys.PLAYER_HEIGHT, null);
    values.put(MacroKeys.STREAM_TYPE, null);
    values.put(MacroKeys.PLAYBACK_POSITION, null);
    values.put(MacroKeys.USER_ID, null);
    values.put(MacroKeys.ZIP_CODE, null);
    values.put(MacroKeys.COUNTRY_CODE, null);
    values.put(MacroKeys.LANGUAGE, null);
    values.put(MacroKeys.DEVICE_TYPE, null);
    values.put(MacroKeys.PROVIDER_ID, null);
    values.put(MacroKeys.APP_ID, DeviceInfo.getInstance().getApplicationId(PlaybackController.getInstance().getContext()));
    values.put(MacroKeys.APP_VERSION, DeviceInfo.getInstance().getVersionName(PlaybackController.getInstance().getContext()));
    values.put(MacroKeys.SDK_VERSION, DeviceInfo.getInstance().getSdkVersion());
    values.put(MacroKeys.IS_TABLET, DeviceInfo.getInstance().isTablet());
    values.put(MacroKeys.APP_NAME, DeviceInfo.getInstance().getAppName(PlaybackController.getInstance().getContext()));
    values.put(MacroKeys.CONTENT, content);
    // Replaces the DeviceInfo.isTablet value put above, so the map holds the caller's flag.
    values.put(MacroKeys.IS_TABLET, isTablet);
    values.put(MacroKeys.DEVICE_MODEL, DeviceInfo.getInstance().getDeviceModel());
    values.put(MacroKeys.OS_VERSION, DeviceInfo.getInstance().getOsVersion());
    values.put(MacroKeys.SCREEN_WIDTH, DeviceInfo.getInstance().getScreenWidth(PlaybackController.getInstance().getContext()));
    values.put(MacroKeys.SCREEN_HEIGHT, DeviceInfo.getInstance().getScreenHeight(PlaybackController.getInstance().getContext()));
    // A new random UUID on every call, unlike the install identifier below.
    values.put(MacroKeys.RANDOM_UUID, DeviceInfo.getInstance().generateUuid());
    String deviceId = DeviceInfo.getInstance().getDeviceId(PlaybackController.getInstance().getContext());
    values.put(MacroKeys.DEVICE_ID, deviceId);
    values.put(MacroKeys.CARRIER_NAME, DeviceInfo.getInstance().getCarrierName(PlaybackController.getInstance().getContext()));
    values.put(MacroKeys.OS_NAME, DeviceInfo.getInstance().getOsName());
    values.put(MacroKeys.TIMEZONE_OFFSET, DeviceInfo.getInstance().getTimezoneOffset());
    values.put(MacroKeys.SITE_ID, DeviceInfo.getInstance().getSiteId());

    // Only the first call on a device with nothing stored under INSTALL_ID generates an upper-case
    // UUID and saves it; later calls read back that same value.
    String advertisingId = PreferenceManager.getDefaultSharedPreferences(PlaybackController.getInstance().getContext().get())
        .getString(MacroKeys.INSTALL_ID, null);
    if (advertisingId == null) {
      advertisingId = DeviceInfo.getInstance().generateUpperUuid();
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(PlaybackController.getInstance().getContext().get()).edit();
      editor.putString(MacroKeys.INSTALL_ID, advertisingId);
      // apply updates the in-memory preferences at once and writes to disk in the background, so
      // the next read already sees the value.
      editor.apply();
    }
    values.put(MacroKeys.INSTALL_ID, advertisingId);

  }

  public void put(String key, Object value) {
    values.put(key, value);
  }

}
