package com.veltavo.tve.player.helper

import android.app.RemoteAction
import androidx.lifecycle.LiveData as i0
import androidx.lifecycle.ViewModelStoreOwner as t1

/**
 * Lifecycle owner types are passed straight through as declared.
 */
interface PictureInPictureActions {
    /**
     * Observes whether remote actions are enabled or not.
     */
    fun observeActionsEnabled(viewLifecycleOwner: t1): i0<Boolean>

    /**
     * Updates remote actions used in Pip mode.
     */
    fun updateRemoteActions(viewLifecycleOwner: t1, actions: List<RemoteAction>)
}
