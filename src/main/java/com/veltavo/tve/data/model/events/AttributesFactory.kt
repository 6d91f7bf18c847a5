/*
 * Builds the client and product attribute payloads that accompany events, using device build info,
 * build-time flags and the app Context. createClientAttributes joins three parts: a device record
 * copied from EventsBuildInfo, an operating-system record whose name follows
 * BooleanFlags.IS_AMAZON, and a client type picked from the touch flag and a tablet check.
 * createProductAttributes combines fixed product values with the package name. Both are stateless
 * companion functions, so callers need no instance and there is no required call order.
 */
package com.veltavo.tve.data.model.events

import android.content.Context
import android.os.Build
import com.veltavo.android.events.payloads.ClientAttributes
import com.veltavo.android.events.payloads.ProductAttributes
import com.veltavo.tve.BooleanFlags
import com.veltavo.tve.presentation.utils.isTablet
import java.util.Locale

class AttributesFactory {

    companion object {
        /** The kind of product the events report: a TV-everywhere app. */
        private const val PRODUCT_TYPE = "tve"

        fun createClientAttributes(
            context: Context,
            buildInfo: EventsBuildInfo
        ): ClientAttributes {
            val clientDevice = ClientAttributes.ClientDevice(
                brand = buildInfo.brand,
                manufacturer = buildInfo.manufacturer,
                model = buildInfo.model,
                version = buildInfo.versionRelease
            )

            val operatingSystem = ClientAttributes.OperatingSystem().apply {
                name = if (BooleanFlags.IS_AMAZON) {
                    "fire OS"
                } else {
                    "android"
                }
                // The OS version comes straight from Build.VERSION.RELEASE, not from
                // buildInfo.versionRelease, which feeds the device record above.
                version = Build.VERSION.RELEASE
            }

            // Touch builds become TABLET or MOBILE depending on the tablet check, while non-touch
            // builds are always SETTOP.
            val clientType = when (BooleanFlags.ENABLE_TOUCH) {
                true -> if (context.isTablet()) ClientAttributes.ClientType.TABLET else ClientAttributes.ClientType.MOBILE
                false -> ClientAttributes.ClientType.SETTOP
            }

            return ClientAttributes(
                clientDevice = clientDevice,
                operatingSystem = operatingSystem,
                clientType = clientType,
                hdcpVersion = "0000-0000-0000-0000",
                isInternetEnabled = true,
                connectionType = ClientAttributes.ConnectionType.UNKNOWN
            )
        }

        fun createProductAttributes(context: Context): ProductAttributes {
            // Uppercasing with Locale.US keeps shortCode the same whatever the device's default
            // locale is.
            return ProductAttributes(
                productType = PRODUCT_TYPE,
                shortCode = "ids".uppercase(Locale.US),
                appVersion = "3.58.0",
                appName = context.packageName
            ).setBuildNumber("1751454654")
        }
    }
}
