// Stand-in for Koin 1.0's ViewModel extensions (Koin 1.x is not served on Maven Central): only the members this app calls.
package org.koin.android.viewmodel.ext.android

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import kotlin.reflect.KClass
import org.koin.core.instance.InstanceRequest
import org.koin.standalone.StandAloneContext

/** The [T] of this fragment's activity (one per activity, shared by its fragments), made from its Koin definition. */
inline fun <reified T : ViewModel> Fragment.sharedViewModel(name: String = ""): Lazy<T> = lazy { activityViewModel(T::class, name) }

@PublishedApi
internal fun <T : ViewModel> Fragment.activityViewModel(clazz: KClass<T>, name: String): T =
        ViewModelProviders.of(requireActivity(), object : ViewModelProvider.Factory {
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
                    StandAloneContext.koinContext.instanceRegistry.resolve(InstanceRequest(name, clazz))
        }).get(clazz.java)
