/*
 * Keeps a subscriptions use case privately; its internal constructor means only this module can
 * create it.
 */
package com.veltavo.luna.domain.usecases.subscriptions

class UserSubscriptionsHolder internal constructor(
    @Suppress("unused") private val getUserSubscriptionsUseCase: GetUserSubscriptionsUseCase
) {
}
