/*
 * Holds an optional crop point with nullable x and y, built from the client image model's crop
 * center, and carries it through an Android Parcel. Each coordinate is stored there as a presence
 * flag plus, only when present, its value, and the creator decodes them in the same x-then-y
 * order.
 */
package com.veltavo.luna.data.models

import android.os.Parcel
import android.os.Parcelable
import com.veltavo.sonicclient.model.SImage
import java.io.Serializable

data class CropCenter(var x: Int?, var y: Int?): Parcelable, Serializable {

    companion object {
        @JvmField
        val mapper: CropCenterMapper = CropCenterMapper()
        @JvmField
        val CREATOR: Parcelable.Creator<CropCenter> = CropCenterCreator()
    }

    class CropCenterMapper {

        fun map(sCropCenter: SImage.SCropCenter?): CropCenter? {
            // A null source yields null, not a CropCenter with two null coordinates.
            return sCropCenter?.let { CropCenter(x = it.x, y = it.y) }
        }
    }

    override fun describeContents() = 0

    // Each nullable value is written as a presence flag followed by the value.
    override fun writeToParcel(out: Parcel, flags: Int) {
        x.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }

        y.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
    }

    class CropCenterCreator : Parcelable.Creator<CropCenter> {

        override fun createFromParcel(parcel: Parcel): CropCenter {
            // Example: x = 5, y = null was written as 1, 5, 0; x reads flag 1 then the value 5,
            // and y reads flag 0 and reads nothing more.
            return CropCenter(
                x = if (parcel.readInt() == 0) null else parcel.readInt(),
                y = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CropCenter?> = arrayOfNulls(size)
    }
}
