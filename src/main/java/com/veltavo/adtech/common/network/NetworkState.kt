package com.veltavo.adtech.common.network

/**
 * Sealed class representing the current network connectivity state.
 * 
 * This class provides a type-safe way to represent network states and
 * includes detailed information about connectivity quality when connected.
 */
sealed class NetworkState {
    /**
     * Represents a disconnected network state.
     */
    object Disconnected : NetworkState()
    
    /**
     * Represents a connected network state with quality information.
     * 
     * @param hasInternet Whether the device has internet access
     * @param isValidated Whether the internet connection has been validated
     */
    data class Connected(val hasInternet: Boolean, val isValidated: Boolean) : NetworkState()
}
