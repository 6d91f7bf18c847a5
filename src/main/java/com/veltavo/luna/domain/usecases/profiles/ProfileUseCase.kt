/*
 * Declares ProfileUseCase, an interface with no declared members.
 */
package com.veltavo.luna.domain.usecases.profiles

interface ProfileUseCase
