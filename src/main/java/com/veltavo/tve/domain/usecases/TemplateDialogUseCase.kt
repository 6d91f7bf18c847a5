package com.veltavo.tve.domain.usecases

import com.veltavo.luna.LunaComponent
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.PageLoadRequest

/** Opens a page (a show, a player, a URL) through Luna's navigation, noting where it came from. */
class TemplateDialogUseCase(private val lunaSDK: LunaComponent) {
    fun showTemplate(targetPage: String, linkType: ContentLinkType, referrer: String?) =
        lunaSDK.featureSettings.navigate(
            PageLoadRequest(url = targetPage, contentLinkType = linkType, referrer = referrer.orEmpty())
        )
}
