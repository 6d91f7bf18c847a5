/*
 * An exception with a fixed message stating that a layout does not extend BaseListWidget.
 */
package com.veltavo.tve.ui.components.views.contentgrid

class UnsupportedCardTypeException : Exception("The provided layout does not extend BaseListWidget")
