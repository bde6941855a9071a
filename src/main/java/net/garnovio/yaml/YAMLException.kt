package net.garnovio.yaml

import net.garnovio.json.JSONException
import text.SourceLocation

/**
 * A subclass of [JSONException] to represent parsing errors.
 *
 * @param   message     the message
 * @param   line        the [SourceLocation] of the error
 * @param   e           an optional nested cause
 */
class YAMLException : JSONException {

    /**
     * Reports lineNumber + 1, e.g. lineNumber 4 in source "a.yaml" ends the message with "at
     * a.yaml:5".
     */
    constructor(message: String, line: SourceLocation, e: Exception? = null) :
            super(message + " at ${line.source}:${line.lineNumber + 1}", e)

}
