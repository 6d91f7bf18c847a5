/*
 * Fetches the entitlements summary from the sonic repository and maps it to a ViewType. It turns
 * that ViewType into true only for ViewTypeOne, replaces an unauthenticated HTTP error with false,
 * and saves the final flag in the session store.
 */
package com.veltavo.luna.domain.usecases.subscriptions

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.login.UserSessionStore
import com.veltavo.luna.data.models.ViewType
import com.veltavo.luna.data.models.mappers.entitlementsSummaryMapper
import com.veltavo.luna.mappers.LunaHttpError
import com.veltavo.sonicclient.model.SUserEntitlementsSummary
import io.reactivex.Single
import io.reactivex.SingleSource

internal class CheckUserEntitlementsUseCaseImpl(
    private val userPersistentDataSource: UserSessionStore,
    private val sonicRepository: LunaSonicRepository
) : CheckUserEntitlementsUseCase {
    override fun execute(): Single<Boolean> {
        // doOnSuccess sits after the fallback, so an unauthenticated user's false is also saved
        // through setHasEntitlements. Any other error skips the save and reaches the subscriber.
        return sonicRepository.getEntitlementsSummary()
            .map { EntitlementsToStatusMapper(it) }
            .map { ActiveStatusFilter(it) }
            .onErrorResumeNext { SubscriptionErrorFallback(it) }
            .doOnSuccess { userPersistentDataSource.setHasEntitlements(it) }
    }

    private object EntitlementsToStatusMapper : (SUserEntitlementsSummary) -> ViewType
            by { entitlementsSummaryMapper(it) }

    /**
     * Every ViewType other than ViewTypeOne yields false, so it counts as not entitled.
     */
    private object ActiveStatusFilter : (ViewType) -> Boolean by { it is ViewType.ViewTypeOne }

    // An unauthenticated user simply has no entitlements; other errors are passed on
    private object SubscriptionErrorFallback : (Throwable) -> SingleSource<out Boolean> by {
        if (it is LunaHttpError.LunaUnauthenticatedError) {
            Single.just(false)
        } else
            Single.error(it)
    }
}
