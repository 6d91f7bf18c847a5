/*
 * Fetches the device's location from a remote geo API through Retrofit. It reduces the response to
 * a city, state, country and zip code, and keeps the raw response in location.
 */
package com.pelmera.psm.utility.data

import com.pelmera.psm.utility.api.CoreApi
import com.pelmera.psm.utility.api.RetrofitRepository
import com.pelmera.psm.utility.instrumentation.LogInfo
import com.pelmera.psm.utility.instrumentation.Logger
import com.pelmera.psm.utility.model.GeoLocation
import com.pelmera.psm.utility.model.InitConfig
import com.pelmera.psm.utility.model.NatGeoLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import retrofit2.create

/**
 * Class used to make the network request for the location of the current device.
 */
internal class GeoLocator(private val psmInitConfig: InitConfig, private val retrofitRepository: RetrofitRepository, private val logger: Logger, private val sdkScope: CoroutineScope) {
    /**
     * Overwritten on each call that gets a response, including with null when the HTTP status is
     * not successful; left untouched when an exception is thrown.
     */
    var location: NatGeoLocation? = null

    suspend fun getCurrentLocation(): GeoLocation? {
        // Runs the request in the SDK scope's coroutine context rather than the caller's.
        return withContext(sdkScope.coroutineContext) {
            try {
                // The base URL comes from the psm.geo.url system property, or a built-in default;
                // a new Retrofit instance and API proxy are built on every call.
                val geoApi = retrofitRepository.buildRetrofit(System.getProperty("psm.geo.url", "https://geo-api.example/"))
                    .create<CoreApi>()
                val response = geoApi.getLocation(psmInitConfig.getApiKey())
                val locationResponse = if (response.isSuccessful) {
                    response.body()
                } else {
                    null
                }
                // Only the first state entry is used. A failed response gives null here, so the
                // result carries "Unknown" names and a null zip rather than being null itself.
                val location = locationResponse?.states?.firstOrNull()

                val state = location?.state ?: "Unknown"
                val city = location?.cities?.firstOrNull() ?: "Unknown"
                val zipCode = location?.zipCodes ?: emptyList()

                val country = locationResponse?.country ?: "Unknown"
                this@GeoLocator.location = locationResponse
                GeoLocation(city, state, country, zipCode.firstOrNull())
            } catch (e: Exception) {
                logger.logErrorWithInfo(
                    e,
                    "Unable to load location",
                    LogInfo("GeoLocator", "getCurrentLocation")
                )
                // Null is returned only when an exception escapes, such as a network failure or a
                // malformed base URL.
                null
            }
        }
    }

}
