package io.audioengine.mobile;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Upload of listened events; paths are relative to the listening base URL.
 */
interface ListeningService {

    /**
     * Both calls carry the session id in the Session-Key header. v4 events and migrated v3 events
     * go to separate paths.
     */
    @POST("events")
    Call<ListeningUploadResponse> uploadEvents(@Header("Session-Key") String sessionId, @Body ListenedEventsV4Bundle bundle);

    @POST("events/migrated")
    Call<ListeningUploadResponse> uploadMigratedEvents(@Header("Session-Key") String sessionId, @Body ListenedEventsV3Bundle bundle);
}
