/*
 * Gathers device, app, network and locale facts for MacroRegistry and offers small parsing
 * helpers. Most getters dereference a WeakReference to a Context directly, so the referent must
 * still be alive when they are called. resolveJsonValues turns a template into a per-platform JSON
 * object, pulling macro values from MacroRegistry.
 */
package com.branelio.blsdk.BLUtil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import com.branelio.blsdk.BLConfig.ConfigManager;
import com.branelio.blsdk.BLMacros.MacroRegistry;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceInfo {
  public static DeviceInfo instance = new DeviceInfo();
  public String sdkVersion = "1.4.0";

  public static DeviceInfo getInstance() {
    return instance;
  }

  public String getSdkVersion() {
    return sdkVersion;
  }

  public String getDeviceModel() {
    return Build.MODEL;
  }

  public String getPackageName(WeakReference<Context> context) {
    return context.get().getPackageName();
  }

  public String getApplicationId(WeakReference<Context> context) {
    return context.get().getPackageName();
  }

  /**
   * Returns null when the package lookup fails for any reason.
   */
  public String getVersionName(WeakReference<Context> context) {
    String version = null;
    try {
      version = context.get().getPackageManager()
          .getPackageInfo(context.get().getPackageName(), 0).versionName;
    } catch (Exception e) {
    }
    return version;
  }

  public String getOsName() {
    return "android";
  }

  public String getOsVersion() {
    return Integer.toString(Build.VERSION.SDK_INT);
  }

  public String getAppName(WeakReference<Context> context) {
    PackageManager packageManager = context.get().getPackageManager();
    String packageName = getPackageName(context);
    ApplicationInfo applicationInfo = null;
    try {
      applicationInfo = packageManager.getApplicationInfo(packageName, 0);
    } catch (final PackageManager.NameNotFoundException ignored) {
    }
    // Falls back to the text (unknown) when the package is not found.
    return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
  }

  public String getCarrierName(WeakReference<Context> context) {
    TelephonyManager manager = (TelephonyManager) context.get().getSystemService(
        android.content.Context.TELEPHONY_SERVICE);
    String carrierName = manager.getSimOperatorName();
    String carrierNetworkName = manager.getNetworkOperatorName();

    // Prefers the SIM operator name, then the network operator name, and returns null when both
    // are empty.
    if (carrierName.length() > 0) {
      return carrierName;
    } else if (carrierNetworkName.length() > 0) {
      return carrierNetworkName;
    }
    return null;
  }

  public String getDeviceId(WeakReference<Context> context) {
    if (NetworkUtils.hasNetworkAccess(context)) {
      return NetworkUtils.getNetworkDeviceId(context.get());
    }
    return null;
  }

  public int getScreenWidth(WeakReference<Context> context) {
    return context.get().getResources().getDisplayMetrics().widthPixels;
  }

  public int getScreenHeight(WeakReference<Context> context) {
    return context.get().getResources().getDisplayMetrics().heightPixels;
  }

  public long currentTimeMillis() {
    return new Date().getTime();
  }

  /**
   * Uses the id query parameter of ConfigManager's configuration URL when it is present. Otherwise
   * it takes the text before /config and strips every slash; for example, site123/config.json
   * gives site123.
   */
  public String getSiteId() {
    String configUrlRaw = ConfigManager.getInstance().getConfigurationUrl();
    UrlQuerySanitizer urlSanitizer = new UrlQuerySanitizer(configUrlRaw);
    String siteId = urlSanitizer.getValue("id");

    if (siteId == null) {
      return org.apache.commons.lang3.StringUtils.substringBefore(configUrlRaw, "/config")
                        .replaceAll("/", "");
    }
    return siteId;
  }

  /**
   * Adds the DST saving only while daylight time is in effect now, then converts milliseconds to
   * minutes. For example, a +1h zone with 1h DST in summer gives 7,200,000 ms, which becomes 120.
   */
  public int getTimezoneOffset() {
    TimeZone timezone = new GregorianCalendar().getTimeZone();
    int offset = timezone.getRawOffset();
    if (timezone.inDaylightTime(new Date())) {
      offset = offset + timezone.getDSTSavings();
    }

    return (offset / 1000 / 60); // in minutes
  }

  public boolean isTablet() {
    return false;
  }

  public String generateUuid() {
    return UUID.randomUUID().toString();
  }

  public String generateUpperUuid() {
    return UUID.randomUUID().toString().toUpperCase();
  }

  /**
   * Parses the part after the last slash, or the whole trimmed text when there is no slash, and
   * returns -1 when it is not a number. For example, a/b/42 gives 42, and a/42/ also gives 42
   * because split drops trailing empty parts.
   */
  public int parseTrailingNumber(String text) {
    String text0 = text.trim();
    if (text0.contains("/")) {
      int rc = -1;
      String[] parts = text0.split("/");
      String nums = parts[parts.length - 1];
      try {
        rc = Integer.parseInt(nums);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
      return rc;
    } else {
      int rc = -1;
      try {
        rc = Integer.parseInt(text0);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
      return rc;
    }
  }

  /**
   * For each key, a nested object yields its entry for platform. Otherwise a platformKeys entry
   * wins, a value containing % is looked up in MacroRegistry, and any other value is copied as is.
   * For example, size {android:640, ios:750} with platform android becomes size 640.
   */
  public JSONObject resolveJsonValues(JSONObject resolveValues, JSONObject platformKeys, String platform) {
    JSONObject platformObj = new JSONObject();
    for (int i = 0; i < resolveValues.names().length(); i++) {
      // Each key is handled in its own try, so an error drops only that key.
      try {
        Object objValue = null;
        String key = resolveValues.names().getString(i);
        String value = resolveValues.get(resolveValues.names().getString(i)).toString();
        if (value.startsWith("{") && value.endsWith("}")) {
          JSONObject obj = resolveValues.getJSONObject(resolveValues.names().getString(i));
          // Without an entry for platform, objValue stays null and JSONObject.put with null leaves
          // the key out of the result.
          if (obj.has(platform)) {
            value = obj.getString(platform);
            objValue = value;
          }
        } else {
          if (platformKeys.has(key)) {
            value = platformKeys.getString(key);
            objValue = value;
          } else {
            if (value.contains("%")) {
              // The whole value string is the lookup key, so only a value equal to a registry key
              // resolves; anything else becomes null and is left out.
              objValue = MacroRegistry.getInstance().get(value);
            } else {
              objValue = resolveValues.get(resolveValues.names().getString(i));
            }
          }
        }
        platformObj.put(key, objValue);
      } catch (Exception ignored) {
      }
    }
    return platformObj;
  }

  /**
   * The whole string must match WEB_URL, not just some part of it.
   */
  public boolean isValidUrl(String url) {
    Pattern p = Patterns.WEB_URL;
    Matcher m = p.matcher(url);
    return m.matches();
  }
}
