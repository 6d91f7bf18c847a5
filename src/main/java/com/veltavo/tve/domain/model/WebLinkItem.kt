package com.veltavo.tve.domain.model

/** An external link of a menu, opened in the in-app web view. */
data class WebLinkItem(
    val url: String?,
    val title: String?,
    val alias: String?
)
