/*
 * Holds a genre's id and name. It converts from the sonic-client SGenre and writes both fields to
 * a Parcel as nullable strings.
 */
package com.veltavo.luna.data.models

import android.os.Parcel
import android.os.Parcelable
import com.veltavo.sonicclient.model.SGenre
import java.io.Serializable

data class Genre(
    override var id: String?,
    override var name: String?) : ContentNode, Parcelable, Serializable {
    companion object {
        // Function to convert SGenre to Genre
        fun fromSonicGenre(sonicGenre: SGenre): Genre {
            return Genre(
                id = sonicGenre.id,
                name = sonicGenre.name
            )
        }

        // Function to convert a list of SGenre to a list of Genre
        fun fromSonicGenres(sonicGenres: List<SGenre>?): List<Genre> {
            // A null input list becomes an empty list, so callers never receive null.
            return (sonicGenres ?: emptyList()).map { fromSonicGenre(it) }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Genre> {
            override fun createFromParcel(parcel: Parcel): Genre {
                // Reads id and then name, the same order writeToParcel writes them. Changing the
                // order on only one side would swap the two fields.
                return Genre(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Genre?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
    }
}
