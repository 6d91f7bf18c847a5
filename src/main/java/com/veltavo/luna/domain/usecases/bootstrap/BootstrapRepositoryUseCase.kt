/*
 * Binds a BootstrapRepository to the BootstrapUseCase interface, adding no members.
 */
package com.veltavo.luna.domain.usecases.bootstrap

import com.veltavo.luna.data.repository.BootstrapRepository

class BootstrapRepositoryUseCase(private val bootstrapRepository: BootstrapRepository) :
    BootstrapUseCase
