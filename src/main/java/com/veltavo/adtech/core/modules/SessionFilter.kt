/*
 * Session filter as a plain function of session metadata and optional capabilities, returning a
 * Boolean.
 */
package com.veltavo.adtech.core.modules

import com.veltavo.adtech.core.models.Capability2 as Capability
import com.veltavo.adtech.core.models.SessionMetadata

interface SessionFilter : (SessionMetadata, Set<Capability>?) -> Boolean
