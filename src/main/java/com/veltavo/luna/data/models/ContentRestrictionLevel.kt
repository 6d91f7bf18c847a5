package com.veltavo.luna.data.models

/**
 * A content restriction level.
 *
 * @property name The level's name.
 * @property description An optional description of the level.
 */
data class ContentRestrictionLevel(
    val name: String = "",
    val description: String? = null)
