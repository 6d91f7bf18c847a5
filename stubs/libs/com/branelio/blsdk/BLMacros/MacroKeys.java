// Stand-in for a missing class of the BLSDK interactive-ad SDK copy (com.branelio.blsdk):
// the macro names of MacroRegistry. A configuration value written as one of these names
// ("%NAME%") is replaced by the registry's value (see DeviceInfo.resolveJsonValues).
package com.branelio.blsdk.BLMacros;

public final class MacroKeys {
    public static final String AD_BREAK_ID = "%AD_BREAK_ID%";
    public static final String AD_DURATION = "%AD_DURATION%";
    public static final String AD_ID = "%AD_ID%";
    public static final String APP_ID = "%APP_ID%";
    public static final String APP_NAME = "%APP_NAME%";
    public static final String APP_VERSION = "%APP_VERSION%";
    public static final String CAMPAIGN_ID = "%CAMPAIGN_ID%";
    public static final String CARRIER_NAME = "%CARRIER_NAME%";
    public static final String CHANNEL_ID = "%CHANNEL_ID%";
    public static final String CHANNEL_NAME = "%CHANNEL_NAME%";
    public static final String CONTENT = "%CONTENT%";
    public static final String CONTENT_DURATION = "%CONTENT_DURATION%";
    public static final String CONTENT_GENRE = "%CONTENT_GENRE%";
    public static final String CONTENT_ID = "%CONTENT_ID%";
    public static final String CONTENT_RATING = "%CONTENT_RATING%";
    public static final String CONTENT_TITLE = "%CONTENT_TITLE%";
    public static final String COUNTRY_CODE = "%COUNTRY_CODE%";
    public static final String CREATIVE_ID = "%CREATIVE_ID%";
    public static final String DEVELOPER_ID = "%DEVELOPER_ID%";
    public static final String DEVICE_ID = "%DEVICE_ID%";
    public static final String DEVICE_MODEL = "%DEVICE_MODEL%";
    public static final String DEVICE_TYPE = "%DEVICE_TYPE%";
    public static final String EPISODE_NUMBER = "%EPISODE_NUMBER%";
    public static final String INSTALL_ID = "%INSTALL_ID%";
    public static final String IS_TABLET = "%IS_TABLET%";
    public static final String LANGUAGE = "%LANGUAGE%";
    public static final String LATITUDE = "%LATITUDE%";
    public static final String LONGITUDE = "%LONGITUDE%";
    public static final String NETWORK_NAME = "%NETWORK_NAME%";
    public static final String OS_NAME = "%OS_NAME%";
    public static final String OS_VERSION = "%OS_VERSION%";
    public static final String PLACEMENT_ID = "%PLACEMENT_ID%";
    public static final String PLAYBACK_POSITION = "%PLAYBACK_POSITION%";
    public static final String PLAYER_HEIGHT = "%PLAYER_HEIGHT%";
    public static final String PLAYER_WIDTH = "%PLAYER_WIDTH%";
    public static final String POD_POSITION = "%POD_POSITION%";
    public static final String POD_SIZE = "%POD_SIZE%";
    public static final String PROVIDER_ID = "%PROVIDER_ID%";
    public static final String RANDOM_UUID = "%RANDOM_UUID%";
    public static final String SCREEN_HEIGHT = "%SCREEN_HEIGHT%";
    public static final String SCREEN_WIDTH = "%SCREEN_WIDTH%";
    public static final String SDK_VERSION = "%SDK_VERSION%";
    public static final String SEASON_NUMBER = "%SEASON_NUMBER%";
    public static final String SERIES_TITLE = "%SERIES_TITLE%";
    public static final String SITE_ID = "%SITE_ID%";
    public static final String STREAM_TYPE = "%STREAM_TYPE%";
    public static final String TIMESTAMP = "%TIMESTAMP%";
    public static final String TIMEZONE_OFFSET = "%TIMEZONE_OFFSET%";
    public static final String USER_ID = "%USER_ID%";
    public static final String ZIP_CODE = "%ZIP_CODE%";

    private MacroKeys() {
    }
}
