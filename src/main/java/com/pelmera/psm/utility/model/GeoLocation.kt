package com.pelmera.psm.utility.model

/**
 * The device location as the geo lookup reports it; country is cleared when it is unknown.
 */
data class GeoLocation(
    val city: String?,
    val state: String?,
    var country: String?,
    val zipCode: String?,
)
