package com.veltavo.tve.player.viewmodel

import com.veltavo.luna.data.models.Video

/**
 * Reference to [PlayerViewModel.skipToNextCallback] bound to [viewModel].
 */
public fun SkipToNextCallbackReference(viewModel: PlayerViewModel): (Boolean, Video) -> Unit =
        viewModel::skipToNextCallback
