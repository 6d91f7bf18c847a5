/*
 * Callback for a tapped list item, given the item and its position; `in` lets a supertype's
 * listener serve.
 */
package com.veltavo.tve.ui.components.views

interface ItemClickListener<in S> {
    fun onItemClick(item: S, position: Int)
}
