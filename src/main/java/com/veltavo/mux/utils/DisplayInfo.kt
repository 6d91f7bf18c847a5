package com.veltavo.mux.utils

/**
 * Class responsible for retrieval of Display Information.
 */
interface DisplayInfo {

    /**
     * Fetches View Height from the Player.
     *
     * @return Height
     */
    val height: Int

    /**
     * Fetches View Width from the Player
     *
     * @return Width
     */
    val width: Int

    /**
     * @return aspect ratio of current display
     */
    val aspectRatio: Double

    /**
     * Clear any resources created by the DisplayInfo.
     *
     * Must not be reused after this call.
     */
    fun release()

    /**
     * Real display pixels per pixel of the current display mode (the inverse of [aspectRatio]),
     * 1.0 when the app runs in the display's real mode.
     */
    val scaleFactor: Float
        get() = (1.0 / aspectRatio).toFloat()

}
