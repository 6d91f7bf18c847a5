/*
 * Holds a Sonic repository in a private field with no operations.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository

class RepositoryUseCase(repository: LunaSonicRepository) {

    private val repository = repository
}
