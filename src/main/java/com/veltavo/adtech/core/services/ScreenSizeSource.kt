/*
 * Supplies the screen size as PlayerDimensions; the type permits null.
 */
package com.veltavo.adtech.core.services

interface ScreenSizeSource {

    fun getSize(): com.veltavo.adtech.common.PlayerDimensions?
}
