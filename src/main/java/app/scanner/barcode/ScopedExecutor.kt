package app.scanner.barcode

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs tasks on [executor] until shutdown; after that, tasks already queued and new ones are
 * dropped, so no detection result reaches a stopped processor.
 */
class ScopedExecutor(private val executor: Executor) : Executor {
    private val shutdown = AtomicBoolean()

    override fun execute(command: Runnable) {
        if (shutdown.get()) return
        executor.execute {
            if (shutdown.get()) return@execute
            command.run()
        }
    }

    fun shutdown() {
        shutdown.set(true)
    }
}
