/*
 * Copies an SImage into an image card: its one source URL fills src and both the tablet and mobile
 * URLs, its title fills both alt and title, and description stays null.
 */
package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SImage
import java.io.Serializable

/**
 * A standalone image item (an image card) with its URLs for each form factor.
 */
data class Image(
    val kind: String?,
    val id: String?,
    val alt: String?,
    val width: Int?,
    val height: Int?,
    val src: String?,
    val title: String?,
    val description: String?,
    val tabletUrl: String?,
    val mobileUrl: String?
) : Serializable {
    val url: String?
        get() = src

    val text: String?
        get() = title

    val caption: String?
        get() = description

    companion object {
        /**
         * Nulls from the source pass through unchanged, since no field here gets a default.
         */
        fun from(sImage: SImage): Image = Image(
            kind = sImage.kind,
            id = sImage.id,
            alt = sImage.title,
            width = sImage.width,
            height = sImage.height,
            src = sImage.src,
            title = sImage.title,
            description = null,
            tabletUrl = sImage.src,
            mobileUrl = sImage.src
        )
    }
}
