/*
 * Exposes every ContentResolverDelegate method by forwarding each call straight to the given
 * repository.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.contentresolver.ContentResolverDelegate

class ContentResolverUseCase(sonicRepository: LunaSonicRepository): ContentResolverDelegate by sonicRepository
