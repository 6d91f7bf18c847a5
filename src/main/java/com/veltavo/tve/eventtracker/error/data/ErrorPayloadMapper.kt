/*
 * Builds an ErrorPayload from an ErrorEventPayload, taking screen name and URI from the screen
 * info and falling back to browse info for the content and universal ids. Each call gets a fresh
 * payload from payloadProvider and sets its fields in place with apply. The device locale is read
 * once per instance and attached only to user-facing errors.
 */
package com.veltavo.tve.eventtracker.error.data

import android.content.res.Resources
import android.os.Build
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload
import java.util.ArrayList
import java.util.Locale

/**
 * The provider is called once per mapping, so each call starts from its own payload; the default's
 * INTERNAL action is always replaced by the event's action below.
 */
internal class ErrorPayloadMapper(
    private val payloadProvider: () -> ErrorPayload = {
        ErrorPayload(
            ErrorPayload.ActionType.INTERNAL, "",
            ""
        )
    }
) : ErrorEventMapper {

    // On API 24 and above, the first system locale is used; older releases fall back to the JVM
    // default locale. It is read once, at construction.
    @Suppress("DEPRECATION")
    private val currentLocale: Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales.get(0)
        } else {
            Locale.getDefault()
        }

    // Each part is lowercased with the locale itself, so language "en" and country "US" become
    // "en" and "us", which are later joined as "en-us".
    private val languageCode = currentLocale.language.lowercase(currentLocale)
    private val countryCode = currentLocale.country.lowercase(currentLocale)

    override fun toDiscoveryPayload(
        eventData: ErrorEventPayload,
        screenInfoModel: ScreenInfoModel,
        browseEventInfo: BrowseEventInfo?
    ): DiscoveryPayload =
        payloadProvider().apply {
            screenName = screenInfoModel.screenName
            screenURI = screenInfoModel.screenUri
            action = eventData.actionType
            // The type is the prefix and postfix joined by a hyphen, so "player" and "load" give
            // "player-load".
            setType("${eventData.typePrefix}-${eventData.typePostfix}")
            code = eventData.code
            eventData.name?.let {
                name = it
            }
            // The event's own contentId wins, and browse info is used only when the event has
            // none; if both are null, contentId keeps whatever the provider set.
            if (eventData.contentId != null) {
                contentId = eventData.contentId
            } else {
                browseEventInfo?.contentId?.let {
                    contentId = it
                }

            }
            // Falls back to the browse info's universal id when the event has none
            if (!(eventData.universalId != null && setUniversalId(eventData.universalId) != null)) {
                browseEventInfo?.universalId?.let {
                    setUniversalId(it)
                }
            }
            eventData.contentDetails?.let {
                setContentDetails(it)
            }
            display = eventData.display
            eventData.message?.let {
                setMessage(it)
            }
            severity = eventData.severity
            eventData.errorActions?.let {
                // The list is copied into a new ArrayList, so later changes to the event's list
                // don't reach the payload.
                cta = ArrayList(it)
            }
            // Only user-facing errors carry a locale; for other action types it is left unset.
            if (eventData.actionType == ErrorPayload.ActionType.USER_FACING) {
                setLocale("$languageCode-$countryCode")
            }
        }

}
