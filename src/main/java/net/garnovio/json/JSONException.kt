package net.garnovio.json

/**
 * An error met while reading or writing JSON (and, through [net.garnovio.yaml.YAMLException], YAML).
 *
 * @param   message     the message
 * @param   cause       an optional nested cause
 */
open class JSONException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
