/*
 * Holds a RealmRepository and implements the empty ClientArgsContract, defining no operations of
 * its own.
 */
package com.veltavo.luna.domain.usecases.client

import com.veltavo.luna.domain.repository.RealmRepository

class ClientArgsUseCase(private val argsRepository: RealmRepository) : ClientArgsContract
