package com.veltavo.tve.domain.usecases

import androidx.lifecycle.LiveData
import com.veltavo.tve.data.repositories.StatusRepository
import com.veltavo.tve.domain.model.AuthState

/** The state of the sign-in the user started (in progress, completed, failed ...). */
class AuthInteractionUseCase(private val statusRepository: StatusRepository) {
    val authInteractions: LiveData<AuthState>
        get() = statusRepository.statusLiveData
}
