/*
 * Acts as a function that looks up a DatabaseHelper through Koin on every call, passing along the
 * stored qualifier and parameters.
 */
package com.quanerel.whitelabel.managers

import com.quanerel.whitelabel.DatabaseHelper
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [DatabaseHelper] from the component's own scope, or from the root scope otherwise.
 */
@OptIn(KoinInternalApi::class)
class AudiobookPlaybackHelperDatabaseHelperInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> DatabaseHelper {
    override fun invoke(): DatabaseHelper {
        // Bindings scoped to a component are only visible from that component's own scope, so
        // plain components fall back to the root scope of their Koin instance.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(DatabaseHelper::class, qualifier, parameters)
    }
}
