/*
 * Retrofit description of the audiobook API: fetching one audiobook, paging an account's
 * audiobooks, requesting a playlist and fetching the audio key. Paths have no leading slash, so
 * Retrofit resolves them against the base URL's path.
 */
package io.audioengine.mobile

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

internal interface AudioEngineService {

    /**
     * Suspend variants return the body directly and throw on HTTP errors; the Observable variants wrap a
     * Response so the status can be checked.
     */
    @GET("audiobooks/{audiobookId}")
    suspend fun content(
        @Path("audiobookId") contentId: String
    ): ContentWrapperAbomination

    /**
     * Retrofit omits query parameters whose value is null, so calling with only the id sends no
     * paging or match parameters.
     */
    @GET("accounts/{accountId}/audiobooks")
    fun contentList(
        @Path("accountId") id: String,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = null,
        @Query("match") match: String? = null
    ): Observable<Response<List<Content>>>

    /**
     * This hits the same POST endpoint as getPlaylist.
     */
    @POST("audiobooks/{audiobookId}/playlists")
    suspend fun playlist(
        @Path("audiobookId") id: String,
        @Body playlistRequest: PlaylistRequest
    ): Playlist

    /**
     * Uses RxJava 1's rx.Observable, which needs a matching call adapter on the Retrofit instance.
     */
    @POST("audiobooks/{audiobookId}/playlists")
    fun getPlaylist(
        @Path("audiobookId") id: String,
        @Body playlistRequest: PlaylistRequest
    ): Observable<Response<Playlist>>

    @GET("audioKey")
    fun audioKey(): Observable<Response<AudioKey>>
}
