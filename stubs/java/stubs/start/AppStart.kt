// The host's part of the start command (README "Start"): Robolectric plays the Android device. It starts the
// ticketing API stand-in on 127.0.0.1:8089, launches the app as the launcher does (App from the manifest, then
// SplashActivity), answers the permission prompt as a user granting it, follows the app to the activity it opens,
// then prints what the screen shows (view ids and texts) and writes a PNG screenshot to target/start-screen.png.
// Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package stubs.start

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.test.platform.app.InstrumentationRegistry
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fr.torrolix.grandlac.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import stubs.server.TicketServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AppStart {

    @Test
    fun start() {
        if (System.getProperty("start.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        val server = TicketServer().start(8089)
        try {
            val shown = launch()
            println("Screen: ${shown.javaClass.name}")
            dump(shown.window.decorView, 0)
            screenshot(shown, File("target/start-screen.png"))
        } finally {
            server.stop()
        }
    }

    companion object {
        private val screens = ArrayList<Activity>()

        /**
         * Starts the app from its launcher activity and follows it, a user granting what it asks, until [done]
         * holds for the activity on screen (by default: the launcher has handed over to another activity).
         */
        fun launch(done: (Activity) -> Boolean = { it !is SplashActivity }): Activity {
            // The device starts the manifest's content providers with the app; Robolectric does not.
            Robolectric.setupContentProvider(
                com.google.firebase.provider.FirebaseInitProvider::class.java,
                "fr.torrolix.romeairportbus.firebaseinitprovider"
            )
            Robolectric.setupContentProvider(
                com.facebook.internal.FacebookInitProvider::class.java,
                "fr.torrolix.romeairportbus.FacebookInitProvider"
            )
            // Each start is a new process on a device, but Robolectric keeps the app's static fields from one test to the
            // next: the location client made from an earlier test's application is dropped.
            app.config.MapUtils::class.java.getDeclaredField("locationClient").apply { isAccessible = true }.set(null, null)
            // The device's external storage is there (Robolectric reports it removed), where the app writes its PDFs.
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
            // The device's media store, where the app saves downloads (invoices).
            Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
            // A device starts the app in a new process: the FileProvider reads its roots afresh (its static cache
            // would keep the folders of an earlier start in this JVM).
            (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
                .get(null) as MutableMap<*, *>).clear()
            // A device starts the app in a new process, which ends the screens of an earlier start: Robolectric keeps
            // them, and the loads they had asked would answer on this start's screens. They are destroyed, and this
            // start's screens are noted for the next.
            screens.filterNot { it.isDestroyed }.forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
            screens.clear()
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, state: Bundle?) { screens.add(activity) }
                override fun onActivityStarted(activity: Activity) = Unit
                override fun onActivityResumed(activity: Activity) = Unit
                override fun onActivityPaused(activity: Activity) = Unit
                override fun onActivityStopped(activity: Activity) = Unit
                override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
                override fun onActivityDestroyed(activity: Activity) = Unit
            })
            var current: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val answered = HashSet<Int>()
            repeat(100) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
                val request = shadowOf(current).lastRequestedPermission
                if (request != null && answered.add(request.requestCode)) {
                    val permissions: Array<String> = request.requestedPermissions
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
                    current.onRequestPermissionsResult(
                        request.requestCode, permissions,
                        IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
                }
                val next = shadowOf(current).peekNextStartedActivity()
                if (next?.component != null) {
                    shadowOf(current).nextStartedActivity
                    @Suppress("UNCHECKED_CAST")
                    val type = Class.forName(next.component!!.className) as Class<Activity>
                    current = Robolectric.buildActivity(type, next).setup().get()
                }
                if (done(current)) {
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                    return current
                }
            }
            return current
        }

        fun dump(view: View, depth: Int) {
            if (view.visibility != View.VISIBLE) return
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }
            if (id != null || text != null) {
                println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
        }

        fun screenshot(activity: Activity, file: File) {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
    }
}
