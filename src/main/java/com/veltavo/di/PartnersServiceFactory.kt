/*
 * Binds the PartnerBinder type to a new PartnerLogoView, so callers asking for a PartnerBinder
 * receive that concrete implementation.
 */
package com.veltavo.di

import com.veltavo.partners.PartnerBinder
import com.veltavo.partners.PartnerLogoView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PartnersServiceFactory : (Scope, ParametersHolder) -> PartnerBinder {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PartnerBinder =
        PartnerLogoView()
}
