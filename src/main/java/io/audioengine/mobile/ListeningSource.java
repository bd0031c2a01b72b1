package io.audioengine.mobile;

/**
 * What the {@link ListeningTracker} reads from the player about the current listening session.
 */
interface ListeningSource {
    AudioEngineInfo getAudioEngineInfo();

    String getPathToEar();

    String getScreenState();

    String getSessionId();

    /**
     * The Float is boxed, so callers must allow for null.
     */
    Float getSpeed();

    SystemInfo getSystemInfo();

    String getUuid();
}
