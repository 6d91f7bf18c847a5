/*
 * Provides three singleton content kinds, each tagged with a string (one of them empty), that can
 * pass through an Android Parcel without losing singleton identity. Each object has its own
 * CREATOR. It writes a single int and, on reading, consumes that int and returns the same object.
 * The companion's applyBooleanValue works on ContentItem, not on these objects. It picks which
 * nested record of the item gets a boolean flag from the item's ContentType, and it leaves items
 * of any other type unchanged.
 */
package com.veltavo.luna.data.models

import android.os.Parcel
import android.os.Parcelable

sealed class ContentType2(val type: String) : Parcelable {
    object ShowsType : ContentType2("shows") {
        @JvmField
        val CREATOR: Parcelable.Creator<ShowsType> = object : Parcelable.Creator<ShowsType> {
            override fun createFromParcel(parcel: Parcel): ShowsType {
                // The marker int is read and thrown away so the parcel's read position stays in
                // step with what was written. The shared singleton is returned rather than a new
                // instance, so identity checks and when branches still match after a round trip.
                parcel.readInt()
                return ShowsType
            }

            override fun newArray(size: Int): Array<ShowsType?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The value 1 is never inspected; it only gives createFromParcel an int to consume.
            out.writeInt(1)
        }
    }
    object VideosType : ContentType2("videos") {
        @JvmField
        val CREATOR: Parcelable.Creator<VideosType> = object : Parcelable.Creator<VideosType> {
            override fun createFromParcel(parcel: Parcel): VideosType {
                parcel.readInt()
                return VideosType
            }

            override fun newArray(size: Int): Array<VideosType?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }
    object EmptyType: ContentType2("") {
        @JvmField
        val CREATOR: Parcelable.Creator<EmptyType> = object : Parcelable.Creator<EmptyType> {
            override fun createFromParcel(parcel: Parcel): EmptyType {
                parcel.readInt()
                return EmptyType
            }

            override fun newArray(size: Int): Array<EmptyType?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }
    companion object {
        /**
         * Each branch replaces the nested record with a copy that differs only in one flag. Anyone
         * still holding the old record does not see the change. If the nested record is null, the
         * safe call keeps it null and the value is dropped.
         */
        internal fun applyBooleanValue(item: ContentItem, value: Boolean)  {
            when (item.contentType) {
                is ContentType.MovieKind -> {
                    item.show = item.show?.copy(creatives = value)
                }
                is ContentType.ChannelKind ->  {
                    item.contentEntry = item.contentEntry?.copy(
                        isSubscribed = value)
                }
                is ContentType.ItemKindIcon -> {
                    item.video =  item.video?.copy(
                        broadcastStream = value
                    )
                }
                is ContentType.SeriesKind -> {
                    item.collectionItemInfo = item.collectionItemInfo?.copy(
                        isSubscribed = value
                    )
                }
                is ContentType.EpisodeKind -> {
                    item.taxonomy = item.taxonomy?.copy(
                        isFavorite = value
                    )
                }

                else -> {} // unsupported content types
            }
        }
    }
}
