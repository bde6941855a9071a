package permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * One runtime-permission request: the permissions added, then request(activity) asks the system
 * for the ones not yet granted. The activity forwards onRequestPermissionsResult to handleResult,
 * which gives the result to onResult: true when every permission asked for is granted.
 * A silent request never shows the system dialog; it only reports what is already granted.
 */
class PermissionRequester private constructor() {

    private val permissions = LinkedHashSet<PermissionType>()
    private var silent = false
    private var callback: (Boolean) -> Unit = {}

    fun addPermissions(vararg types: PermissionType): PermissionRequester {
        permissions.addAll(types)
        return this
    }

    fun setSilent(silent: Boolean): PermissionRequester {
        this.silent = silent
        return this
    }

    fun onResult(callback: (Boolean) -> Unit): PermissionRequester {
        this.callback = callback
        return this
    }

    fun request(activity: Activity) {
        val missing = permissions.map { it.permission }.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty() || silent) {
            callback(missing.isEmpty())
            return
        }
        val requestCode = nextRequestCode++
        pending[requestCode] = this
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }

    companion object {
        private const val FIRST_REQUEST_CODE = 0x5E00
        private var nextRequestCode = FIRST_REQUEST_CODE
        private val pending = HashMap<Int, PermissionRequester>()

        @JvmStatic
        fun create(): PermissionRequester = PermissionRequester()

        /** Gives a result to the request that asked for it; results of other requests are ignored. */
        @JvmStatic
        fun handleResult(activity: Activity, requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
            val requester = pending.remove(requestCode) ?: return
            requester.callback(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }
}
