/*
 * Wires the event tracker's data sources, repositories and use cases into one Koin module, so
 * callers can obtain them by type. Data flows in three chains. BrowseInfoDataSource backs
 * BrowseInfoRepository, which three browse use cases share. ClickHistoryDataSource backs
 * ImpressionInfoRepository, which three impression use cases share. ScreenInfoRepository has no
 * data source and is shared by four screen use cases. Every definition is a singleton, so the use
 * cases in a chain all hold the same repository instance, while EventTracker is built with no
 * injected dependencies.
 */
package com.veltavo.tve.eventtracker.common.di

import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.common.datasource.BrowseInfoDataSource
import com.veltavo.tve.eventtracker.common.datasource.ClickHistoryDataSource
import com.veltavo.tve.eventtracker.common.repository.browseinfo.BrowseInfoRepository
import com.veltavo.tve.eventtracker.common.repository.browseinfo.BrowseInfoRepositoryImpl
import com.veltavo.tve.eventtracker.common.repository.impressioninfo.ImpressionInfoRepository
import com.veltavo.tve.eventtracker.common.repository.impressioninfo.ImpressionInfoRepositoryImpl
import com.veltavo.tve.eventtracker.common.repository.screeninfo.ScreenInfoRepository
import com.veltavo.tve.eventtracker.common.repository.screeninfo.ScreenInfoRepositoryImpl
import com.veltavo.tve.eventtracker.common.usecase.browseinfo.GetBrowseInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.browseinfo.GetBrowseInfoUseCaseImpl
import com.veltavo.tve.eventtracker.common.usecase.browseinfo.SaveBrowseInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.browseinfo.SaveBrowseInfoUseCaseImpl
import com.veltavo.tve.eventtracker.common.usecase.browseinfo.SaveBrowseScreenNameUseCase
import com.veltavo.tve.eventtracker.common.usecase.browseinfo.SaveBrowseScreenNameUseCaseImpl
import com.veltavo.tve.eventtracker.common.usecase.impressioninfo.ClearImpressionsUseCase
import com.veltavo.tve.eventtracker.common.usecase.impressioninfo.ClearImpressionsUseCaseImpl
import com.veltavo.tve.eventtracker.common.usecase.impressioninfo.GetImpressionNamesUseCase
import com.veltavo.tve.eventtracker.common.usecase.impressioninfo.GetImpressionNamesUseCaseImpl
import com.veltavo.tve.eventtracker.common.usecase.impressioninfo.SaveImpressionUseCase
import com.veltavo.tve.eventtracker.common.usecase.impressioninfo.SaveImpressionUseCaseImpl
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.GetScreenInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.GetScreenInfoUseCaseImpl
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.SetScreenNameUseCase
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.SetScreenNameUseCaseImpl
import com.veltavo.tve.eventtracker.common.usecase.screenname.UpdateScreenInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.screenname.UpdateScreenInfoUseCaseImpl
import com.veltavo.tve.eventtracker.common.usecase.screenredirect.ScreenRedirectUseCase
import com.veltavo.tve.eventtracker.common.usecase.screenredirect.ScreenRedirectUseCaseImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Because createdAtStart is false, no singleton here is built when the module loads; each is
 * constructed on its first request and then reused, so construction order follows whatever order
 * callers first ask.
 */
val module = module(createdAtStart = false, moduleDeclaration = {
    defineModules(this)
})

// Registers every tracker dependency as a singleton.
private fun defineModules(koinModule: Module) {
    // Each single takes its bound type from the provider's declared return type, so the repository
    // and use-case definitions are registered under their interface rather than the Impl class,
    // and lookups must use the interface. Koin resolves the scope.get calls only when an instance
    // is first requested, so these registrations need not follow dependency order.
    koinModule.single {
        // Here it is the caller's ParametersHolder; no provider in this file reads it, and since
        // the result is cached, parameters passed on later requests would not reach construction
        // anyway.
        provideDataSource(this, it)
    }
    koinModule.single {
        provideSecondaryDataSource(this, it)
    }
    koinModule.single {
        provideScreenInfoRepository(this, it)
    }
    koinModule.single {
        provideBrowseInfoRepository(this, it)
    }
    koinModule.single {
        provideBrowseInfoAction(this, it)
    }
    koinModule.single {
        provideBrowseInfoTracker(this, it)
    }
    koinModule.single {
        provideScreenNameUseCase(this, it)
    }
    koinModule.single {
        provideScreenInfoCountUseCase(this, it)
    }
    koinModule.single {
        provideScreenInfoUseCase(this, it)
    }
    koinModule.single {
        provideScreenRedirectUseCase(this, it)
    }
    koinModule.single {
        provideBrowseInfoUseCase(this, it)
    }
    koinModule.single {
        provideImpressionInfoRepository(this, it)
    }
    koinModule.single {
        provideImpressionInfoUseCase(
            this,
            it
        )
    }
    koinModule.single {
        provideImpressionInfoFilterUseCase(
            this,
            it
        )
    }
    koinModule.single {
        provideImpressionInfoTrackUseCase(this, it)
    }
    koinModule.single {
        provideEventTracker(this, it)
    }

}

/**
 * Built with no arguments; as a singleton, this one instance is the only store that
 * BrowseInfoRepositoryImpl receives.
 */
private fun provideDataSource(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): BrowseInfoDataSource {
    return BrowseInfoDataSource()
}

/**
 * This instance is handed to ImpressionInfoRepositoryImpl as its impressionInfoDataSource, so
 * impression data is kept in this click-history source.
 */
private fun provideSecondaryDataSource(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): ClickHistoryDataSource {
    return ClickHistoryDataSource()
}

/**
 * It takes no data source, so whatever state the screen use cases share lives inside this single
 * repository instance.
 */
private fun provideScreenInfoRepository(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): ScreenInfoRepository {
    return ScreenInfoRepositoryImpl()
}

/**
 * Requesting this first resolves BrowseInfoDataSource, building it on demand if nothing has asked
 * for it yet.
 */
private fun provideBrowseInfoRepository(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): BrowseInfoRepository {
    return BrowseInfoRepositoryImpl(
        scope.get<BrowseInfoDataSource>()
    )
}

/**
 * It yields the save use case for browse info, and it receives the same BrowseInfoRepository
 * singleton as the getter and the screen-name saver, so all three operate on one repository
 * instance.
 */
private fun provideBrowseInfoAction(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): SaveBrowseInfoUseCase {
    return SaveBrowseInfoUseCaseImpl(
        browseInfoRepository = scope.get<BrowseInfoRepository>()
    )
}

private fun provideBrowseInfoUseCase(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): SaveBrowseScreenNameUseCase {
    return SaveBrowseScreenNameUseCaseImpl(
        scope.get<BrowseInfoRepository>()
    )
}

private fun provideBrowseInfoTracker(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): GetBrowseInfoUseCase {
    return GetBrowseInfoUseCaseImpl(
        scope.get<BrowseInfoRepository>()
    )
}

/**
 * This one is registered as UpdateScreenInfoUseCase; like the other three screen providers, it
 * receives the shared ScreenInfoRepository singleton.
 */
private fun provideScreenNameUseCase(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): UpdateScreenInfoUseCase {
    return UpdateScreenInfoUseCaseImpl(
        screenInfoRepository = scope.get<ScreenInfoRepository>()
    )
}

private fun provideScreenRedirectUseCase(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): ScreenRedirectUseCase {
    return ScreenRedirectUseCaseImpl(
        screenInfoRepository = scope.get<ScreenInfoRepository>()
    )
}

/**
 * This one produces the SetScreenNameUseCase binding, and lookups reach it only through that
 * interface.
 */
private fun provideScreenInfoCountUseCase(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): SetScreenNameUseCase {
    return SetScreenNameUseCaseImpl(
        screenInfoRepository = scope.get<ScreenInfoRepository>()
    )
}

private fun provideScreenInfoUseCase(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): GetScreenInfoUseCase {
    return GetScreenInfoUseCaseImpl(
        screenInfoRepository = scope.get<ScreenInfoRepository>()
    )
}

/**
 * It depends on ClickHistoryDataSource, so the first request for any impression use case also
 * creates that data source and this repository.
 */
private fun provideImpressionInfoRepository(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): ImpressionInfoRepository {
    return ImpressionInfoRepositoryImpl(
        impressionInfoDataSource = scope.get<ClickHistoryDataSource>()
    )
}

private fun provideImpressionInfoUseCase(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): SaveImpressionUseCase {
    return SaveImpressionUseCaseImpl(
        impressionInfoRepository = scope.get<ImpressionInfoRepository>()
    )
}

private fun provideImpressionInfoFilterUseCase(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): GetImpressionNamesUseCase {
    return GetImpressionNamesUseCaseImpl(
        impressionInfoRepository = scope.get<ImpressionInfoRepository>()
    )
}

/**
 * ClearImpressionsUseCase wraps the shared ImpressionInfoRepository, so clearing acts on the same
 * instance that the save and name-lookup use cases use.
 */
private fun provideImpressionInfoTrackUseCase(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): ClearImpressionsUseCase {
    return ClearImpressionsUseCaseImpl(
        impressionInfoRepository = scope.get<ImpressionInfoRepository>()
    )
}

/**
 * Created with no constructor arguments, so EventTracker receives none of the definitions above
 * through this provider.
 */
private fun provideEventTracker(
    scope: org.koin.core.scope.Scope,
    parameters: org.koin.core.parameter.ParametersHolder
): EventTracker {
    return EventTracker()
}
