/*
 * Declares the options surface a builder lambda receives: read-only dependencies plus three
 * mutators that register extra module factories and toggle the two beaconing flags, all of which
 * must be called before the plugin is built.
 */
package com.veltavo.adtech.sdk.compat

import android.content.Context

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.services.ScreenSizeSource
import com.veltavo.adtech.sdk.telemetry.Tracer

interface AdTechSdkBuilder {
    val context: Context
    val deviceType: Platform

    val telemetry: Tracer?
    val isTelemetryEnabled: Boolean

    val networkService: NetworkModule

    val viewSizeProvider: ScreenSizeSource

    fun addModuleFactory(factory: Provider.Factory)

    fun setBeaconingEnabled(enabled: Boolean)

    fun setSsaiBeaconingEnabled(enabled: Boolean)
}
