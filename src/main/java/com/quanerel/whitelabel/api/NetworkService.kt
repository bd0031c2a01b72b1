/*
 * Builds Retrofit clients for up to three backends from base URLs given at construction, all
 * sharing one OkHttp client. The middleware and audio engine clients are always created and use
 * the same lenient JSON settings. The login client exists only when a login base URL is passed, so
 * callers must null-check mablAuthService.
 */
package com.quanerel.whitelabel.api

import android.content.Context

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

import retrofit2.Retrofit

class NetworkService(
    val context: Context,
    loginBase: String?,
    middlewareUrl: String,
    audioEngineBase: String) {

    //region variables
    private val json = Json {
        encodeDefaults = true
        // Unknown reply keys are skipped instead of failing decoding; encodeDefaults writes
        // default-valued properties into request bodies.
        ignoreUnknownKeys = true
    }

    private val loginJson = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        // Left false, so invalid input values are not replaced with defaults during decoding.
        coerceInputValues = false
    }

    val whiteLabelService: WhiteLabelService
    val audioEngineService: AudioEngineService
    var mablAuthService: MABLAuthService? = null

    //endregion
    //region initialization
    init {
        // One client is shared so all three services reuse its connection pool and settings.
        val okHttpClient = OkHttpClient.Builder().build()

        whiteLabelService = Retrofit.Builder()
            .baseUrl(middlewareUrl)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .client(okHttpClient)
            .build()
            .create(WhiteLabelService::class.java)

        audioEngineService = Retrofit.Builder()
            .baseUrl(audioEngineBase)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .client(okHttpClient)
            .build()
            .create(AudioEngineService::class.java)

        if(loginBase != null) {
            mablAuthService = Retrofit.Builder()
                .baseUrl(loginBase)
                .addConverterFactory(loginJson.asConverterFactory("application/json".toMediaType()))
                .client(okHttpClient)
                .build()
                .create(MABLAuthService::class.java)

        }
    }
    //endregion
}
