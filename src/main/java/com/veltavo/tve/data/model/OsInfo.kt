package com.veltavo.tve.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The operating system reported in the web sign-in payload. */
@Parcelize
data class OsInfo(
    val name: String,
    val version: String
) : Parcelable
