/*
 * Wraps a LunaContentRepository in a class that declares no members.
 */
package com.veltavo.tve.domain.usecases

import com.veltavo.tve.data.repositories.LunaContentRepository

class ContentUseCase2(private val contentRepository: LunaContentRepository)
