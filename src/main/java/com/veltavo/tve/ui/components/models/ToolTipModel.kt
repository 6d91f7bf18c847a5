package com.veltavo.tve.ui.components.models

import android.content.Context
import com.veltavo.tve.extensions.CardActionType
import com.veltavo.tve.reducers.states.ReducerState

/**
 * What a video card's spoken description is built from: the card's model, where it is shown and
 * the action it offers. A card the user may not select (locked) is read as not unlocked.
 */
data class ToolTipModel(
    val context: Context,
    val model: ListVideoModel,
    val isVodPlayer: Boolean,
    val type: CardActionType?,
    val isSelectable: Boolean,
    val toolTipState: ReducerState
) {
    val isNew: Boolean
        get() = model.isNew

    val isUnlocked: Boolean
        get() = !isSelectable
}
