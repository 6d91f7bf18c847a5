/*
 * Read-only title stream that the cast view binds to.
 */
package com.veltavo.player.ui.overlay.cast

import androidx.lifecycle.LiveData

interface CastViewModelSource {
    val title: LiveData<String>
}
