/*
 * Keeps one nullable Parcelable, initially null, in LiveData exposed read-only; setState uses
 * setValue, so call it on the main thread.
 */
package com.veltavo.tve.ui.components.views.tabbed.content

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ParcelableStateHolder {
    private val liveData = MutableLiveData<Parcelable?>(null)

    fun getLiveData(): LiveData<Parcelable?> = liveData

    fun setState(parcelable: Parcelable?) = liveData.setValue(parcelable)
}
