/*
 * Models a navigation target that is either EmptyRoute, meaning no usable URL, or ValidRoute with
 * a URL and an optional Page. RouteFactory builds one from client route data, and each subclass
 * supplies its own Parcel writer and CREATOR, because the sealed parent declares none.
 */
package com.veltavo.luna.data.models

import android.os.Parcel
import android.os.Parcelable
import com.veltavo.sonicclient.model.SRoute
import java.io.Serializable

sealed class Route : Parcelable, Serializable {

    companion object {
        @JvmField
        val factory: RouteFactory = RouteFactory()
    }

    class RouteFactory {

        fun fromRoute(route: SRoute): Route {
            // A null or empty URL yields EmptyRoute, so routes built here never hold an empty url
            // and always have a null page; the ?: "" only satisfies the type.
            return if (route.url.isNullOrEmpty()) EmptyRoute else ValidRoute(
                    route.url ?: "")
        }

        fun fromRoutes(routes: List<SRoute>?): Route {
            // Only the first route is considered: a null or empty list gives EmptyRoute, and so
            // does a first route with an empty URL even if later ones have URLs.
            return routes?.firstOrNull()?.let { factory.fromRoute(it) } ?: EmptyRoute
        }
    }

    object EmptyRoute : Route() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Placeholder value; the creator reads and discards it.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EmptyRoute> = EmptyRouteCreator()

        class EmptyRouteCreator : Parcelable.Creator<EmptyRoute> {

            override fun createFromParcel(parcel: Parcel): EmptyRoute {
                parcel.readInt()
                return EmptyRoute
            }

            override fun newArray(size: Int): Array<EmptyRoute?> = arrayOfNulls(size)
        }
    }

    data class ValidRoute(val url: String, val page: Page? = null) : Route() {

        override fun describeContents() = 0

        override fun toString(): String = "Valid(url=$url, page=$page)"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(this.url)
            // Page is written as a Serializable after the url, so the creator reads it back with
            // readSerializable and a cast.
            out.writeSerializable(this.page)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ValidRoute> = ValidRouteCreator()
        }

        class ValidRouteCreator : Parcelable.Creator<ValidRoute> {

            override fun createFromParcel(parcel: Parcel): ValidRoute {
                return ValidRoute(
                        url = parcel.readString()!!,
                        page = parcel.readSerializable() as Page?)
            }

            override fun newArray(size: Int): Array<ValidRoute?> = arrayOfNulls(size)
        }
    }
}
