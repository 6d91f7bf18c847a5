/*
 * Maps content-API images into a form that can go through both Java serialization and Android
 * parcels. The mapper turns a missing id, kind or src into an empty string, and the hand-written
 * parcel code writes and reads the six fields in the same order.
 */
package com.veltavo.luna.data.models

import android.os.Parcel
import android.os.Parcelable
import com.veltavo.sonicclient.model.SImage
import java.io.Serializable

/**
 * An image of a content item; [kind] says where it is meant to be used (default, logo, poster...).
 */
data class Image2(
    val id: String,
    val kind: String,
    val url: String,
    val width: Int? = null,
    val height: Int? = null,
    val title: String? = null
) : Parcelable, Serializable {

    val src: String
        get() = url

    object ImageMapper {
        fun map(sImage: SImage): Image2 = Image2(
            id = sImage.id.orEmpty(),
            kind = sImage.kind.orEmpty(),
            url = sImage.src.orEmpty(),
            width = sImage.width,
            height = sImage.height,
            title = sImage.title
        )

        fun mapList(sImages: List<SImage>?): List<Image2> = sImages.orEmpty().map(::map)
    }

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel. writeValue keeps a null
     * width or height apart from a number.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(kind)
        out.writeString(url)
        out.writeValue(width)
        out.writeValue(height)
        out.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image2> = object : Parcelable.Creator<Image2> {
            // A null string read back becomes empty, matching the mapper's defaults, while width
            // and height come back null when they were written as null.
            override fun createFromParcel(parcel: Parcel): Image2 = Image2(
                id = parcel.readString().orEmpty(),
                kind = parcel.readString().orEmpty(),
                url = parcel.readString().orEmpty(),
                width = parcel.readValue(Int::class.java.classLoader) as Int?,
                height = parcel.readValue(Int::class.java.classLoader) as Int?,
                title = parcel.readString()
            )

            override fun newArray(size: Int): Array<Image2?> = arrayOfNulls(size)
        }
    }
}
