/*
 * Holds the title, code and dismissibility of one error overlay action.
 */
package com.veltavo.player.error.overlay.model

class ErrorOverlayAction(
    val title: String,
    val code: Int,
    val isDismissible: Boolean
)
