/*
 * Refreshes the signed-in user's data by fetching the user from the Sonic repository, writing a
 * mapped copy to the cache data source, and writing individual fields to the persistent session
 * store. It then runs the entitlements check and the partner-attributes fetch in sequence. Both
 * follow-up calls drop their results and swallow their errors. Only a failure in the user fetch or
 * in the store writes reaches the caller.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.datasources.UserSessionDataSource
import com.veltavo.luna.data.login.UserSessionStore
import com.veltavo.luna.data.repository.mappers.SUserToUserMapper
import com.veltavo.luna.domain.usecases.subscriptions.CheckUserEntitlementsUseCase
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber

class UpdateUserUseCase(
    private val sonicRepository: LunaSonicRepository,
    private val userPersistentDataSource: UserSessionStore,
    private val checkUserEntitlementsUseCase: CheckUserEntitlementsUseCase,
    private val getPartnerAttributesUseCase: PartnerAttributesUseCase,
    private val userCacheDataSource: UserSessionDataSource,
    private val sUserToUserMapper: SUserToUserMapper,
) {
    // Drops the result and swallows errors so the chain continues
    private fun <T> Single<T>.toCompletable(): Completable = ignoreElement().onErrorComplete()

    /**
     * Null fields on the Sonic user are stored as empty strings, an empty set or false, so the
     * stores never receive null. For example, a user with no selectedProfileId stores an empty
     * profile id.
     */
    private fun updateUserFromSonic(): Completable =
        sonicRepository.getUser().flatMapCompletable { sonicUser ->
            Completable.fromAction {
                // The cache write comes first. If the mapper or any setter throws, fromAction
                // turns that into an error, and the fields after it are not written.
                userCacheDataSource.setUser(sUserToUserMapper.map(sonicUser))
                userPersistentDataSource.setUserId(sonicUser.id.orEmpty())
                userPersistentDataSource.setUserName(sonicUser.username.orEmpty())
                userPersistentDataSource.setSelectedProfileId(sonicUser.selectedProfileId.orEmpty())
                // toSet drops duplicate product entries before they are stored.
                userPersistentDataSource.setUserProducts(sonicUser.products.orEmpty().toSet())
                userPersistentDataSource.setCurrentLocationTerritory(sonicUser.currentLocationTerritory.orEmpty())
                userPersistentDataSource.setCurrentLocationSovereignTerritory(sonicUser.currentLocationSovereignTerritory.orEmpty())
                userPersistentDataSource.setVerifiedHomeTerritoryHint(sonicUser.verifiedHomeTerritory.orEmpty())
                userPersistentDataSource.setUserLocatedInEu(sonicUser.currentlyLocatedInEU ?: false)
            }
        }

    /**
     * andThen subscribes each step only after the previous one completes, so entitlements are
     * checked after the user is saved. doOnError can only see errors from updateUserFromSonic,
     * because the later steps complete on error. The logged error still propagates to the
     * subscriber.
     */
    fun updateUserWithErrorLogging(): Completable {
        return updateUserFromSonic()
            .andThen(checkUserEntitlementsUseCase.execute().toCompletable())
            .andThen(
                getPartnerAttributesUseCase.getPartnerAttributes().toCompletable()
            )
            .doOnError { Timber.e(it) }
    }
}
