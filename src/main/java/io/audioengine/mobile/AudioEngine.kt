package io.audioengine.mobile

import android.content.Context
import com.quanerel.whitelabel.LogLevel
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.inject
import org.koin.core.logger.Level
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import timber.log.Timber

class AudioEngine private constructor(
    context: Context,
    sessionId: String,
    logLevel: LogLevel
) : AEKoinComponent(), AudioEngineConfig {

    /**
     * Each engine gets the AudioEngine itself as an injection parameter.
     */
    val downloadEngine: DownloadEngine by inject { parametersOf(this@AudioEngine) }
    val playbackEngine: PlaybackEngine by inject { parametersOf(this@AudioEngine) }
    val persistenceEngine: PersistenceEngine by inject { parametersOf(this@AudioEngine) }
    val storageManager: StorageManager by inject()

    private var context: Context = context

    @set:JvmName("sessionId")
    var sessionId: String = sessionId

    private var logLevel: LogLevel = logLevel

    /**
     * The Koin app must be started here before any lazy inject delegate is read, or resolution
     * fails.
     */
    init {
        AEKoinContext.koinApp = koinApplication {
            androidLogger(Level.ERROR)
            androidContext(this@AudioEngine.context)
            modules(
                commonModule,
                persistenceModule,
                playbackModule
            )
        }

        val loggingConfig = LoggingConfig(
            applicationName = "AudioEngineSDK",
            applicationVersion = "8.2.0",
            audioEngineConfig = this
        )
        // Logging is planted on every construction; init only constructs once, so one tree is
        // added.
        Timber.plant(QuanerelDebugTree(loggingConfig))
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    fun setLogLevel(logLevel: LogLevel) {
        this.logLevel = logLevel
    }

    override fun context(): Context = context

    override fun endPoint(): String =
        System.getProperty("audiobooks.server")?.let { it + "engine/v4/" } ?: "https://api.audiobooks.example/v4/"

    override fun sessionId(): String = sessionId

    override fun logLevel(): LogLevel = logLevel

    override fun version(): String = "8.2.0"

    /**
     * There is one process-wide instance; later init calls only update its settings.
     */
    companion object {
        private var _instance: AudioEngine? = null
        val instance: AudioEngine?
            @Throws(AudioEngineException::class)
            get() {
                if (!initialized()) {
                    throw AudioEngineException("Audio Engine has not been initialized.")
                }
                return _instance
            }

        @JvmName("checkedInstance")
        fun getInstance(): AudioEngine? = instance

        @Throws(AudioEngineException::class)
        fun init(context: Context, session: String, logLevel: LogLevel): AudioEngine? {
            try {
                // The startup maintenance below runs only on first creation.
                if (_instance == null) {
                    _instance = AudioEngine(context, session, logLevel)
                    // Stale download statuses are reset before paths are converted and downloads
                    // verified.
                    _instance!!.persistenceEngine.resetAllDownloadStatus()
                    _instance!!.storageManager.convertOldChapterUrls()
                    _instance!!.storageManager.syncAudioLocations()
                    _instance!!.downloadEngine.verifyDownloads()
                } else {
                    // A repeat init keeps the existing engines and Koin app and only replaces
                    // these three values.
                    _instance!!.context = context
                    _instance!!.sessionId = session
                    _instance!!.logLevel = logLevel
                }
            } catch (e: Exception) {
                throw AudioEngineException(e.message)
            }
            return _instance
        }

        fun initialized(): Boolean =
            _instance != null
    }
}
