package com.veltavo.tve.extensions

/** What a card does when clicked; it picks the card's accessibility text. */
enum class CardActionType {
    STANDARD,
    SHOW_DETAILS,
    MORE_EPISODE,
    FAVORITE
}
