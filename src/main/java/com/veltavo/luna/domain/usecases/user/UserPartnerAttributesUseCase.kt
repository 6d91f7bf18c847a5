package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.login.PartnerAttributesStore
import com.veltavo.luna.data.models.PartnerAttribute
import com.veltavo.luna.data.models.mappers.partnerAttributesMapper
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.domain.usecases.login.ObserveLoginStateUseCase
import io.reactivex.Observable

/**
 * Manages retrieval of partner attributes based on the current authentication state.
 *
 * @property observeUserLoginStateUseCase Use case for observing the logged in state of the user.
 * @property partnerAttributesPersistentDataSource Data source for storing and retrieving partner attributes.
 * @property sonicRepository Repository for fetching partner attributes from Sonic.
 * @constructor Creates a UserPartnerAttributesUseCase with the given dependencies.
 */
class UserPartnerAttributesUseCase(
    private val observeUserLoginStateUseCase: ObserveLoginStateUseCase,
    private val partnerAttributesPersistentDataSource: PartnerAttributesStore,
    private val sonicRepository: LunaSonicRepository,
) {

    /**
     * Fetches partner attributes from Sonic, maps them, and updates the data source.
     *
     * @return An Observable containing the list of partner attributes.
     */
    private fun fetchPartnerAttributesFromSonic(
    ): Observable<List<PartnerAttribute>> {
        // The mapped list is written to the store before it is emitted, so a later subscriber
        // finds it cached and skips the network.
        return sonicRepository.getPartnerAttributes()
            .map { sonicPartnerAttributes ->
                val partnerAttributes = partnerAttributesMapper(sonicPartnerAttributes)
                // This write happens inside map, so it runs on every emission and only after a
                // successful fetch; an error leaves the store unchanged.
                partnerAttributesPersistentDataSource.setPartnerAttributes(partnerAttributes)
                partnerAttributes
            }
            .toObservable()
    }

    /**
     * An empty stored list counts as "not cached", so a fetch that returns no attributes is
     * retried on every call.
     */
    private fun getCachedOrFetchedPartnerAttributes(
    ): Observable<List<PartnerAttribute>> {
        // The store is read when this method runs, not when the returned Observable is subscribed.
        val currentAttributes = partnerAttributesPersistentDataSource.getPartnerAttributes()
        return if (currentAttributes.isEmpty()) {
            fetchPartnerAttributesFromSonic()
        } else {
            Observable.just(currentAttributes)
        }
    }

    /**
     * Observes the partner attributes based on the user's login state.
     *
     * @return An Observable emitting the partner attributes.
     */
    fun observePartnerAttributesByLoginState(): Observable<List<PartnerAttribute>> =
        observeUserLoginStateUseCase
            .observeLoginState()
            .flatMap {
                // Available yields an empty list without touching the store or Sonic; only
                // Unavailable reads the cache or fetches.
                when (it) {
                    is Availability.Available -> Observable.just(emptyList())
                    is Availability.Unavailable -> getCachedOrFetchedPartnerAttributes()
                }
            }
}
