package io.audioengine.mobile

import android.content.Context

class AudioEngine private constructor(
    context: Context,
    sessionId: String,
    logLevel: LogLevel
) : AEKoinComponent(), AudioEngineConfig {

    /**
     * Each engine gets the AudioEngine itself as an injection parameter.
     */
    val downloadEngine: DownloadEngine by inject { nd.b_2.b(this@AudioEngine) }
    val playbackEngine: PlaybackEngine by inject { nd.b_2.b(this@AudioEngine) }
    val persistenceEngine: PersistenceEngine by inject { nd.b_2.b(this@AudioEngine) }
    val storageManager: StorageManager by inject()

    private var context: Context = context

    private var sessionId: String = sessionId

    private var logLevel: LogLevel = logLevel

    /**
     * The Koin app must be started here before any lazy inject delegate is read, or resolution
     * fails.
     */
    init {
        AEKoinContext.koinApp = sd.b_2.a {
            xc.a_2.b(this, ld.b_2.ERROR)
            xc.a_2.a(this, this@AudioEngine.context)
            f(
                commonModule,
                persistenceModule,
                playbackModule
            )
        }

        val loggingConfig = LoggingConfig(
            tag = "AudioEngineSDK",
            version = "8.2.0",
            session = this
        )
        // Logging is planted on every construction; init only constructs once, so one tree is
        // added.
        timber.log.a_2.e(QuanerelDebugTree(loggingConfig))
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
        "https://api.audiobooks.example/v4/"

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
