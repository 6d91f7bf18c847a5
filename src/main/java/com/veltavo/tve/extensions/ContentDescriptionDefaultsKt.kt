package com.veltavo.tve.extensions

import android.view.View
import com.veltavo.tve.ui.components.models.ListVideoModel

/**
 * A video card's description with the card defaults: the "new" suffix only when the card is
 * [badged], and the item's place in its row only when [includeParentIndex] is set.
 */
fun View.setContentDescriptionWithDefaults(
    model: ListVideoModel,
    includeParentIndex: Boolean,
    cardActionType: CardActionType? = null,
    badged: Boolean = false
) = setContentDescriptionForModel(
    model.copy(isNew = badged, parentIndex = if (includeParentIndex) model.parentIndex else null),
    cardActionType = cardActionType,
    isSelectable = model.isSelectable
)

fun setContentDescriptionWithDefaults(
    view: View,
    model: ListVideoModel,
    includeParentIndex: Boolean,
    cardActionType: CardActionType? = null,
    badged: Boolean = false
) = view.setContentDescriptionWithDefaults(model, includeParentIndex, cardActionType, badged)
