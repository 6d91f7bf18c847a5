/*
 * Classifies the device as SetTopBox, Tablet or Mobile. The injected isMobileDevice flag decides
 * first. Only when it is true does the isTablet boolean resource separate tablets from phones.
 */
package com.veltavo.tve.data.token

import android.content.Context
import com.veltavo.idsgo.R
import com.veltavo.tve.BooleanFlags
import com.veltavo.tve.data.model.DeviceType

/**
 * Resolves whether the app runs on a mobile, tablet or set-top box device
 */
open class ContextTokenProvider(
    private val context: Context,
    private val isMobileDevice: () -> Boolean = {
        BooleanFlags.IS_MOBILE_DEVICE
    },
) {
    fun getDeviceType(): DeviceType = if (isMobileDevice()) {
        resolveTabletOrMobile()
    } else {
        DeviceType.SetTopBox
    }

    private fun resolveTabletOrMobile(): DeviceType = if (context.isTabletDevice()) {
        DeviceType.Tablet
    } else {
        DeviceType.Mobile
    }

    // The result comes from a boolean resource, so it follows the resource configuration of the
    // supplied context.
    private fun Context.isTabletDevice(): Boolean = resources.getBoolean(R.bool.isTablet)
}
