package com.quanerel.whitelabel.managers

import com.quanerel.whitelabel.DatabaseHelper

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Lazily resolves the DatabaseHelper from the Koin scope.
@OptIn(KoinInternalApi::class)
class DatabaseHelperProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> DatabaseHelper {
    override fun invoke(): DatabaseHelper {
        // A KoinScopeComponent supplies its own scope; otherwise the root scope from Koin is used.
        val scope = if (thisInject is KoinScopeComponent) {
            thisInject.scope
        } else {
            thisInject.getKoin().scopeRegistry.rootScope
        }
        return scope.get(DatabaseHelper::class, qualifier, parameters)
    }
}
