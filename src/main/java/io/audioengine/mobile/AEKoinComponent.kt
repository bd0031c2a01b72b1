/*
 * Resolves Koin dependencies from the KoinApplication held in AEKoinContext instead of the global
 * one, so that application must be assigned before any lookup.
 */
package io.audioengine.mobile

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

abstract class AEKoinComponent : KoinComponent {

    override fun getKoin(): Koin {
        return AEKoinContext.koinApp.koin
    }
}
