package com.veltavo.luna.domain.models

/**
 * Object with the necessary data to describe a navbar item
 * @param image: Image to show in the tile
 * @param title: Title to show in the tile
 * @param name: Name of the item
 * @param destination: Destination class of the item
 */
data class LocalNavBarItem(
    override var alias: String,
    override val title: String,
    override val name: String,
    val image: Int,
    val destination: Class<*>,
    override val showToolbar: Boolean
) : NavBarItem(alias, title, name, showToolbar)
