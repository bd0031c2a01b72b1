package app.di.keys

import od.a_2
import x9.d_2

object InstanceKeys {
    // Key format: "<class name>:<qualifier or empty>:<scope qualifier>"
    @JvmStatic
    fun createInstanceKey(clazz: d_2<*>, qualifier: a_2?, scopeQualifier: a_2): String {
        // A null qualifier becomes an empty middle segment, so the key always has two colons.
        val q = qualifier?.value ?: ""
        return td.a_2.a(clazz) + ":" + q + ":" + scopeQualifier
    }
}
