package com.veltavo.tve.ui.components.views

import com.veltavo.tve.ui.components.models.ListVideoModel

/**
 * Whether the widget shows [model] as content of its own: a fallback item (the placeholder shown
 * when nothing is on) is displayed as text only, so its row takes no clicks.
 */
fun BaseComponentView<*>.shouldDisplayModel(model: ListVideoModel): Boolean = !model.isFallbackItem
