/*
 * Lists media representation kinds; OTHER covers every format not named here.
 */
package com.veltavo.player.common.models

public enum class MediaRepresentationType {
    DASH, HLS, DASH_DOWNLOAD, OTHER
}
