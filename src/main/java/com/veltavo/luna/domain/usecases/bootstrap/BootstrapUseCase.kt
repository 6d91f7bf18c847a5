/*
 * Declares an empty interface that BootstrapRepositoryUseCase implements without adding members.
 */
package com.veltavo.luna.domain.usecases.bootstrap

interface BootstrapUseCase
