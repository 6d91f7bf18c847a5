/*
 * Decides whether an activity is locked to sensor portrait, using an injected isPhone-qualified
 * flag and the SDK level. applyDialogOrientation reads the theme's floating and translucent
 * attributes and combines both checks.
 */
package com.veltavo.luna.presentation

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.di.isPhoneQualifier
import com.veltavo.luna.di.sdkQualifier
import org.koin.core.component.inject

class OrientationPolicy : AppKoinComponent {

    /**
     * Both values are resolved lazily from Koin on first read, so the qualified bindings must
     * exist before any property below is used.
     */
    private val featureFlagLazy = this.inject<Boolean>(qualifier = isPhoneQualifier)
    private val sdkVersionLazy = this.inject<Int>(qualifier = sdkQualifier)

    private val isFeatureEnabled: Boolean
        get() = featureFlagLazy.value

    val sdkVersion: Int
        get() = sdkVersionLazy.value


    val isOrientationLockSupported: Boolean
        get() = isFeatureEnabled && sdkVersion != Build.VERSION_CODES.O

    private fun TypedArray.getBooleanOrFalse(index: Int): Boolean = getBoolean(index, false)

    fun TypedArray.isNotPhoneDialog(): Boolean {
        // Indices follow the attributes requested in applyDialogOrientation.
        val windowIsFloating = getBooleanOrFalse(0)
        val windowIsTranslucent = getBooleanOrFalse(1)

        return isFeatureEnabled && !windowIsFloating && !windowIsTranslucent
    }

    fun applyDialogOrientation(activity: Activity) {
        val typedArray = activity.theme.obtainStyledAttributes(
            intArrayOf(android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent)
        )

        // With the flag false it never locks. With the flag true on API 27 it always locks. On API
        // 26 (O) it locks only when the theme is neither floating nor translucent.
        if (isOrientationLockSupported || typedArray.isNotPhoneDialog()) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        // Recycled only after isNotPhoneDialog has read the array.
        typedArray.recycle()
    }

    companion object
}
