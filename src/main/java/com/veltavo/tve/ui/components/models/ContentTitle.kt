/*
 * Derives a card's title from a network or channel name, and gives an empty string when neither
 * applies.
 */
package com.veltavo.tve.ui.components.models

import com.veltavo.common.isNotNullOrEmpty

/**
 * Without this JVM name, the extension and resolveTitle(model) below would compile to the same
 * static signature and clash.
 */
@JvmName("resolveTitleOfModel")
fun ContentModel.resolveTitle() = run {
    when (this) {
        is ListLinkModel -> network
        is ListShowModel -> network
        is ListVideoModel -> when {
            network.isNotNullOrEmpty() -> network
            else -> channel?.name
        }
        else -> null
    }.orEmpty()

}

fun resolveTitle(model: ContentModel): String = model.resolveTitle()
