/*
 * Keeps one shared tracker and routes event tracking through the inherited trackEvent. getInstance
 * creates it on the first call; later calls must pass equal site, application name and market or a
 * RuntimeException is thrown, while a different context is ignored.
 */
package de.ixravan.mobile;

import android.content.Context;

import java.util.Map;

public final class UniversalAidTracker extends PreferredAudioMimeTypesHolder {

  public static UniversalAidTracker instance;

  public UniversalAidTracker(String site,String applicationName, Context context, String market) {
    super(site, applicationName, context, market);
  }

  public static UniversalAidTracker getInstance(String site,String applicationName, Context context, String market) {
    // Assigned on every call, including calls that then throw.
    sdkName = "universal";
    providerClassName = "universal.droid.AIDProvider";
    if (instance == null) {
      instance = new UniversalAidTracker(site, applicationName, context, market);
    } else if (!instance.site.equals(site) || !instance.applicationName.equals(applicationName) || !instance.market.equals(market)) {
      throw new RuntimeException("It is not allowed to change the site, application name or market during measurement!");
    }
    return instance;
  }

  /**
   * Calls the static instance rather than this, with an empty string as the third argument.
   */
  public TrackFormatUtils track(EventData eventType, Map<String, Object> data) {
    return instance.trackEvent(eventType, data, "");
  }
}
