/*
 * Base for local link kinds, each tied to a string resource for its title.
 */
package com.veltavo.tve.domain.model

import androidx.annotation.StringRes

sealed class LocalLinkType(@StringRes val titleResource: Int)
