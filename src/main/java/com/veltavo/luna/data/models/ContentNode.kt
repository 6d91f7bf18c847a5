package com.veltavo.luna.data.models

/**
 * A browsable node (a genre, a taxonomy entry): what a card needs to show it and open its page.
 */
interface ContentNode {
    val id: String?
    val name: String?
    val images: List<Image2>
        get() = emptyList()
    val pageUrl: String
        get() = ""
}
