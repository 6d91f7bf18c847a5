package com.pelmera.psm.utility.data

import com.pelmera.psm.utility.model.GeoLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Repository for managing user location data and determining the US region.
 * @property settingsRepository Repository for persisting location data.
 * @property geoLocator Handles actual geolocation retrieval.
 * @property sdkScope SDK coroutine scope for async operations.
 */
internal class LocationRepository(
    private val settingsRepository: SettingsRepository,
    private val geoLocator: GeoLocator,
    private val sdkScope: CoroutineScope,
) {
    /**
     * Fetches the user's current location asynchronously and saves it.
     * @return The country code, or null if unavailable or unknown.
     */
    suspend fun fetchLocation(): String? {
        // Runs the lookup in the SDK scope's context, so the caller's dispatcher and job are
        // replaced by the scope's for the duration of the call.
        return withContext(sdkScope.coroutineContext) {
            val currentLocation: GeoLocation? = geoLocator.getCurrentLocation()
            if (currentLocation != null) {
                // A missing country or state is persisted as the literal "Unknown", so getCountry
                // can return "Unknown" rather than null after a fetch.
                val country = currentLocation.country ?: "Unknown"
                val state = currentLocation.state ?: "Unknown"
                saveLocation(country, state) // Save country and state
                // An unknown country is cleared on the location before it is returned
                if (currentLocation.country == "Unknown") currentLocation.country = null
                // Returns null when the locator reported "Unknown", while storage still keeps
                // "Unknown" because the save ran first.
                currentLocation.country
            } else {
                // A failed lookup leaves the previously stored country and state untouched.
                null
            }
        }
    }

    /**
     * Retrieves the stored country code from settings.
     * @return Stored country code or null if not set.
     */
    fun getCountry(): String? = settingsRepository.getString("location_country")

    /**
     * Retrieves the stored state from settings.
     * @return Stored state or null if not set.
     */
    fun getState(): String? = settingsRepository.getString("location_state")

    /**
     * Checks if the stored country is considered within the US region.
     * @return True if in the US region, false otherwise.
     */
    fun isInUs(): Boolean {
        // Uppercasing with Locale.ROOT keeps "us" matching "US" on devices whose default locale
        // changes case mapping; a null country is never in the list, so it yields false.
        val country = getCountry()?.uppercase(Locale.ROOT) // Case-insensitive comparison
        return country in usCountryCodes
    }

    /**
     * Saves the provided country code and state to persistent storage.
     * @param country The country code to store.
     * @param state The state to store.
     */
    private fun saveLocation(country: String, state: String) {
        // Both writes use apply, so they are asynchronous and each goes through its own editor.
        settingsRepository.putString("location_country", country)
        settingsRepository.putString("location_state", state)
    }

    companion object {
        /**
         * List of country codes considered as part of the US region.
         */
        private val usCountryCodes =
            listOf(
                "US",
                "PR", // Puerto Rico
                "VI", // U.S. Virgin Islands
                "UM", // U.S. Minor Outlying Islands
                "GU", // Guam
                "AS", // American Samoa
                "MH", // Marshall Islands
                "MP", // Northern Mariana Islands
            )
    }
}
