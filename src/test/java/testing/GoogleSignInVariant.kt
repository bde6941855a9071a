package testing

import app.config.AppSettings
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test-only setting: the build variant that offers Google on the shared sign-in card instead of phone (the app's
 * own settings turn phone on, and phone's set-up replaces Google's on that card). Use with
 * `@Config(shadows = [GoogleSignInVariant::class], instrumentedPackages = ["app.config"])`.
 */
@Implements(AppSettings::class)
class GoogleSignInVariant {
    companion object {
        @JvmStatic @Implementation fun isGoogleSignInEnabled(): Boolean = true
        @JvmStatic @Implementation fun isPhoneSignInEnabled(): Boolean = false
    }
}
