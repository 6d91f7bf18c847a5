/*
 * Marker interface for user profile work; it declares no members.
 */
package com.veltavo.luna.domain.usecases.user

interface UserProfileUseCase
