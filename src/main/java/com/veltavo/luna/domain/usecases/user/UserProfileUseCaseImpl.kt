/*
 * Implements the member-less UserProfileUseCase while holding the sonic repository and session
 * store; it is internal, so only this module can build it.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.login.UserSessionStore

internal class UserProfileUseCaseImpl(
    private val sonicRepository: LunaSonicRepository,
    private val userPersistentDataSource: UserSessionStore
) : UserProfileUseCase
