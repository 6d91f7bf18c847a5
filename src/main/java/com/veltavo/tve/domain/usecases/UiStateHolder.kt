/*
 * A mutable holder for one UiState that starts as Idle until it is reassigned.
 */
package com.veltavo.tve.domain.usecases

class UiStateHolder {
    var state: UiState = UiState.Idle
}
