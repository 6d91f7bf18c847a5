/*
 * Holds picture-in-picture state shared by its observers: the remote actions, starting empty, and
 * whether PiP mode is active, starting false. Both are exposed as mutable holders, so callers can
 * write them directly as well as through the setters.
 */
package com.veltavo.luna.mobile.presentation.viewmodel

import android.app.RemoteAction
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class PictureInPictureActionsViewModel : ViewModel() {
  private val remoteActions = MutableStateFlow(emptyList<RemoteAction>())

  private val inPipMode = MutableLiveData(false)

  val getRemoteActions: MutableStateFlow<List<RemoteAction>>
      get() = remoteActions

  val getInPipMode: MutableLiveData<Boolean>
      get() = inPipMode

  fun setInPictureInPictureMode(isInPictureInPictureMode: Boolean) {
    // Setting LiveData.value is only allowed on the main thread, so this setter must be called
    // from it.
    inPipMode.value = isInPictureInPictureMode
  }

  fun setRemoteActions(actions: List<RemoteAction>) {
      remoteActions.value = actions
  }
}
