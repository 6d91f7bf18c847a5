/*
 * Holds the sonic repository and the entitlements use case as private dependencies; its body
 * declares no members.
 */
package com.veltavo.luna.domain.usecases.subscriptions

import com.veltavo.luna.data.LunaSonicRepository

class SubscriptionStatusChecker(
    private val sonicRepository: LunaSonicRepository,
    private val checkUserEntitlementsUseCase: CheckUserEntitlementsUseCase
) {

}
