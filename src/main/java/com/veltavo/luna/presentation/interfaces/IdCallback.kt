/*
 * Single-method callback that receives a selected id as a string.
 */
package com.veltavo.luna.presentation.interfaces

fun interface IdCallback {
    fun onIdSelected(id: String)
}
