/*
 * Groups the four orientations into landscape and portrait, each normal or reverse, so code can
 * branch by side or by exact orientation.
 */
package com.veltavo.luna.utils

/**
 * The device orientations the player follows.
 */
object OrientationManager {
    sealed class Orientation {
        sealed class Landscape : Orientation() {
            object Normal : Landscape()
            object Reverse : Landscape()
        }

        sealed class Portrait : Orientation() {
            object Normal : Portrait()
            object Reverse : Portrait()
        }
    }
}
