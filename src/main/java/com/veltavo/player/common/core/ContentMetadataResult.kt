package com.veltavo.player.common.core

/**
 * What the app's load-interrupt callback decides for a content load: go on loading, or cancel it.
 */
enum class ContentMetadataResult {
    CONTINUE_LOADING,
    CANCEL_LOADING
}
