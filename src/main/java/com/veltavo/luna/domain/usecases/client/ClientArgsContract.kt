/*
 * Declares an empty interface, implemented by ClientArgsUseCase over a RealmRepository.
 */
package com.veltavo.luna.domain.usecases.client

interface ClientArgsContract
