/*
 * Registers a Koin module that supplies a Moshi instance with RFC 3339 dates, a Retrofit
 * AudioEngineService built from a caller-supplied AudioEngineConfig, the app's default
 * SharedPreferences and MrCrypto instances. The service factory resolves Moshi through get().
 * Because both are factories, every service lookup builds a new Moshi, OkHttp client and cached
 * thread pool. Callers must pass the config as a parameter when resolving the service.
 */
package io.audioengine.mobile

import androidx.preference.PreferenceManager
import com.squareup.moshi.Moshi
import com.quanerel.whitelabel.LogLevel
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

val commonModule = module {
    // Moshi
    factory {
        // Date fields are read and written as RFC 3339 strings. Any other Date format fails to
        // parse.
        Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter())
            .build()
    }

    // Resolution expects an AudioEngineConfig in the parameters, and params.get() fails without
    // one.
    factory { params ->
        val player: AudioEngineConfig = params.get()
        val okHttpClientBuilder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)

        // log level
        if (player.logLevel() === LogLevel.INFO) {
            // INFO logs only request and response lines, DEBUG adds headers and VERBOSE adds
            // bodies. Any other level adds no logging interceptor.
            val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
            okHttpClientBuilder.addInterceptor(loggingInterceptor)
        } else if (player.logLevel() === LogLevel.DEBUG) {
            val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS)
            okHttpClientBuilder.addInterceptor(loggingInterceptor)
        } else if (player.logLevel() === LogLevel.VERBOSE) {
            val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
            okHttpClientBuilder.addInterceptor(loggingInterceptor)
        }

        // Headers
        okHttpClientBuilder.networkInterceptors().add(Interceptor { chain: Interceptor.Chain ->
            val request = chain.request().newBuilder()
                    .addHeader("Session-Key", player.sessionId())
                    .addHeader("X-Request-Id", UUID.randomUUID().toString())
                    .build()
            // As a network interceptor this runs for each network call, redirects included. Each
            // call reads the current session id and gets a new random request id.
            chain.proceed(request)
        })

        // The converter uses the Moshi factory above, so dates follow the RFC 3339 adapter.
        val retrofitBuilder = Retrofit.Builder()
                .client(okHttpClientBuilder.build())
                .baseUrl(player.endPoint())
                .addConverterFactory(MoshiConverterFactory.create(get()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .callbackExecutor(Executors.newCachedThreadPool())

        // Retrofit
        return@factory retrofitBuilder.build().create(AudioEngineService::class.java)
    }

    // Preferences
    single {
        // A single, so one preferences object is shared across all lookups.
        PreferenceManager.getDefaultSharedPreferences(androidContext())
    }

    // A new instance is built on every lookup from the Android context and a caller-supplied
    // parameter.
    factory { params ->
        MrCrypto(androidContext(), params.get())
    }
}
