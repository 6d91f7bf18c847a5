package com.veltavo.luna.presentation

/**
 * Whether the activity showing the player is in picture-in-picture.
 */
enum class PictureInPictureState { ENABLED, DISABLED }
