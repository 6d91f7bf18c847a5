package com.veltavo.adtech.common.network

/**
 * Network module for configuring and managing network client dependencies.
 * 
 * This module provides a centralized configuration point for network-related
 * services and handles the initialization of the API client with the provided
 * configuration.
 * 
 * @param config Network configuration containing base URL and user agent information
 */
class NetworkModule(private val config: NetworkConfig) {

    /**
     * The configured API client instance.
     * 
     * This client is initialized with the base URL and user agent from the
     * provided configuration.
     */
    val client = ApiClient(config.baseUrl, config.userAgent)
}
