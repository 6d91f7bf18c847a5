/*
 * Maps session consent metadata to whether skipping is allowed, and exposes that as a StateFlow.
 */
package com.veltavo.adtech.sdk.branelio

import com.veltavo.adtech.core.models.SessionMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Null metadata or missing consent metadata gives false; consent metadata whose
 * performanceFunctional is null gives true.
 */
internal fun SessionMetadata?.isSkipAllowed() =
    this?.consentManagementMetadata?.let { it.performanceFunctional ?: true } ?: false

/**
 * Starts eagerly and reads false until the upstream emits.
 */
internal fun Flow<SessionMetadata?>.toBooleanStateFlow(scope: CoroutineScope) =
    map { it.isSkipAllowed() }
        .stateIn(
            scope, started = SharingStarted.Eagerly, initialValue = false
        )
