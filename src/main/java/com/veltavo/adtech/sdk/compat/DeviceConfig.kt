/*
 * Carries the platform that PlayerPluginFactory reads to choose coordinator timeline leeway.
 */
package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.common.models.Platform

class DeviceConfig(
    val deviceType: Platform,
)
