package com.veltavo.tve.player.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Emits `true` on the view model's [PlayerViewModel.uiChannel].
 */
public fun SetFlowTrueAction(viewModel: PlayerViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.uiChannel.emit(true)
}
