/*
 * Declares LoginUseCase as an interface with no members.
 */
package com.veltavo.luna.domain.usecases.login

interface LoginUseCase
