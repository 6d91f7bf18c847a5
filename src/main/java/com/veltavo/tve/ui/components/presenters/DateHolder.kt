package com.veltavo.tve.ui.components.presenters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date

/** The day a dated (schedule) grid shows; null before one is picked. */
class DateHolder {
    private val date = MutableLiveData<Date?>()

    val dateLiveData: LiveData<Date?>
        get() = date

    fun postDate(value: Date?) = date.postValue(value)
}
