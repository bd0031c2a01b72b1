/*
 * Reads a failed Retrofit response's error body as JSON into an AudioEngineException using the
 * injected Moshi; any exception, including a missing body hitting !!, is logged at debug level and
 * yields null.
 */
package io.audioengine.mobile

import com.squareup.moshi.Moshi
import org.koin.core.component.inject
import retrofit2.Response
import timber.log.Timber

class ErrorUtils: AEKoinComponent() {
    val moshi: Moshi by inject()

    fun getAudioEngineException(response: Response<*>): AudioEngineException? {
        try {
            val adapter = moshi.adapter(AudioEngineException::class.java)
            val jsonString = response.errorBody()!!
            return adapter.fromJson(jsonString.source())
        } catch (e: Exception) {
            Timber.d("Exception: %s", e.message)
        }
        return null
    }
}
