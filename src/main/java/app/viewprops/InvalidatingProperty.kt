package app.viewprops

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Calls [invalidator] whenever the property is set to a different value. */
class InvalidatingProperty<T>(defaultValue: T,
    private val invalidator: () -> Unit): ReadWriteProperty<Any?, T> {
    /**
     * Holds the last value set, starting at defaultValue, and is returned by getValue.
     */
    private var value: T = defaultValue

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Equal values are skipped, so re-setting the same value never calls invalidator.
        if (this.value != value) {
            this.value = value
            invalidator.invoke()
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value
}
