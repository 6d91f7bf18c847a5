package com.veltavo.luna.templateengine

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A fixed title shown by the toolbar for a page opened with [Navigation.Title].
 */
@Parcelize
data class PageTitle(val title: String) : Parcelable
