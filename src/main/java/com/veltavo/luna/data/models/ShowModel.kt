package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SShow
import java.io.Serializable

/**
 * A show, with the video a card plays for it ([activeVideo]) once it is known.
 */
data class ShowModel(
    val id: String,
    val name: String,
    val description: String = "",
    val alternateId: String = "",
    val images: List<Image2> = emptyList(),
    val pageUrl: String = "",
    val creatives: Boolean = false,
    var activeVideo: Video2? = null
) : Serializable {
    companion object {
        fun toShowModel(sShow: SShow): ShowModel = ShowModel(
            id = sShow.id.orEmpty(),
            name = sShow.name.orEmpty(),
            description = sShow.description.orEmpty(),
            alternateId = sShow.alternateId.orEmpty(),
            images = Image2.ImageMapper.mapList(sShow.images),
            pageUrl = sShow.routes?.firstOrNull()?.url.orEmpty()
        )
    }
}
