/*
 * Marker interface for fetching user subscriptions; it declares no members.
 */
package com.veltavo.luna.domain.usecases.subscriptions

interface GetUserSubscriptionsUseCase
