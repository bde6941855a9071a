/*
 * Builds one FirebaseAuth lazily and caches it in this object for the rest of the process. When a
 * user is already signed in on the default Firebase app, that app is reused; otherwise a
 * separately named app is created from the supplied configuration. Once the instance is cached,
 * later calls return it and ignore their arguments.
 */
package api.ticket

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import fr.torrolix.ticket.common.model.FirebaseConfiguration

object FirebaseAuthProvider {
    private var firebaseApp: FirebaseApp? = null
    private var firebaseOptions: FirebaseOptions? = null
    private lateinit var firebaseAuth: FirebaseAuth
    private var APP_NAME = "firebase_for_ticket"

    private fun initFirebaseApp(
        appContext: Context,
        config: FirebaseConfiguration,
    ): FirebaseApp? {
        if (firebaseApp == null) {
            // An existing session on the default app takes precedence over the configuration
            // passed in.
            if (FirebaseAuth.getInstance().currentUser != null) {
                firebaseApp = FirebaseApp.getInstance()
            } else {
                try {
                    // Throws IllegalStateException when the named app is not initialized yet.
                    FirebaseApp.getInstance(APP_NAME)
                } catch (e: IllegalStateException) {
                    // Only this path reads config; its fields map one-to-one onto the Firebase
                    // options.
                    firebaseOptions = FirebaseOptions.Builder()
                        .setApplicationId(config.appId)
                        .setApiKey(config.apiKey)
                        .setDatabaseUrl(config.url)
                        .setStorageBucket(config.storage_Bucket)
                        .setProjectId(config.projectId)
                        .setGcmSenderId(config.projectNumber)
                        .build()

                    firebaseApp = FirebaseApp.initializeApp(appContext, firebaseOptions!!, APP_NAME)
                }
            }
        }

        return firebaseApp
    }

    fun getFirebaseAuth(
        appContext: Context,
        config: FirebaseConfiguration,
    ): FirebaseAuth {
        if (!::firebaseAuth.isInitialized) {
            firebaseAuth = FirebaseAuth.getInstance(initFirebaseApp(appContext, config)!!)
        }
        // Logs the current user's email, or null when no one is signed in, on every call.
        timber.log.Timber.i("current user mail = ${firebaseAuth.currentUser?.email}")
        return firebaseAuth
    }
}
