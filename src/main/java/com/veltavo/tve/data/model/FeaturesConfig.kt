/*
 * Carries a feature configuration of 35 optional properties and moves it between Android
 * components as a Parcel. writeToParcel flattens the properties in declaration order, and
 * CREATOR.createFromParcel reads the same sequence back and passes it to the constructor by
 * position. Each nullable Parcelable section is preceded by an int flag (0 for absent, 1 for
 * present) and then the section's own parcel data; the string list and the boolean use their own
 * encodings. The two methods share no state, but they must keep the same order, because a Parcel
 * stores no field names.
 */
package com.veltavo.tve.data.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

/**
 * Every property defaults to null except enableAuthMigration, which defaults to false, so
 * FeaturesConfig() describes a configuration with no section set. Adding, removing or reordering a
 * property means changing both createFromParcel and writeToParcel at the same position, because
 * the constructor call there passes its arguments by position.
 */
data class FeaturesConfig(
    val a9: A9? = null,
    val muxAnalytics: MuxAnalytics? = null,
    val freewheel: Freewheel? = null,
    val search: Search? = null,
    val suspendServerBeaconing: SuspendServerBeaconing? = null,
    val welcomePage: WelcomePage? = null,
    val entitlementPages: List<String>? = null,
    val nielsen: Nielsen? = null,
    val openMeasurement: OpenMeasurement? = null,
    val errorReporting: ErrorReporting? = null,
    val pageItemsPagination: PageItemsPaginationFeature? = null,
    val logging: LoggingConfig? = null,
    val asyncCollections: AsyncCollections? = null,
    val branchio: Branchio? = null,
    val enableAuthMigration: Boolean = false,
    val comScore: ComScore? = null,
    val kantar: Kantar? = null,
    val urls: Urls? = null,
    val googlePal: GooglePal? = null,
    val branelio: Branelio? = null,
    val oneTrust: OneTrustFeature? = null,
    val heroCarousel: HeroCarousel? = null,
    val liveTVTile: FireTVLiveChannelConfig? = null,
        val qrCodeActivationURL: QRCodeActivationUrl? = null,
        val pictureInPictureMode: PictureInPictureMode? = null,
        val playerFeatureConfig: PlayerSDKFeatureConfig? = null,
    val mylistRailConfig: MyListRailConfig? = null,
    val brazeSonicConfig: BrazeSonicConfig? = null,
    val watchNextTile: AndroidTVWatchNextConfig? = null,
    val toolTip: ToolTipFeature? = null,
    val badges: Badges? = null,
    val continueWatchingRemoval: ContinueWatchingRemoval? = null,
    val playbackErrorRetry: PlaybackErrorRetry? = null,
    val prismJS: PrismJS? = null,
    val tokenRefresh: TokenRefresh? = null,
    ) : Parcelable {

    // Named CREATOR so the companion becomes the static CREATOR field that Android's Parcelable
    // machinery looks up when unmarshalling this type.
    companion object CREATOR : Parcelable.Creator<FeaturesConfig> {
        /**
         * Reads the 35 values in exactly the order writeToParcel wrote them. Each nested
         * createFromParcel must read exactly what its writeToParcel produced; if one reads too
         * much or too little, every later flag is taken from the wrong offset and the remaining
         * sections come back wrong. For example, a config holding only a9, with
         * enableAuthMigration true, reads flag 1 and a9's data, then five 0 flags, the list's null
         * marker, seven 0 flags, the boolean 1, and finally twenty 0 flags.
         */
        override fun createFromParcel(parcel: Parcel): FeaturesConfig {
            // If any nested createFromParcel throws, the exception leaves this call and no
            // FeaturesConfig is built.
            return FeaturesConfig(
                if (parcel.readInt() == 0) {
                    // Only 0 counts as absent here. Any other int, not just the 1 that
                    // writeToParcel writes, makes the code read a9's data next.
                    null
                } else A9.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else MuxAnalytics.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else Freewheel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else Search.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else SuspendServerBeaconing.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    // WelcomePage, like the other sections read through parcelableCreator, gets
                    // its Creator from kotlinx.parcelize at run time instead of through a CREATOR
                    // reference written in code. The flag handling around it is the same. The
                    // value read right after this section, the entitlement list, has no flag of
                    // its own.
                    null
                } else parcelableCreator<WelcomePage>().createFromParcel(parcel),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) {
                    null
                } else Nielsen.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else OpenMeasurement.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else ErrorReporting.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else PageItemsPaginationFeature.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else LoggingConfig.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else AsyncCollections.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else parcelableCreator<Branchio>().createFromParcel(parcel),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) {
                    null
                } else ComScore.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else Kantar.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else parcelableCreator<Urls>().createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else GooglePal.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else parcelableCreator<Branelio>().createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else OneTrustFeature.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else HeroCarousel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else FireTVLiveChannelConfig.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else parcelableCreator<QRCodeActivationUrl>().createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else PictureInPictureMode.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else parcelableCreator<PlayerSDKFeatureConfig>().createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else MyListRailConfig.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else parcelableCreator<BrazeSonicConfig>().createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else AndroidTVWatchNextConfig.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else parcelableCreator<ToolTipFeature>().createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else Badges.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else ContinueWatchingRemoval.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else PlaybackErrorRetry.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else parcelableCreator<PrismJS>().createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else TokenRefresh.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Returns size slots, all null, for the caller to fill; a size of 0 gives an empty array.
         */
        override fun newArray(size: Int): Array<FeaturesConfig?> {
            return arrayOfNulls(size)
        }
    }

    // 0 reports that this object declares no special contents, such as file descriptors, in its
    // own flattened form.
    override fun describeContents(): Int {
        return 0
    }

    // Writes every property in declaration order with no names or count, so only a reader that
    // follows createFromParcel's exact sequence can decode the result. flags is passed unchanged
    // to each nested section.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // An absent section costs only the 0 flag. A present one writes 1 and then calls the
        // section's own writeToParcel, which appends its fields directly after the flag.
        if (a9 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            a9.writeToParcel(dest, flags)
        }
        if (muxAnalytics == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            muxAnalytics.writeToParcel(dest, flags)
        }
        if (freewheel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            freewheel.writeToParcel(dest, flags)
        }
        if (search == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            search.writeToParcel(dest, flags)
        }
        if (suspendServerBeaconing == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            suspendServerBeaconing.writeToParcel(dest, flags)
        }
        if (welcomePage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            welcomePage.writeToParcel(dest, flags)
        }
        // entitlementPages gets no 0/1 flag, because Parcel.writeStringList records null and the
        // list length itself, and createStringArrayList reads it back as null or as a new
        // ArrayList. An empty list comes back empty, not null.
        dest.writeStringList(entitlementPages)
        if (nielsen == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            nielsen.writeToParcel(dest, flags)
        }
        if (openMeasurement == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            openMeasurement.writeToParcel(dest, flags)
        }
        if (errorReporting == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            errorReporting.writeToParcel(dest, flags)
        }
        if (pageItemsPagination == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            pageItemsPagination.writeToParcel(dest, flags)
        }
        if (logging == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            logging.writeToParcel(dest, flags)
        }
        if (asyncCollections == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            asyncCollections.writeToParcel(dest, flags)
        }
        if (branchio == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            branchio.writeToParcel(dest, flags)
        }
        // The boolean takes a full int, 1 for true and 0 for false, and createFromParcel turns any
        // nonzero value back into true.
        dest.writeInt(if (enableAuthMigration) 1 else 0)
        if (comScore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            comScore.writeToParcel(dest, flags)
        }
        if (kantar == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            kantar.writeToParcel(dest, flags)
        }
        if (urls == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            urls.writeToParcel(dest, flags)
        }
        if (googlePal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            googlePal.writeToParcel(dest, flags)
        }
        if (branelio == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            branelio.writeToParcel(dest, flags)
        }

        // The blank lines between sections only affect layout. The strict sequence still continues
        // from branelio to oneTrust on both sides.
        if (oneTrust == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            oneTrust.writeToParcel(dest, flags)
        }

        if (heroCarousel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            heroCarousel.writeToParcel(dest, flags)
        }

        if (liveTVTile == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            liveTVTile.writeToParcel(dest, flags)
        }

        if (qrCodeActivationURL == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            qrCodeActivationURL.writeToParcel(dest, flags)
        }

        if (pictureInPictureMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            pictureInPictureMode.writeToParcel(dest, flags)
        }

        if (playerFeatureConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            playerFeatureConfig.writeToParcel(dest, flags)
        }
        if (mylistRailConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            mylistRailConfig.writeToParcel(dest, flags)
        }
        if (brazeSonicConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            brazeSonicConfig.writeToParcel(dest, flags)
        }
        if (watchNextTile == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            watchNextTile.writeToParcel(dest, flags)
        }
        if (toolTip == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            toolTip.writeToParcel(dest, flags)
        }
        if (badges == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            badges.writeToParcel(dest, flags)
        }
        if (continueWatchingRemoval == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            continueWatchingRemoval.writeToParcel(dest, flags)
        }
        if (playbackErrorRetry == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            playbackErrorRetry.writeToParcel(dest, flags)
        }
        if (prismJS == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            prismJS.writeToParcel(dest, flags)
        }
        // tokenRefresh is written last, matching the last constructor argument read in
        // createFromParcel. A new property added after it must be appended both here and at the
        // end of that argument list.
        if (tokenRefresh == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tokenRefresh.writeToParcel(dest, flags)
        }
    }
}
