package com.veltavo.luna.domain.models

/**
 * Object with the necessary data to describe a navbar item
 * @param title: Title to show in the tile
 * @param name: Name of the item
 * @param showToolbar: Default value for if the toolbar should be opened on this item
 */
open class NavBarItem(
    open val alias: String,
    open val title: String,
    open val name: String,
    open val showToolbar: Boolean
)
