package com.veltavo.adtech.common

/**
 * A URL template (RFC 6570) from the ad server, expanded where it is used.
 */
data class UrlTemplate(val template: String)
