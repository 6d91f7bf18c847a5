package com.veltavo.tve.ui.components.models

/** The texts a page error shows: title, message and the button's label. */
data class ErrorDisplayModel(
    val title: String,
    val message: String,
    val ctaText: String
)
