package com.veltavo.sonicclient.apis

import com.veltavo.sonicclient.model.SLabsDecisionFlag
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The Labs API: feature-flag decisions for the session (plain JSON, parsed by Gson).
 */
interface LabsAPI {

    @GET("labs/api/v1/sessions/feature-flags/decisions")
    fun getDecisionFlags(): Single<List<SLabsDecisionFlag>>
}
