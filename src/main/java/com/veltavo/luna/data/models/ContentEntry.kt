package com.veltavo.luna.data.models

import android.os.Parcelable
import com.veltavo.sonicclient.model.SChannel
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * A live channel.
 */
@Parcelize
data class ContentEntry(
    val id: String,
    val name: String,
    val description: String = "",
    val alternateId: String = "",
    val images: List<Image2> = emptyList(),
    val route: Route = Route.EmptyRoute,
    val playbackAllowed: Boolean = true,
    val isSubscribed: Boolean = false,
    val subtitle: String? = null,
    /** The channel has a live stream. */
    val isLive: Boolean = false,
    /** The channel's logo is drawn in its own colours (not tinted). */
    val isLogoColorNeeded: Boolean = false,
    val contentDescriptors: List<ContentDescriptor> = emptyList()
) : Parcelable, Serializable {
    val title: String
        get() = name

    val universalId: String
        get() = alternateId

    /** The id analytics report the channel under, and its short code. */
    val analyticsId: String
        get() = id

    val code: String
        get() = alternateId

    val networkName: String
        get() = name

    /** The network the channel belongs to. */
    val network: String
        get() = name

    /** The channel page's path. */
    val routeUrl: String
        get() = (route as? Route.ValidRoute)?.url.orEmpty()

    val url: String
        get() = routeUrl

    val path: String
        get() = routeUrl

    val isPlayable: Boolean
        get() = playbackAllowed

    fun isUnlocked(): Boolean = playbackAllowed

    val available: Boolean
        get() = playbackAllowed

    val isAvailable: Boolean
        get() = playbackAllowed

    val isAccessible: Boolean
        get() = playbackAllowed

    companion object {
        /** Null for a channel without an id. */
        fun fromChannel(channel: SChannel): ContentEntry? = channel.id?.let { id ->
            ContentEntry(
                id = id,
                name = channel.name.orEmpty(),
                description = channel.description.orEmpty(),
                alternateId = channel.alternateId.orEmpty(),
                images = Image2.ImageMapper.mapList(channel.images),
                route = Route.factory.fromRoutes(channel.routes),
                playbackAllowed = channel.playbackAllowed ?: true
            )
        }
    }
}
