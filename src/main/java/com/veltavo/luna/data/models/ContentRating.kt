/*
 * Turns the client model's content rating into an app model of a code and a system string, and
 * lets it pass through an Android Parcel. Mapping swaps null values for empty strings, and the
 * Parcel round trip writes and reads code first, then system.
 */
package com.veltavo.luna.data.models

import android.os.Parcel
import android.os.Parcelable
import com.veltavo.sonicclient.model.SContentRating
import java.io.Serializable

data class ContentRating(val code: String, val system: String) : Parcelable, Serializable {


    companion object {
        @JvmField
        val mapper: ContentRatingMapper = ContentRatingMapper()
        @JvmField
        val CREATOR: Parcelable.Creator<ContentRating> = ContentRatingCreator()
    }

    class ContentRatingMapper {

        fun map(sContentRating: SContentRating): ContentRating {
            // For example, code "A" with a null system maps to ContentRating("A", "").
            return ContentRating(sContentRating.code.orEmpty(), sContentRating.system.orEmpty())
        }

        fun mapList(sContentRatings: List<SContentRating>): List<ContentRating> {
            return sContentRatings.map { mapper.map(it) }
        }
    }


    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.code)
        out.writeString(this.system)
    }

    class ContentRatingCreator : Parcelable.Creator<ContentRating> {

        /**
         * The field order here must match writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ContentRating {
            return ContentRating(
                    code = parcel.readString()!!,
                    system = parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ContentRating?> = arrayOfNulls(size)
    }
}
