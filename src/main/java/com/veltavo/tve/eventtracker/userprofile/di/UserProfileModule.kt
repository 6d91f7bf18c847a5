/*
 * Registers the user profile parts with Koin: a new mapper each time one is requested, one shared
 * payload builder, and one shared event handler.
 */
package com.veltavo.tve.eventtracker.userprofile.di

import com.veltavo.tve.eventtracker.userprofile.data.UserProfileMapper
import com.veltavo.tve.eventtracker.userprofile.data.UserProfileMapperImpl
import com.veltavo.tve.eventtracker.userprofile.handler.UserProfileEventHandler
import com.veltavo.tve.eventtracker.userprofile.usecase.UserProfilePayloadBuilder
import com.veltavo.tve.eventtracker.userprofile.usecase.UserProfilePayloadBuilderImpl
import org.koin.dsl.module

val userProfileModule = module {
    factory<UserProfileMapper> { UserProfileMapperImpl() }

    single<UserProfilePayloadBuilder> {
        // get() lets Koin resolve the builder's constructor argument by its type.
        UserProfilePayloadBuilderImpl(get())
    }

    single {
        // Koin resolves each of the three constructor arguments by type.
        UserProfileEventHandler(
            get(),
            get(),
            get()
        )
    }
}
