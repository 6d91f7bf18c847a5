/*
 * Implements UserSubscriptionsUseCase over the session store and the subscriptions use case.
 * Neither interface declares members, so no calls are made.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.login.UserSessionStore
import com.veltavo.luna.domain.usecases.subscriptions.GetUserSubscriptionsUseCase

@Suppress("unused")
class UserSubscriptionsProvider(
	private val userPersistentDataSource: UserSessionStore,
	private val getUserSubscriptionsUseCase: GetUserSubscriptionsUseCase
) : UserSubscriptionsUseCase
