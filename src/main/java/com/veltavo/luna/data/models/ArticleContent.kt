package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * An article item: its title and rich-text body, one block a paragraph.
 */
data class ArticleContent(
    val id: String,
    val title: String? = null,
    val blocks: List<Block> = emptyList()
) : Serializable {
    data class Block(val text: String?) : Serializable
}
