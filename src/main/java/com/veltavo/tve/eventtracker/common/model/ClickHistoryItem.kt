/*
 * A click's key and optional collection id; instances compare by identity.
 */
package com.veltavo.tve.eventtracker.common.model

class ClickHistoryItem(
    val collectionId: String?,
    val key: String,
)
