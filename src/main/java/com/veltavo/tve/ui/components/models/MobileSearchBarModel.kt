/*
 * Holds a search bar's hint and swappable text-change and close callbacks.
 */
package com.veltavo.tve.ui.components.models

data class MobileSearchBarModel(
    val hint: String? = null,
    var onTextChange: ((CharSequence) -> Unit)? = null,
    var closeButton: ((Boolean) -> Unit)? = null
)
