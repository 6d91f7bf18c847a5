package com.veltavo.adtech.common.network

/**
 * Configuration interface for network operations.
 * 
 * This interface defines the essential configuration parameters needed
 * for network operations including user agent and base URL information.
 */
interface NetworkConfig {
    /**
     * The user agent string to use for network requests.
     */
    val userAgent: String?
    
    /**
     * The base URL for API requests, with a default value.
     */
    val baseUrl: String
        get() = "https://api.example"
}
