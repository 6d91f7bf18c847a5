package com.veltavo.tve.player.helper

import android.app.RemoteAction
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Lifecycle owner types are passed straight through as declared.
 */
interface PictureInPictureActions {
    /**
     * Observes whether remote actions are enabled or not.
     */
    fun observeActionsEnabled(viewLifecycleOwner: ViewModelStoreOwner): LiveData<Boolean>

    /**
     * Updates remote actions used in Pip mode.
     */
    fun updateRemoteActions(viewLifecycleOwner: ViewModelStoreOwner, actions: List<RemoteAction>)
}
