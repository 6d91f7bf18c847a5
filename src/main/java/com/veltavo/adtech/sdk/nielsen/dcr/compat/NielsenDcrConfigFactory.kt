/*
 * Builds a NielsenConfig from a NielsenDcrPluginConfig, or logs the first problem and returns
 * null. Checks run in order (application ID, region, API endpoint, application name), and each
 * failure returns before later checks run.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.compat

import com.veltavo.adtech.nielsen.dcr.NielsenConfig
import com.veltavo.adtech.nielsen.dcr.NielsenRegion as Region
import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import timber.log.Timber

fun createPluginConfig(nielsenDcrPluginConfig: NielsenDcrPluginConfig, playerVersion: String): NielsenConfig? {
    // Null, empty and whitespace-only IDs all count as missing.
    val appId: String = nielsenDcrPluginConfig.applicationId.takeUnless { it.isNullOrBlank() } ?: run {
        Timber.tag("AdTechSdk").e("Could not initialize Nielsen DCR: no DCR App ID was provided")
        return null
    }

    // A null region fails here, as does any value for which fromValue gives null.
    val region = nielsenDcrPluginConfig.region?.let { Region.fromValue(it) } ?: run {
        Timber.tag("AdTechSdk")
            .e("Could not initialize Nielsen DCR: ${nielsenDcrPluginConfig.region} is not a valid region")
        return null
    }

    val isQaMode = nielsenDcrPluginConfig.operationMode is NielsenDcrPluginConfig.OperationMode.Certification
    // The endpoint comes from the mode, so a Certification mode with a blank sandbox endpoint
    // fails even when eventEndpoint is set.
    val apiEndpoint = when (val mode = nielsenDcrPluginConfig.operationMode) {
        is NielsenDcrPluginConfig.OperationMode.Certification -> mode.sandboxEndpoint
        NielsenDcrPluginConfig.OperationMode.Production -> nielsenDcrPluginConfig.eventEndpoint
    }.takeUnless { it.isNullOrBlank() } ?: run {
        Timber.tag("AdTechSdk").e("Could not initialize Nielsen DCR: no api endpoint was provided for ${nielsenDcrPluginConfig.operationMode}")
        return null
    }

    val logUrl: String? = nielsenDcrPluginConfig.emmPingEndpoint

    // Only null is rejected here, so an empty application name is accepted, unlike the ID and
    // endpoint.
    val appName = nielsenDcrPluginConfig.applicationName ?: run {
        Timber.tag("AdTechSdk").e("Could not initialize Nielsen DCR: must supply an application name")
        return null
    }

    return object : NielsenConfig {
        override val appVersion: String = appId
        override val clientId: String = playerVersion
        /**
         * A missing application version falls back to 0.0.1.
         */
        override val clientVersion: String = nielsenDcrPluginConfig.applicationVersion ?: "0.0.1"
        override val apiKey: String = appName

        // Channel mappings are not forwarded to the Nielsen module
        override val channelMap: ChannelMap? = null
        override val sourceId: String? = logUrl
        override val apiEndpoint: String = apiEndpoint
        override val durationSerializer: Region = region
        override val certification: Boolean = isQaMode
    }
}
