package com.veltavo.luna.features

import com.veltavo.luna.domain.usecases.profiles.CreateProfileUseCase
import com.veltavo.luna.domain.usecases.profiles.DeleteProfileUseCase
import com.veltavo.luna.domain.usecases.profiles.GetProfilesUseCase
import com.veltavo.luna.domain.usecases.profiles.ProfileUseCase
import com.veltavo.luna.domain.usecases.profiles.UpdateProfileUseCase

/**
 * The user's profiles, through the profile use cases.
 */
class ProfilesFeature(
    private val getProfilesUseCase: GetProfilesUseCase,
    private val createProfileUseCase: CreateProfileUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase,
    private val deleteProfileUseCase: DeleteProfileUseCase,
    private val profileUseCase: ProfileUseCase
)
