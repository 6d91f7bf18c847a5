/*
 * Holds a RepositoryUseCase reference and declares no members that use it.
 */
package com.veltavo.luna.features

import com.veltavo.luna.domain.usecases.RepositoryUseCase

internal class ArticleFeature(
    private val getArticleUseCase: RepositoryUseCase,
)
