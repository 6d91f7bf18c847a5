/*
 * Holds one geo location decoded with kotlinx.serialization, where each SerialName maps a JSON
 * key, such as lat or country_alpha2, onto a Kotlin property.
 */
package com.pelmera.psm.utility.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Latitude and longitude are typed as strings, not numbers, and states nests a list of per-state
 * records.
 */
@Serializable
data class NatGeoLocation(
    @SerialName("country")
    val country: String?,
    @SerialName("country_alpha2")
    val countryAlphaTwo: String,
    @SerialName("country_alpha3")
    val countryAlphaThree: String?,
    @SerialName("lat")
    val latitude: String?,
    @SerialName("lon")
    val longitude: String?,
    @SerialName("continent")
    val continent: String?,
    @SerialName("continentName")
    val continentName: String?,
    @SerialName("states")
    val states: List<NatGeoLocationStateModel>?,
    @SerialName("ip_address")
    val ipAddress: String?
)
