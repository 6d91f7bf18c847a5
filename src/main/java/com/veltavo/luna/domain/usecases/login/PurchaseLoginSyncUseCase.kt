/*
 * Holds a PurchaseBillingClient, a LunaSonicRepository, an UpdateUserTokenUseCase and a
 * LunaErrorMapper as private dependencies. The token use case saves tokens through
 * SessionRepository.saveToken.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.features.purchase.PurchaseBillingClient
import com.veltavo.luna.mappers.LunaErrorMapper

class PurchaseLoginSyncUseCase(
    private val iapBillingClientProvider: PurchaseBillingClient,
    private val sonicRepository: LunaSonicRepository,
    private val updateUserTokenUseCase: UpdateUserTokenUseCase,
    private val lunaErrorMapper: LunaErrorMapper
)
