package com.veltavo.luna.presentation

/**
 * A screen that can go into picture-in-picture.
 */
interface PipHost {
    var pipEnabled: Boolean
}
