/*
 * Implements the member-less subscriptions interface while holding a private sonic repository, so
 * there are no methods to supply.
 */
package com.veltavo.luna.domain.usecases.subscriptions

import com.veltavo.luna.data.LunaSonicRepository

internal class GetUserSubscriptionsUseCaseImpl(private val sonicRepository: LunaSonicRepository) :
    GetUserSubscriptionsUseCase
