/*
 * Bridges PiP remote actions to PictureInPictureActionsViewModel. Both methods get the view model
 * through ViewModelProvider for the given owner, which returns the same instance for the same
 * owner. The actions set by updateRemoteActions and the LiveData returned by observeActionsEnabled
 * therefore share that owner's state.
 */
package com.veltavo.tve.provider

import android.app.RemoteAction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.MutableLiveData
import com.veltavo.luna.mobile.presentation.viewmodel.PictureInPictureActionsViewModel
import com.veltavo.tve.player.helper.PictureInPictureActions

/**
 * Implementation of [PictureInPictureActions]
 * for handling remote actions from the app.
 */
class PipRemoteActionsHandlerImpl : PictureInPictureActions {
    override fun updateRemoteActions(storeOwner: ViewModelStoreOwner, actions: List<RemoteAction>) {
        ViewModelProvider(storeOwner).get(PictureInPictureActionsViewModel::class.java).setRemoteActions(actions)
    }
    override fun observeActionsEnabled(storeOwner: ViewModelStoreOwner): MutableLiveData<Boolean> {
        return ViewModelProvider(storeOwner).get(PictureInPictureActionsViewModel::class.java).getInPipMode
    }
}
