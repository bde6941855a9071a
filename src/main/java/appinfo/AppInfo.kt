package appinfo

/**
 * Name and version of the app, set by CoreApi.loadConfiguration and sent in the User-Agent.
 */
object AppInfo {
    var label: String = ""
    var version: String = ""

    fun appName(): String = label

    fun appVersion(): String = version
}
