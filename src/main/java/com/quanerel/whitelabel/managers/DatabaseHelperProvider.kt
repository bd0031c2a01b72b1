package com.quanerel.whitelabel.managers

import com.quanerel.whitelabel.DatabaseHelper

import gd.a_2
import gd.b_2

// Lazily resolves the DatabaseHelper from the Koin scope.
class DatabaseHelperProvider(
    private val thisInject: a_2,
    private val qualifier: od.a_2?,
    private val parameters: s9.a_2?
) : () -> DatabaseHelper {
    override fun invoke(): DatabaseHelper {
        // A b_2 supplies its own scope; otherwise the root scope from Koin is used.
        val scope = if (thisInject is b_2) {
            thisInject.a()
        } else {
            thisInject.getKoin().d().b()
        }
        return scope.c(DatabaseHelper::class, qualifier, parameters)
    }
}
