/*
 * Discards every emitted Unit, letting flows run purely for side effects.
 */
package com.veltavo.tve.player.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal object NoOpCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) = Unit
}
