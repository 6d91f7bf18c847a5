package com.veltavo.tve.extensions

import android.view.View
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel

/**
 * A video card's description with the card defaults: the "new" suffix only when the card is
 * [badged], and the item's place in its row only when [includeParentIndex] is set.
 */
@JvmName("setContentDescriptionWithDefaultsOfView")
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

/**
 * The card description in the forms the cards call it: the "new" part is announced only when the
 * card shows its badge ([hasBadge]) and the item is [badged] new.
 */
@JvmName("setContentDescriptionForModelOf")
internal fun setContentDescriptionForModel(
    view: View,
    model: ContentModel,
    hasBadge: Boolean = false,
    cardActionType: CardActionType? = null,
    badged: Boolean = false
) = view.setContentDescriptionForModel(model, actionType = cardActionType, isBadged = hasBadge && badged)

internal fun View.setContentDescriptionForModel(model: ContentModel, showNew: Boolean) =
    setContentDescriptionForModel(model, actionType = null, isBadged = showNew)

/** [isBadged]: the item is announced as new (a video's "new" flag, a show card's "New." prefix). */
internal fun View.setContentDescriptionForModel(
    model: ContentModel,
    actionType: CardActionType?,
    isBadged: Boolean
) = when (model) {
    is ListVideoModel -> setContentDescriptionForModel(
        model.copy(isNew = isBadged),
        cardActionType = actionType,
        isSelectable = model.isSelectable
    )
    else -> setContentDescriptionForModel(model, cardActionType = actionType, isSelectable = isBadged)
}
