/*
 * One state entry of a geo location, listing its city names and zip codes as strings.
 */
package com.pelmera.psm.utility.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NatGeoLocationStateModel(
    @SerialName("state")
    val state: String,
    @SerialName("cities")
    val cities: List<String>,
    @SerialName("zipcodes")
    val zipCodes: List<String>
)
