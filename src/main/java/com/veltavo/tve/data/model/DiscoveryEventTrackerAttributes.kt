/*
 * Wraps a client and a product attribute object from the events payloads library so they can be
 * passed inside a Parcel. Each object is stored through Java serialization rather than as
 * individual parcel fields.
 */
package com.veltavo.tve.data.model

import android.os.Parcel
import android.os.Parcelable
import com.veltavo.android.events.payloads.ClientAttributes
import com.veltavo.android.events.payloads.ProductAttributes

class DiscoveryEventTrackerAttributes(val clientAttributes: ClientAttributes, val productAttributes: ProductAttributes) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeSerializable needs both objects to be Serializable at runtime; they are written
        // client first, product second.
        parcel.writeSerializable(clientAttributes)
        parcel.writeSerializable(productAttributes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DiscoveryEventTrackerAttributes> {
            override fun createFromParcel(parcel: Parcel): DiscoveryEventTrackerAttributes {
                // The casts follow that write order, so a null or out-of-order entry makes a cast
                // throw instead of returning a partial object.
                return DiscoveryEventTrackerAttributes(
                    parcel.readSerializable() as ClientAttributes,
                    parcel.readSerializable() as ProductAttributes
                )
            }

            override fun newArray(size: Int): Array<DiscoveryEventTrackerAttributes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
