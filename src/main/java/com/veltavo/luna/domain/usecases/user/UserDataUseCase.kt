/*
 * Marker interface for user data sources; it declares no members.
 */
package com.veltavo.luna.domain.usecases.user

interface UserDataUseCase
