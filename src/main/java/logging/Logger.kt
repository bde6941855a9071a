package logging

import timber.log.Timber

/**
 * The app's log, written through Timber. `instance` and `timber` are the same logger, for callers
 * that reach it through a property; `tag` logs under a given tag.
 */
object Logger {

    @JvmStatic
    val instance: Logger
        get() = this

    @JvmStatic
    val timber: Logger
        get() = this

    /** The next line logged goes out under this tag. */
    @JvmStatic
    fun tag(tag: String): Logger {
        Timber.tag(tag)
        return this
    }

    @JvmStatic
    fun d(value: Any?) = when (value) {
        is Throwable -> Timber.d(value)
        else -> Timber.d(value.toString())
    }

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun debug(t: Throwable) = Timber.d(t)

    @JvmStatic
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun w(message: String, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun error(t: Throwable?) = Timber.e(t)

    @JvmStatic
    fun error(t: Throwable?, message: String) = Timber.e(t, message)

    @JvmStatic
    fun log(message: String?) = Timber.d(message)

    @JvmStatic
    fun logError(message: String?) = Timber.e(message)

    @JvmStatic
    fun logMessage(message: String?) = Timber.i(message)

    @JvmStatic
    fun logException(t: Throwable?) = Timber.e(t)
}
