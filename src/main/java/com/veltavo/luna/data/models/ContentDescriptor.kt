/*
 * Turns the client model's content descriptor into an app model of a code and a system string, and
 * lets it travel through an Android Parcel. The mapper replaces missing values with empty strings,
 * so both fields are non-null, and the writer and the creator handle the two strings in one fixed
 * order.
 */
package com.veltavo.luna.data.models

import android.os.Parcel
import android.os.Parcelable
import com.veltavo.sonicclient.model.SContentDescriptor
import java.io.Serializable

data class ContentDescriptor(val code: String, val system: String) : Parcelable, Serializable {


    companion object {
        @JvmField
        val mapper: ContentDescriptorMapper = ContentDescriptorMapper()
        @JvmField
        val CREATOR: Parcelable.Creator<ContentDescriptor> = ContentDescriptorCreator()
    }

    class ContentDescriptorMapper {

        fun map(sContentDescriptor: SContentDescriptor): ContentDescriptor {
            return ContentDescriptor(sContentDescriptor.code.orEmpty(), sContentDescriptor.system.orEmpty())
        }

        fun mapList(sContentDescriptor: List<SContentDescriptor>): List<ContentDescriptor> {
            // Each element goes through the shared companion mapper; an empty input list yields an
            // empty list.
            return sContentDescriptor.map { mapper.map(it) }
        }
    }


    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.code)
        out.writeString(this.system)
    }

    class ContentDescriptorCreator : Parcelable.Creator<ContentDescriptor> {

        /**
         * Reads must follow writeToParcel's order, code then system.
         */
        override fun createFromParcel(parcel: Parcel): ContentDescriptor {
            return ContentDescriptor(
                code = parcel.readString()!!,
                system = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ContentDescriptor?> = arrayOfNulls(size)
    }
}
