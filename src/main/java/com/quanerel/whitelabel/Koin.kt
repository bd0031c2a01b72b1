/*
 * Starts Koin through initKoin with an optional flavor module, the app module, a shared module and
 * the platform module; the shared module builds a single DatabaseHelper from the injected
 * SqlDriver and a Logger tagged with its name.
 */
package com.quanerel.whitelabel

import com.squareup.sqldelight.db.SqlDriver
import kotlinx.coroutines.Dispatchers
import co.touchlab.kermit.Logger
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import org.koin.dsl.module

private val coreModule = module {
    single {
        val driver = get<SqlDriver>()
        DatabaseHelper(driver, getWith<Logger>("DatabaseHelper"), backgroundDispatcher = Dispatchers.Default )
    }

}

/**
 * Forwards the varargs as Koin parameters; the Logger definition reads the first one as its tag.
 */
inline fun <reified T : Any> Scope.getWith(vararg params: Any): T {
    return get(parameters = { parametersOf(*params) })
}

fun initKoin(
    flavorModule: Module?,
    appModule: Module,
): KoinApplication {

    return startKoin {
        printLogger(Level.ERROR)
        flavorModule?.also { modules(it, appModule, coreModule, platformModule) }
            ?: modules(appModule, coreModule, platformModule)
    }.also {
        it.koin.logger.debug("After Start Koin!")
    }

}
