/*
 * Builds SdkServices whose network client and connection monitor are each created on first access
 * and then reused by that instance.
 */
package com.veltavo.adtech.sdk

import android.content.Context
import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.services.NetworkConnectionMonitor

/**
 *  Creates SDK instance
 **/
fun createSdk(config: SdkIdentity, appContext: Context): SdkServices {
    // Every createSdk call returns a fresh object, so two calls never share these lazily built
    // services.
    return object : SdkServices {

        override val networkClient: NetworkModule by lazy { createNetworkClient(config) }

        override val networkConfig: NetworkConnectionMonitor by lazy {
            createCoreServices(appContext)
        }
    }
}

private fun createCoreServices(context: Context) =
    NetworkConnectionMonitor(context)

private fun createNetworkClient(config: SdkIdentity): NetworkModule =
    NetworkModule(ApiKeyParams(config))
