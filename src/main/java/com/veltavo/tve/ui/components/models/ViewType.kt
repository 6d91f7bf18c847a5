/*
 * Closed set of two layout choices, list or grid.
 */
package com.veltavo.tve.ui.components.models

sealed class ViewType {

    object ListType : ViewType()
    object GridType : ViewType()
}
