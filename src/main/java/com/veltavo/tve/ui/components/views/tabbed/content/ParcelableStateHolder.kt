package com.veltavo.tve.ui.components.views.tabbed.content

import android.os.Parcelable
import androidx.lifecycle.LiveData as i0
import androidx.lifecycle.MutableLiveData as o0

/**
 * Holds a Parcelable state, starting as null, and exposes it only as read-only LiveData.
 */
class ParcelableStateHolder {
    private val liveData = o0<Parcelable?>(null)

    fun getLiveData(): i0<Parcelable?> = liveData

    fun setState(parcelable: Parcelable?) = liveData.setValue(parcelable)
}
