package app.launch

/**
 * What the app opens on when launched from a notification; key is the data/extra key carrying it.
 */
enum class LaunchAction(val key: String) {
    NONE("none"),
    DOCUMENT("document");

    fun extraKey(): String = key
}
