package io.audioengine.mobile;

/**
 * Body of an upload answer; the tracker reads only the response's status.
 */
class ListeningUploadResponse {
}
