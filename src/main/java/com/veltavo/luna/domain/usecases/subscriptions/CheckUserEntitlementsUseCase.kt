/*
 * Declares a one-shot Rx check that emits whether the current user holds entitlements.
 */
package com.veltavo.luna.domain.usecases.subscriptions

import io.reactivex.Single

interface CheckUserEntitlementsUseCase {
    fun execute(): Single<Boolean>
}
