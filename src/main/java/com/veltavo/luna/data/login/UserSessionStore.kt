package com.veltavo.luna.data.login

import com.veltavo.luna.data.LunaPersistentStore
import io.reactivex.Observable

/**
 * Stores the user session information.
 */
class UserSessionStore(
    private val lunaPersistentStore: LunaPersistentStore) {

    companion object {
        /**
         * The user's location key.
         */
        const val CURRENT_LOCATION_TERRITORY_KEY = "CURRENT_LOCATION_TERRITORY"

        /**
         * The user's sovereign location key.
         */
        const val CURRENT_LOCATION_SOVEREIGN_TERRITORY_KEY = "CURRENT_LOCATION_SOVEREIGN_TERRITORY"

        /**
         * Key that identifies whether or not a user is located in the European Economic Area.
         */
        const val IS_USER_LOCATED_IN_EU_KEY = "IS_USER_LOCATED_IN_EU"

        /**
         * The user's ID store key.
         */
        const val USER_ID_KEY = "USER_ID"

        /**
         * The user's name store key.
         */
        const val USER_NAME_KEY = "USER_NAME"

        /**
         * The user's products store key.
         */
        const val USER_PRODUCTS_KEY = "USER_PRODUCTS"

        /**
         * The selected profile ID store key.
         */
        const val SELECTED_PROFILE_ID_KEY = "SELECTED_PROFILE_ID_KEY"

        /**
         * The entitlements flag store key.
         */
        const val HAS_ENTITLEMENTS = "HAS_ENTITLEMENTS"

        /**
         * The verified home territory hint store key.
         */
        const val VERIFIED_HOME_TERRITORY_HINT = "VERIFIED_HOME_TERRITORY_HINT"
}
    /**
     * Fetches the user's current location.
     *
     * @return The current location.
     */
    fun getCurrentLocationTerritory(): String = lunaPersistentStore.getString(CURRENT_LOCATION_TERRITORY_KEY, "")

    /**
     * Observes the selected profile ID.
     *
     * @return An observable of the selected profile ID.
     */
    fun observeSelectedProfileId(): Observable<String> {
        // Emits only what the store sends for this key. It does not prepend the current value.
        return lunaPersistentStore.observeChanges(SELECTED_PROFILE_ID_KEY)
    }

    /**
     * Observes the user's ID.
     *
     * @return An observable of the user ID.
     */
    fun observeUserId(): Observable<String> {
        val storeKey = USER_ID_KEY
        // The same rule applies as for observeSelectedProfileId: subscribers only see the changes
        // the store emits.
        return lunaPersistentStore.observeChanges(storeKey)
    }

    /**
     * Fetches the user's ID.
     *
     * @return The user ID, if available.
     */
    fun getUserId(): String {
        // An empty string means no user ID has been stored.
        return lunaPersistentStore.getString(USER_ID_KEY, "")
    }

    /**
     * Fetches the selected profile ID.
     *
     * @return The selected profile ID.
     */
    fun getSelectedProfileId(): String {
        // An empty string means no profile has been selected.
        return lunaPersistentStore.getString(SELECTED_PROFILE_ID_KEY, "")
    }

    /**
     * Stores the user's sovereign location.
     *
     * @param value The sovereign location.
     */
    fun setCurrentLocationSovereignTerritory(value: String) {
        // This class has no getter for this key, so the value is only written here.
        lunaPersistentStore.putString(CURRENT_LOCATION_SOVEREIGN_TERRITORY_KEY, value)
    }

    /**
     * Stores the user's current location.
     *
     * @param value The current location.
     */
    fun setCurrentLocationTerritory(value: String) {
        // This value is read back by getCurrentLocationTerritory with an empty default.
        lunaPersistentStore.putString(CURRENT_LOCATION_TERRITORY_KEY, value)
    }

    /**
     * Stores whether or not the user has entitlements.
     *
     * @param value Whether or not the user has entitlements to any products.
     */
    fun setHasEntitlements(value: Boolean) {
        // Read back by hasEntitlements().
        lunaPersistentStore.putBoolean(HAS_ENTITLEMENTS, value)
    }

    /** Whether the server last reported entitlements for the user; false until it has. */
    fun hasEntitlements(): Boolean = lunaPersistentStore.getBoolean(HAS_ENTITLEMENTS, false)

    /**
     * Stores whether or not a user is located in the European Economic Area.
     *
     * @param value Whether or not a user is located in the European Economic Area.
     */
    fun setUserLocatedInEu(value: Boolean) {
        // Like the other EU flag data, this is write-only from this class.
        lunaPersistentStore.putBoolean(IS_USER_LOCATED_IN_EU_KEY, value)
    }

    /**
     * Stores the verified home territory hint.
     *
     * @param value The verified home territory hint.
     */
    fun setVerifiedHomeTerritoryHint(value: String) {
        // No read accessor exists in this class for this hint.
        lunaPersistentStore.putString(VERIFIED_HOME_TERRITORY_HINT, value)
    }

    /**
     * Stores the user's products.
     *
     * @param products The user's products.
     */
    fun setUserProducts(products: Set<String>) {
        // The whole set is stored under one key, so a call replaces any earlier set.
        lunaPersistentStore.putStringSet(USER_PRODUCTS_KEY, products)
    }

    /**
     * Stores the user's ID.
     *
     * @param userId The new user Id.
     */
    fun setUserId(userId: String) {
        // observeUserId subscribers see this write through the store's change stream.
        lunaPersistentStore.putString(USER_ID_KEY, userId)
    }

    /**
     * Stores the |userName|.
     *
     * @param userName The new user name.
     */
    fun setUserName(userName: String) {
        // This class offers no getter for the user name.
        lunaPersistentStore.putString(USER_NAME_KEY, userName)
    }

    /**
     * Stores the selected profile ID.
     *
     * @param userSelectedProfileId The new selected profile ID.
     */
    fun setSelectedProfileId(userSelectedProfileId: String) {
        // observeSelectedProfileId subscribers see this write through the store's change stream.
        lunaPersistentStore.putString(SELECTED_PROFILE_ID_KEY, userSelectedProfileId)
    }
}
