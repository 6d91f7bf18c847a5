package com.veltavo.tve.player.viewmodel

import com.veltavo.luna.data.models.Video2

/**
 * Reference to [PlayerViewModel.skipToNextCallback] bound to [viewModel].
 */
public fun SkipToNextCallbackReference(viewModel: PlayerViewModel): (Boolean, Video2) -> Unit =
        viewModel::skipToNextCallback
