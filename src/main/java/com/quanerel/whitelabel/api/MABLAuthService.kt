/*
 * Retrofit interface that POSTs credentials to fwae_authenticate with a key in the FWAEAuthKey
 * header, returning the raw Response.
 */
package com.quanerel.whitelabel.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MABLAuthService {

    @POST("fwae_authenticate")
    suspend fun authenticate(
        @Header("FWAEAuthKey") auth: String,
        @Body request: MABLAuthRequest
    ): Response<MABLAuthResponse>
}
