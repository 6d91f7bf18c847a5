/*
 * Holds a tag's nullable id and name, maps them from the client tag model and carries them through
 * an Android Parcel. Null values pass through unchanged, because the mapper copies them as they
 * are and the Parcel string calls write and read null.
 */
package com.veltavo.luna.data.models

import android.os.Parcel
import android.os.Parcelable
import com.veltavo.sonicclient.model.STag
import java.io.Serializable

data class Tag(var id: String?, var name: String?): Parcelable, Serializable {

    companion object {

        @JvmField
        val mapper = TagMapper()

        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = TagCreator()
    }

    class TagMapper{
        fun map(sTag: STag): Tag{return Tag(id = sTag.id, name = sTag.name)}

        /**
         * A null list is treated as empty, so the result is never null.
         */
        fun mapList(sTags: List<STag>?): List<Tag>{return (sTags ?: emptyList()).map { mapper.map(it) }}
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeString(this.name)
    }

    class TagCreator : Parcelable.Creator<Tag> {

        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(id = parcel.readString(), name = parcel.readString())
        }

        override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
    }
}
