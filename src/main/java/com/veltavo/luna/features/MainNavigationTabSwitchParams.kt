/*
 * Pairs a navigation tab index with a recreateRoot flag.
 */
package com.veltavo.luna.features

data class MainNavigationTabSwitchParams(
    val index: Int,
    val recreateRoot: Boolean
)
