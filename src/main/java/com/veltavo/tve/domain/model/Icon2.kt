package com.veltavo.tve.domain.model

import java.io.Serializable

/**
 * Serializable so an icon can travel inside a Bundle or Intent extra.
 */
sealed class Icon : Serializable {
    class ResourceIcon(val resourceId: Int) : Icon()
    class UrlIcon(val url: String) : Icon()
}
