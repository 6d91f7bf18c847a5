package com.veltavo.luna.domain.usecases.subscriptions

/**
 * Keeps a reference to the subscriptions use case.
 */
internal class UserSubscriptionsHolder internal constructor(
    @Suppress("unused") private val getUserSubscriptionsUseCase: GetUserSubscriptionsUseCase
) {
}
