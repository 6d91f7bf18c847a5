package com.veltavo.tve.domain.usecases

import com.veltavo.tve.data.repositories.StatusRepository

/** Access to the sign-in status the auth flow posts. */
class StatusUseCase(private val statusRepository: StatusRepository)
