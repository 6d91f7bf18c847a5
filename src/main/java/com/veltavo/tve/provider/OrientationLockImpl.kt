/*
 * Keeps one orientation state across a player's register and unregister calls. registerCallback
 * fires the callback when the state is already landscape and auto-rotate is on; otherwise it seeds
 * the state from the device type. unregisterCallback ends a landscape session and always resets
 * the state to portrait.
 */
package com.veltavo.tve.provider

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import com.veltavo.common.isTablet
import com.veltavo.tve.player.helper.ContextCallbackHelper
import com.veltavo.tve.ui.components.utils.AppUiHelper

class OrientationLockImpl : ContextCallbackHelper {
    var orientationState = Configuration.ORIENTATION_PORTRAIT

    override fun registerCallback(context: Context, changeOrientationConfig: () -> Unit) {
        when (orientationState) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (AppUiHelper.isAutoRotateEnabled(context)) {
                    changeOrientationConfig()
                }
            }
            else -> {
                // Tablets are seeded as landscape, so a later registerCallback on a tablet takes
                // the landscape branch.
                orientationState = if (context.isTablet()) {
                    Configuration.ORIENTATION_LANDSCAPE
                } else {
                    Configuration.ORIENTATION_PORTRAIT
                }
            }
        }
    }

    override fun unregisterCallback(context: Context, changeOrientationConfig: () -> Unit) {
        val isRotationEnabled = AppUiHelper.isAutoRotateEnabled(context)

        if (orientationState == Configuration.ORIENTATION_LANDSCAPE) {
            when {
                isRotationEnabled -> changeOrientationConfig()
                // With auto-rotate off, an Activity is held in sensor landscape instead of the
                // callback being fired.
                context is Activity -> context.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }

        orientationState = Configuration.ORIENTATION_PORTRAIT
    }
}
