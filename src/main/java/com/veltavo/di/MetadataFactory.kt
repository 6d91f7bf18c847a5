/*
 * Constructs a new ManifestMetadataFetcher on each invocation, and it takes no dependencies from
 * the scope.
 */
package com.veltavo.di

import com.veltavo.manifest.metadata.ManifestMetadataFetcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MetadataFactory : (Scope, ParametersHolder) -> ManifestMetadataFetcher {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ManifestMetadataFetcher =
        ManifestMetadataFetcher()
}
