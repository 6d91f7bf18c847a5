/*
 * Marker interface for user subscription access; it declares no members.
 */
package com.veltavo.luna.domain.usecases.user

interface UserSubscriptionsUseCase
