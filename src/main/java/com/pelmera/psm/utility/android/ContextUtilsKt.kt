/*
 * Extension functions on Context that classify the device as TV, CTV, tablet or phone, and name
 * its platform, from system features, UI mode and physical screen size. getDeviceType checks TV
 * signals first and only then falls back on isTabletSized; any failure along the way reports
 * Phone.
 */
package com.pelmera.psm.utility.android

import android.app.UiModeManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import com.pelmera.psm.utility.model.DeviceType2

/**
 * Helper functions for retrieving common Android information
 */

fun Context.getDeviceType(): DeviceType2 {
    // Any exception from the service lookup or the checks below ends in Phone at the outer catch.
    try {
        val context = this
        val pm = context.packageManager
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Either a television UI mode or the leanback feature alone is enough to take the TV
        // branch.
        val isLeanback =
            uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION || pm.hasSystemFeature(
                PackageManager.FEATURE_LEANBACK
            )
        return if (isLeanback) {
            // The property is read by reflection; a missing class, a blank value or any exception
            // falls through to the feature checks below.
            try {
                (Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
                    .invoke(null, "ro.hdmi.device_type") as? String)?.trim()?.takeIf { it.isNotEmpty() }
                    ?.let {
                        // This non-local return leaves getDeviceType directly: exactly "4" gives
                        // CTV, and any other non-blank value gives TV.
                        return if (it == "4") {
                            DeviceType2.CTV
                        } else {
                            DeviceType2.TV
                        }
                    }
            } catch (e: Exception) {
            }
            // Either feature turns a leanback device into CTV; otherwise it stays TV.
            if (pm.hasSystemFeature("amazon.hardware.fire_tv") || pm.hasSystemFeature("android.hardware.touchscreen")) {
                return DeviceType2.CTV
            }
            DeviceType2.TV
        } else if (isTabletSized()) {
            DeviceType2.Tablet
        } else {
            DeviceType2.Phone
        }
    } catch (e: Exception) {
        return DeviceType2.Phone
    }
}

fun Context.getPlatformName(): String {
    val pm = packageManager
    return if (pm.hasSystemFeature("amazon.hardware.fire_tv")) {
        "FireTV"
    } else {
        if (pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            "AndroidTV"
        } else {
            "Android"
        }
    }
}

/**
 * A null applicationInfo gives false.
 */
fun Context.isDebuggable(): Boolean {
    return applicationInfo
        ?.let { (it.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 }
        ?: false
}

fun Context.isTabletSized(): Boolean {
    val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager)
    val dm = resources.displayMetrics
    val size = Point()
    // From API R the current window bounds are measured, which can be smaller than the display in
    // multi-window mode; older levels use the full real display size.
    @Suppress("KotlinConstantConditions")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val metrics = display.currentWindowMetrics
        val bounds = metrics.bounds
        size.set(bounds.width(), bounds.height())
    } else {
        @Suppress("DEPRECATION")
        display.defaultDisplay.getRealSize(size)
    }
    val screenWidth = size.x
    val screenHeight = size.y
    // Pixels divided by dots per inch on each axis give inches: for example, 1080x1920 at 400 dpi
    // is 2.7 by 4.8 inches.
    val screenWidthInches = screenWidth / dm.xdpi
    val screenHeightInches = screenHeight / dm.ydpi
    val screenSizeInches =
        Math.sqrt((screenWidthInches * screenWidthInches + screenHeightInches * screenHeightInches).toDouble())
            .toFloat()
    // That example's diagonal is sqrt(7.29 + 23.04), about 5.5 inches, which is under the 7-inch
    // threshold, so it is not tablet-sized.
    return screenSizeInches >= 7
}
