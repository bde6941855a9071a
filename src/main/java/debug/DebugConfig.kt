package debug

/** Debug-only behaviour switch; App turns it off at start. */
object DebugConfig {
    @JvmField
    var enabled: Boolean = false
}
