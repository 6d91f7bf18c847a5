/*
 * Streams Availability changes by returning SessionRepository.observeUserProfile unchanged, while
 * GetUserLoginStateUseCase reads the same state once through getUserProfile.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.domain.repository.SessionRepository
import io.reactivex.Observable

class ObserveLoginStateUseCase(private val authRepository: SessionRepository) {

    fun observeLoginState(): Observable<Availability> {
        return authRepository.observeUserProfile()
    }
}
