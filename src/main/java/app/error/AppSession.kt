/*
 * Keeps one session object for the whole process, created lazily on the first getInstance call
 * under a lock, with a send counter that reset returns to zero.
 */
package app.error

class AppSession private constructor() {
    companion object {
        @Volatile
        private lateinit var instance: AppSession

        fun getInstance(): AppSession {
            synchronized(this) {
                if (!::instance.isInitialized) {
                    instance = AppSession()
                }
                return instance
            }
        }
    }

    private var qrCodeSendCount = 0

    fun reset() {
        qrCodeSendCount = 0
    }
}
