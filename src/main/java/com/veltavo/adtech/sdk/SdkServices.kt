package com.veltavo.adtech.sdk

import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.common.network.NetworkStateSource

/**
 * Provides the SDK networking services.
 */
interface SdkServices {

    /**
     * Defines the networking client module.
     */
    val networkClient: NetworkModule

    /**
     * Defines the network state source.
     */
    val networkConfig: NetworkStateSource
}
