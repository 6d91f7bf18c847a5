/*
 * Collects the app and device facts that requests report. bootstrap copies the configuration's
 * client, app and realm values and reads the ANDROID_ID once into one shared instance, and the
 * static getters read from that instance. The locale, make, model and OS getters ignore the
 * instance and read the platform on each call.
 */
package com.veltavo.ecl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Facts about the app and the device that the requests report: the configured client, app and
 * realm, and the device's id, locale, make, model and OS.
 */
class Gestalt {
    /**
     * Null until bootstrap runs, so any getter of a configured value throws NullPointerException
     * if called first. A later bootstrap replaces the instance.
     */
    private static Gestalt instance;

    private final String clientId;
    private final String clientName;
    private final String appVersion;
    private final String realm;
    private final String deviceId;

    private Gestalt(ECL.Configuration config) {
        clientId = config.clientID;
        clientName = config.clientName;
        appVersion = config.appVersion;
        realm = config.realm;
        Context context = config.context;
        // Read once here, so the id stays fixed for the life of this instance.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Always returns null, so a caller checking for an error never gets one from here.
     */
    public static ECL.Error bootstrap(ECL.Configuration config) {
        instance = new Gestalt(config);
        return null;
    }

    public static String clientID() {
        return instance.clientId;
    }

    public static String clientName() {
        return instance.clientName;
    }

    public static String appVersion() {
        return instance.appVersion;
    }

    public static String realm() {
        return instance.realm;
    }

    public static String deviceID() {
        return instance.deviceId;
    }

    /**
     * Reads the default locale when called, so a locale change shows up in later requests.
     */
    public static String locale() {
        return Locale.getDefault().toLanguageTag();
    }

    public static String make() {
        return Build.MANUFACTURER;
    }

    public static String model() {
        return Build.MODEL;
    }

    public static String osName() {
        return "Android";
    }

    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Amazon's single sign-on is offered on Amazon devices only.
     */
    public static boolean sso() {
        // The comparison ignores case, so "AMAZON" also enables sign-on.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
