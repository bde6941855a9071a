/*
 * Defines a command handler contract and a shared, externally read-only handler reference.
 */
package app.command

import java.io.PrintWriter

interface CommandHandler {
    fun handle(prefix: String, writer: PrintWriter, args: Array<String?>?): Boolean
    companion object Holder {
		var handler: CommandHandler? = null
            private set
    }
}
