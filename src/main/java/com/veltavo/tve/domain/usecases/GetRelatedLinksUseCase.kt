package com.veltavo.tve.domain.usecases

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Link
import com.veltavo.luna.utils.LunaStringUtils
import com.veltavo.tve.data.repositories.LunaContentRepository
import com.veltavo.tve.domain.model.ExternalLinkItem
import com.veltavo.tve.domain.model.InternalLinkItem
import com.veltavo.tve.domain.model.LinkItem

class GetRelatedLinksUseCase(private val contentRepository: LunaContentRepository) {

    private companion object

    /**
     * fetches links using given alias, keeping only items of the series content type
     * whose link points to an internal path or an external url
     */
    fun fetchLinks(alias: String): io.reactivex.Flowable<List<LinkItem>> {
        // Items are filtered lazily through a sequence; each emitted page is mapped to a fresh
        // list, which may be empty.
        return contentRepository.observePageByAlias(alias)
                .map { page ->
                    page.items
                            .asSequence()
                            .filter { it.contentType is ContentType.SeriesKind }
                            .mapNotNull { it.link }
                            .filter { it.isValidLink() }
                            .mapNotNull { it.toDomainItem() }
                            .toList()
                }
    }

    /**
     * A link counts as valid when either its internal path or its external url has a value, so
     * kinds other than these two are dropped here.
     */
    private fun Link.isValidLink(): Boolean =
            LunaStringUtils.hasValue(getInternalPath()) || LunaStringUtils.hasValue(getExternalUrl())

    private fun Link.getExternalUrl(): String? =
            if (kind == "External Link") this.href else null


    /**
     * The path is read from targetParams and ignored unless it is a String.
     */
    private fun Link.getInternalPath(): String? =
            if (kind == "Internal Link") {
                targetParams?.get("path") as? String
            } else null
    /**
     * External urls are checked first, so a link yielding both a url and a path becomes an
     * ExternalLinkItem. A missing alias becomes an empty string; the title is passed as is.
     */
    private fun Link.toDomainItem(): LinkItem? =
            when {
                getExternalUrl() != null -> ExternalLinkItem(
                        getExternalUrl()!!,
                        aliasName = alias ?: "",
                        title = title
                )

                getInternalPath() != null -> InternalLinkItem(
                        getInternalPath()!!,
                        aliasName = alias ?: "",
                        title = title
                )

                else -> null
            }
}
