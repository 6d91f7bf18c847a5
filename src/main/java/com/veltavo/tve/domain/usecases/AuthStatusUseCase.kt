/*
 * Forwards an auth state to the status repository, except that Completed is posted as Completed
 * only when the Luna SDK login flag reports logged in, and as Failed otherwise; other states pass
 * through unchanged.
 */
package com.veltavo.tve.domain.usecases

import com.veltavo.luna.LunaComponent
import com.veltavo.tve.data.repositories.StatusRepository
import com.veltavo.tve.domain.model.AuthState

class AuthStatusUseCase(
    private val lunaSDK: LunaComponent,
    private val authInteractionRepository: StatusRepository
) {

    fun updateStatus(status: AuthState) {
        if (status is AuthState.Completed) {
            if (lunaSDK.featureFlags.loginState.isLoggedIn) {
                authInteractionRepository.postStatus(AuthState.Completed)
            } else {
                authInteractionRepository.postStatus(AuthState.Failed)
            }
        } else {
            authInteractionRepository.postStatus(status)
        }
    }

}
