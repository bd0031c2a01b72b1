/*
 * Declares the GET endpoints of an audiobook API as a Retrofit interface whose implementation
 * Retrofit generates from the annotations, with relative paths resolved against that Retrofit
 * instance's base URL. Every call sends the caller's session key in the Session-Key header and
 * returns the raw Response, so callers check the status before using the body.
 */
package com.quanerel.whitelabel.api

import com.quanerel.whitelabel.api.model.AudiobookResponse
import com.quanerel.whitelabel.model.Checkout
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface AudioEngineService {
    /**
     * The match argument is a JSON string sent as one query value, which Retrofit URL-encodes.
     */
    @GET("v2/checkouts")
    suspend fun getCheckouts(
        @Header("Session-Key") sessionKey: String,
        @Query("match") jsonMatch: String,
        @Query("page_size") pageSize: Int,
        @Query("page") page: Int
    ): Response<List<Checkout>>

    /**
     * Sends the same request as the next method, with the caller's sort string.
     */
    @GET("v5/accounts/{account}/audiobooks")
    suspend fun getAccountAudiobooks(
        @Header("Session-Key") sessionKey: String,
        @Path("account") account: String,
        @Query("page_size") pageSize: Long,
        @Query("page") page: Long,
        @Query("sort") sort: String
    ): Response<List<AudiobookResponse>>

    @GET("v5/accounts/{account}/audiobooks")
    suspend fun getAccountAudiobooksSorted(
        @Header("Session-Key") sessionKey: String,
        @Path("account") account: String,
        @Query("page_size") pageSize: Long,
        @Query("page") page: Long,
        @Query("sort") sort: String
    ): Response<List<AudiobookResponse>>

    /**
     * Filters one account's audiobooks by a JSON match string, paging with Int.
     */
    @GET("v5/accounts/{account}/audiobooks")
    suspend fun getMatchedAccountAudiobooks(
        @Header("Session-Key") sessionKey: String,
        @Path("account") account: String,
        @Query("match") jsonMatch: String,
        @Query("page_size") pageSize: Int,
        @Query("page") page: Int
    ): Response<List<AudiobookResponse>>

    /**
     * Takes no paging, sort or filter parameters.
     */
    @GET("v5/accounts/{account}/purchases")
    suspend fun getAccountPurchases(
        @Header("Session-Key") sessionKey: String,
        @Path("account") account: String
    ): Response<List<AudiobookResponse>>

    /**
     * Queries audiobooks without an account path segment.
     */
    @GET("v5/audiobooks")
    suspend fun getMatchedAudiobooks(
        @Header("Session-Key") sessionKey: String,
        @Query("match") jsonMatch: String,
        @Query("page_size") pageSize: Int,
        @Query("page") page: Int
    ): Response<List<AudiobookResponse>>
}
