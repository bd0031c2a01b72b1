/*
 * Retrofit interface with one call, a POST to auth relative to the middleware base URL, returning
 * the raw Response.
 */
package com.quanerel.whitelabel.api

import com.quanerel.whitelabel.api.model.AuthenticateRequest
import com.quanerel.whitelabel.api.model.AuthenticateResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface WhiteLabelService {
    //region requests
    @POST("auth")
    suspend fun authenticate(@Body request: AuthenticateRequest): Response<AuthenticateResponse>
    //endregion
}
