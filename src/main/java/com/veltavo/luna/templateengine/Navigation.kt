package com.veltavo.luna.templateengine

import android.os.Parcelable
import com.veltavo.luna.domain.models.NavBarItem
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * How a page is reached; the toolbars choose their look from it.
 */
sealed class Navigation : Parcelable {
    @Parcelize
    object Default : Navigation()

    /** Opened directly (a link or an alias), not from a menu. */
    @Parcelize
    object Direct : Navigation()

    @Parcelize
    object NavTitle : Navigation()

    @Parcelize
    object PlayerTitle : Navigation()

    @Parcelize
    object NetworkTitle : Navigation()

    @Parcelize
    data class Title(val pageTitle: PageTitle) : Navigation()

    /** Opened from the nav bar item [navItem]. */
    @Parcelize
    data class NavTarget(val navItem: @RawValue NavBarItem) : Navigation()
}
