/*
 * Looks up a ViewModel of the requested class through Koin's default scope for any
 * ComponentCallbacks receiver.
 */
package app.viewmodel

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass
import org.koin.android.ext.android.getDefaultScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

fun <T : ViewModel> ComponentCallbacks.resolveViewModel(
    qualifier: Qualifier?,
    clazz: KClass<T>,
    owner: () -> ViewModelOwner,
    parameters: (() -> ParametersHolder)?
): T {
    val koin = getDefaultScope()

    // The qualifier, owner supplier and parameter factory are passed through unchanged.
    return koin.getViewModel(qualifier, owner, clazz, parameters = parameters)
}
