package io.audioengine.mobile;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an accepted upload.
 */
class ListeningUploadResponse {

    /** Number of events the server received. */
    @SerializedName("received")
    Integer mReceived;
}
