package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * The kind of a collection item, from the type of the entity it carries.
 */
sealed class ContentType(val type: String) : Serializable {
    /** A video. */
    object ItemKindIcon : ContentType("video") {
        /** The kinds of the other hero tiles, as the tile code names them: a channel, an action (link) card. */
        val CHANNEL: ContentType get() = ChannelKind
        val ACTION: ContentType get() = SeriesKind
    }
    /** A show. */
    object MovieKind : ContentType("show")
    /** A nested collection. */
    object SeriesKind : ContentType("collection")
    object ChannelKind : ContentType("channel")
    /** A taxonomy node (genre, category). */
    object EpisodeKind : ContentType("taxonomyNode")
    object ArticleKind : ContentType("article")
    object ImageKind : ContentType("image")
    object Link : ContentType("link")
    object TabsContainerKind : ContentType("tabs")
    object DefaultKind : ContentType("")

    fun type(): String = type

    /** The key of the content filter that selects items of this kind. */
    fun toFilterParameter(): String = type

    /** Keeps each kind a single instance when it is read back from a stream. */
    protected fun readResolve(): Any = from(type)

    companion object {
        private val all by lazy {
            listOf(ItemKindIcon, MovieKind, SeriesKind, ChannelKind, EpisodeKind, ArticleKind, ImageKind, Link, TabsContainerKind)
        }

        /** The kinds under the other names callers use. */
        val VideoKind: ContentType get() = ItemKindIcon
        val Video: ContentType get() = ItemKindIcon
        val MOVIE_KIND: ContentType get() = MovieKind
        val Show: ContentType get() = MovieKind
        val Channel: ContentType get() = ChannelKind
        val generic: ContentType get() = DefaultKind

        fun from(type: String?): ContentType = all.firstOrNull { it.type == type } ?: DefaultKind
    }
}
