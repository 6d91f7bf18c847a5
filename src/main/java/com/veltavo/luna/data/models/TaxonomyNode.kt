/*
 * Represents a taxonomy entry as a ContentNode with images, a page URL and optional favorite,
 * alternate id and kind, built from the client taxonomy model and carried through an Android
 * Parcel. The mapper fills in defaults for missing values, and writeToParcel and the creator must
 * stay field for field in step: strings in declaration order, the images as a count followed by
 * each image's own parcel data, and isFavorite as a presence flag plus a value.
 */
package com.veltavo.luna.data.models

import android.os.Parcel
import android.os.Parcelable
import com.veltavo.sonicclient.model.STaxonomy
import java.io.Serializable

data class TaxonomyNode (
        override val id: String,
        override val name: String,
        override val images: List<Image2>,
        override val pageUrl: String,
        val description: String = "",
        val isFavorite: Boolean? = null,
        val alternateId: String? = null,
        val kind: String? = null
) : ContentNode, Parcelable, Serializable {

    companion object {
        @JvmField
        val mapper = TaxonomyNodeMapper()

        @JvmField
        val CREATOR: Parcelable.Creator<TaxonomyNode> = TaxonomyNodeCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    class TaxonomyNodeMapper {
        fun map(sTaxonomy: STaxonomy): TaxonomyNode {
                    return TaxonomyNode(
                            id = sTaxonomy?.id.orEmpty(),
                            name = sTaxonomy?.name.orEmpty(),
                            images = Image2.ImageMapper.mapList(sTaxonomy.images),
                            pageUrl = sTaxonomy?.routes?.firstOrNull()?.url.orEmpty(),
                            description = sTaxonomy?.description.orEmpty(),
                            isFavorite = sTaxonomy?.isFavorite,
                            alternateId = sTaxonomy?.alternateId.orEmpty(),
                            kind = sTaxonomy?.kind.orEmpty()
                    )
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        // The count lets the creator know how many Image2 records to read back before pageUrl.
        out.writeInt(images.size)
        images.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeString(pageUrl)
        out.writeString(description)
        // Tri-state encoding: null writes 0; true writes 1, 1; false writes 1, 0.
        if (isFavorite == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isFavorite) 1 else 0)
        }

        out.writeString(alternateId)
        out.writeString(kind)
    }

    class TaxonomyNodeCreator : Parcelable.Creator<TaxonomyNode> {
        override fun createFromParcel(parcel: Parcel): TaxonomyNode {
            val id = parcel.readString()
            val name = parcel.readString()
            val imagesCount = parcel.readInt()
            val images = ArrayList<Image2>(imagesCount)

            for (i in 0 until imagesCount) {
                images.add(Image2.CREATOR.createFromParcel(parcel))
            }

            val pageUrl = parcel.readString()
            val description = parcel.readString()

            // A leading 0 means null; otherwise the next int decides, with any non-zero value read
            // as true.
            val isFavorite: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }

            val alternateId = parcel.readString()
            val kind = parcel.readString()

            // Arguments are positional, so their order must match the constructor's parameters.
            return TaxonomyNode(
                    id,
                    name,
                    images,
                    pageUrl,
                    description,
                    isFavorite,
                    alternateId,
                    kind
            )
        }

        override fun newArray(size: Int): Array<TaxonomyNode?> {
            return arrayOfNulls(size)
        }
    }
}
