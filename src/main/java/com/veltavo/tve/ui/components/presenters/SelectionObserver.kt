/*
 * Derives a per-item selected flag by comparing the source's current index with this item's own
 * index, which starts at -1. Both index updates and source changes re-run the comparison, e.g.
 * source 3 and index 3 posts true.
 */
package com.veltavo.tve.ui.components.presenters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SelectionObserver(
    private val selectedIndexSource: LiveData<Int>?
) : Observer<Int> {

    private var selectedIndex: Int = -1
    private var selectedStateMutable = MutableLiveData<Boolean>()
    private val selectedState: LiveData<Boolean> = selectedStateMutable

    fun getSelectedIndex() = selectedIndex
    fun getSelectedState() = selectedState

    override fun onChanged(t: Int) {
        onIndexChanged(t)
    }

    fun onIndexChanged(i: Int) {
        // Ignores the given value and re-reads the source instead.
        refresh()
    }

    // Marks this item as selected when the source's current index equals its own index.
    fun refresh(): Unit? =
        selectedIndexSource?.getValue()?.let { selectedArrayIndex ->
            selectedStateMutable.postValue(selectedArrayIndex == getSelectedIndex())
        }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        refresh()
    }
}
