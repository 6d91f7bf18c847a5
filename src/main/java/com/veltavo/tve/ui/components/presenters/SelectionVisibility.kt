/*
 * Filters visibility updates by id before publishing them.
 */
package com.veltavo.tve.ui.components.presenters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Publishes visibility changes only when they concern the currently selected id.
 */
class SelectionVisibility {

    private var selectedId: String? = null

    private val visibility = MutableLiveData<Boolean>()
    fun getVisibility(): LiveData<Boolean> = visibility

    fun updateVisibility(id: String?, visible: Boolean) {
        // Before any id is selected, only a null id matches.
        if (id == selectedId) {
            // setValue must be called on the main thread.
            visibility.setValue(visible)
        }
    }

    fun setSelectedId(id: String) {
        this.selectedId = id
    }
}
