/*
 * Wraps Java reflection lookups so that failures come back as null instead of exceptions. Each
 * helper returns null at once when CrashShield ignores this object. An expected miss (class not
 * found, no such method, or a reflective failure during invoke) turns into a silent null, and any
 * other throwable is reported to CrashShield before null is returned. Callers therefore cannot
 * tell a missing member from a reported fault, or a method that returned null from a failed call.
 */
package app.billing

import android.content.Context
import crash.shield.CrashShield
import java.lang.reflect.Method

object ReflectionHelper {
    @JvmStatic
    fun findClass(className: String): Class<*>? {
        if (CrashShield.isIgnored(ReflectionHelper::class.java)) return null
        return try {
            try {
                // Class.forName uses the caller's class loader and initializes the class, while
                // loadClassFromContext uses the context's loader instead.
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                null
            }
        } catch (t: Throwable) {
            CrashShield.report(t, ReflectionHelper::class.java)
            null
        }
    }

    @JvmStatic
    fun loadClassFromContext(context: Context, className: String): Class<*>? {
        if (CrashShield.isIgnored(ReflectionHelper::class.java)) return null
        return try {
            try {
                context.classLoader.loadClass(className)
            } catch (e: ClassNotFoundException) {
                null
            }
        } catch (t: Throwable) {
            CrashShield.report(t, ReflectionHelper::class.java)
            null
        }
    }

    @JvmStatic
    fun getDeclaredMethodOrNull(clazz: Class<*>, methodName: String, vararg paramTypes: Class<*>): Method? {
        if (CrashShield.isIgnored(ReflectionHelper::class.java)) return null
        return try {
            try {
                // Finds methods declared on clazz itself at any visibility, but not inherited
                // ones.
                clazz.getDeclaredMethod(methodName, *paramTypes)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (t: Throwable) {
            CrashShield.report(t, ReflectionHelper::class.java)
            null
        }
    }

    @JvmStatic
    fun getMethodOrNull(clazz: Class<*>, methodName: String, vararg paramTypes: Class<*>): Method? {
        if (CrashShield.isIgnored(ReflectionHelper::class.java)) return null
        return try {
            try {
                // Finds public methods only, inherited ones included.
                clazz.getMethod(methodName, *paramTypes)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (t: Throwable) {
            CrashShield.report(t, ReflectionHelper::class.java)
            null
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, instance: Any?, vararg args: Any?): Any? {
        if (CrashShield.isIgnored(ReflectionHelper::class.java)) return null
        return try {
            try {
                // The result of the cast is discarded. The cast only checks the instance, throwing
                // ClassCastException, which is reported rather than swallowed. A null instance
                // skips the cast, which static methods need.
                instance?.let { clazz.cast(it) }
                method.invoke(instance, *args)
            } catch (e: ReflectiveOperationException) {
                null
            }
        } catch (t: Throwable) {
            CrashShield.report(t, ReflectionHelper::class.java)
            null
        }
    }
}
