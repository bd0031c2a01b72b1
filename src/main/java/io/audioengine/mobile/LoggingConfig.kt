package io.audioengine.mobile

/**
 * Logging configuration for the Audio Engine.
 *
 * @property applicationName Application name
 * @property applicationVersion Application version
 * @property audioEngineConfig Audio Engine configuration details
 */
data class LoggingConfig(
    val applicationName: String,
    val applicationVersion: String,
    val audioEngineConfig: AudioEngineConfig
)
