/*
 * Closed set of list states; only Loaded carries counts of empty and non-empty items.
 */
package com.veltavo.luna.presentation.models

sealed class ListState {
    object Idle : ListState()
    object Loading : ListState()
    data class Loaded(val totalEmptyItems: Int, val totalNonEmptyItems: Int) : ListState()
    object Error : ListState()
}
