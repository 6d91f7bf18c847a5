package com.veltavo.luna.data.models

/**
 * What a collection holds: a channel's schedule, generic cards, or content of one kind.
 */
sealed class CollectionType {
    object Channel : CollectionType()
    object Generic : CollectionType()
    object Content : CollectionType()

    companion object {
        /** Channel items make a channel collection, videos, cards and untyped items a generic one. */
        fun of(contentType: ContentType): CollectionType = when (contentType) {
            ContentType.ChannelKind -> Channel
            ContentType.ItemKindIcon, ContentType.SeriesKind, ContentType.DefaultKind -> Generic
            else -> Content
        }
    }
}
