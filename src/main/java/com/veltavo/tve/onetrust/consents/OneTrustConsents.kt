package com.veltavo.tve.onetrust.consents

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Defines a contract to handle [ConsentGroup] of oneTrust SDK
 */
interface OneTrustConsents : DefaultLifecycleObserver {

    /**
     * Returns the app specific oneTrust domain id
     */
    val domainId: String

    /**
     * Determines whether consent is required.
     * @return TRUE if consent is required, FALSE otherwise
     */
    val isConsentRequired: Boolean

    /**
     * Display the preference center for the OneTrust SDK
     */
    fun showPreferenceCenter(activity: AppCompatActivity): Completable

    /**
     * Returns all the configuration details for each [ConsentGroup]
     * @return List of [CategoryConsentStatus] items
     */
    fun getCategoryConsentStatuses(): Observable<List<CategoryConsentStatus>>

    /**
     * Refreshes the consents data.
     */
    fun refresh()

    /**
     * The companion is left empty so that members can be attached to it from outside this
     * interface.
     */
    companion object
}
