/*
 * Maps a rich-text body both as structured blocks and as ready HTML; either may be null when it is
 * absent.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `bodyRichText` resource.
 */
@Type("bodyRichText")
class SBodyRichText {
    @Id
    var id: String? = null

    var richTextContent: RichTextContent? = null

    var richTextHtml: String? = null

    class RichTextContent {
        var blocks: Array<Block>? = null
    }

    /**
     * One block of plain text.
     */
    class Block {
        var text: String? = null
    }
}
