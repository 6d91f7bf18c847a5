package com.veltavo.tve.domain.model

import androidx.annotation.DrawableRes

/** A logo either bundled with the app or loaded from a URL. */
sealed class Icon2 {
    data class ResourceIcon(@DrawableRes val resourceId: Int) : Icon2()
    data class UrlIcon(val url: String) : Icon2()
}
