/*
 * Constructs a new ManifestTimeline on each invocation, with no dependencies drawn from the scope.
 */
package com.veltavo.di

import com.veltavo.manifest.timeline.ManifestTimeline
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TimelineFactory : (Scope, ParametersHolder) -> ManifestTimeline {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ManifestTimeline =
        ManifestTimeline()
}
