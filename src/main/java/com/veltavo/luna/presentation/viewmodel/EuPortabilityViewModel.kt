/*
 * Turns the outcome of the EU portability flow into a DialogResult, stores it in the repository
 * and then signals completion to observers.
 */
package com.veltavo.luna.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.luna.domain.models.DialogResult
import com.veltavo.luna.domain.repository.EuPortabilityRepository

class EuPortabilityViewModel(val euPortabilityRepository: EuPortabilityRepository) : ViewModel() {

    val completion = MutableLiveData<Unit>()

    /**
     * Only TokenSaved counts as confirmation; a dismissal and a client error are both reported as
     * WebError.
     */
    fun onStatusChanged(status: CompletionState) {
        when (status) {
            is CompletionState.TokenSaved -> submitState(DialogResult.UserConfirmed)
            is CompletionState.Dismissed -> submitState(DialogResult.WebError)
            is CompletionState.CompletionClientError -> submitState(DialogResult.WebError)
        }
    }

    /**
     * The state is stored before completion fires, so anything that reacts to completion can
     * already read it from the repository.
     */
    fun submitState(state: DialogResult) {
        euPortabilityRepository.setState(state)
        completion.value = Unit
    }
}
