package com.quanerel.whitelabel.managers

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Lazily resolves the SavedPositionManager from the Koin scope.
@OptIn(KoinInternalApi::class)
class SavedPositionManagerProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SavedPositionManager {
    override fun invoke(): SavedPositionManager {
        // A KoinScopeComponent supplies its own scope; otherwise the root scope from Koin is used.
        val scope = if (thisInject is KoinScopeComponent) {
            thisInject.scope
        } else {
            thisInject.getKoin().scopeRegistry.rootScope
        }
        return scope.get(SavedPositionManager::class, qualifier, parameters)
    }
}
