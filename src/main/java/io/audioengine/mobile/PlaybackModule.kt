/*
 * Declares the Koin singletons of the playback layer: the audio and power system services, the
 * three event buses, and the player, request manager and engine built from an AudioEngineConfig.
 */
package io.audioengine.mobile

import android.content.Context
import android.media.AudioManager
import android.os.PowerManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val playbackModule = module {
    single { androidContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    single { androidContext().getSystemService(Context.POWER_SERVICE) as PowerManager }
    // single gives every component that resolves a bus the same instance, so publishers and
    // subscribers meet on it.
    single { RequestBus() }
    single { PlayerEventBus() }
    single { PlayerStateBus() }
    // Like the other engines, these take the AudioEngineConfig as a parameter when first resolved.
    single { params -> QuanerelMediaPlayer(params.get<AudioEngineConfig>(), get(), get(), get(), get(), get(), get()) }
    single { params -> PlaybackRequestManager(params.get<AudioEngineConfig>()) }
    single { params -> PlaybackEngine(params.get<AudioEngineConfig>()) }
}
