/*
 * A parcelable bundle of color resources and flags that sets how Custom Tabs or the WebView
 * present external pages. writeToParcel and createFromParcel must keep the same field order and
 * encoding.
 */
package com.ralranex.adtech.ad.ui.urlopener

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes

/**
 * Presentation configuration for on device ad experiences that will open an external URL (either in Custom Tabs
 * or a WebView)
 */
data class UrlOpenerConfig(
    @ColorRes val externalPageToolbarColor: Int? = null,
    @ColorRes val externalPageNavigationBarColor: Int? = null,
    val externalPageShowTitle: Boolean = true,
    val externalPageShowShareMenu: Boolean = true,
): Parcelable {

    companion object CREATOR : Parcelable.Creator<UrlOpenerConfig> {
        override fun createFromParcel(parcel: Parcel): UrlOpenerConfig {
            // Each color is read as a flag and then, only if the flag is nonzero, a value. For
            // example, the sequence 0, 1, X, 1, 1 gives a null toolbar, navigation color X, and
            // both flags true.
            return UrlOpenerConfig(
                externalPageToolbarColor = if (parcel.readInt() != 0) parcel.readInt() else null,
                externalPageNavigationBarColor = if (parcel.readInt() != 0) parcel.readInt() else null,
                externalPageShowTitle = parcel.readInt() != 0,
                externalPageShowShareMenu = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UrlOpenerConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int { return 0 }

    /**
     * Each nullable color is written as 0, or as 1 followed by the value. Booleans are written as
     * 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        externalPageToolbarColor.let {
            if (it == null) dest.writeInt(0) else dest.apply {
                this.writeInt(1)
                this.writeInt(it)
            }
        }
        externalPageNavigationBarColor.let {
            if (it == null) dest.writeInt(0) else dest.apply {
                this.writeInt(1)
                this.writeInt(it)
            }
        }
        dest.writeInt(if(externalPageShowTitle) 1 else 0)
        dest.writeInt(if(externalPageShowShareMenu) 1 else 0)
    }
}
