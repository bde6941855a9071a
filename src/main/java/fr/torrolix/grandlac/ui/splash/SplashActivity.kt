/*
 * Runs the app's startup screen from launch to the main screen. onCreate records which launch
 * action the intent asked for in TicketState2, turns editing off, tints the spinner and requests
 * permissions. The permission result either sends UpdateNetwork to the view model or goes straight
 * on to startup. render answers NetworkUpdated with the version-check dialog, whose answers end in
 * delayAndProceed. delayAndProceed may subscribe to push, then either asks the view model for a
 * wallet check or opens the main screen. WalletStatus and SplashError both end on the main screen.
 */
package fr.torrolix.grandlac.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.arch.BaseViewModel
import app.arch.MviActivity
import torrolix.auth.AccountApi
import checkversion.CheckVersionDialog
import checkversion.model.CheckVersion
import app.config.AccessibilityUtils
import app.config.AppConfig
import app.config.AppSettings
import app.config.PushHelper
import app.config.TicketState2
import app.binding.ActivitySplashBinding
import fr.torrolix.romeairportbus.R
import app.launch.LaunchAction
import logging.Logger
import app.error.openPrincipalActivity
import permission.PermissionRequester
import permission.PermissionType
import io.reactivex.disposables.CompositeDisposable
import app.splash.SplashAction
import app.splash.SplashState
import app.splash.SplashViewModel

@SuppressLint("CustomSplashScreen")
class SplashActivity :
    MviActivity<ActivitySplashBinding, SplashAction, SplashState, SplashViewModel>() {
    private val disposables: CompositeDisposable = CompositeDisposable()

    override val bindingInflater: (LayoutInflater) -> ActivitySplashBinding =
        ActivitySplashBinding::inflate


    /**
     * Applies launch action based on intent extras.
     * @param intent The intent containing launch action extras.
     */
    private fun applyLaunchAction(intent: Intent) {
        // The first action in LaunchAction.values() order whose extra is present wins. If an
        // intent carries extras for two actions, the one declared earlier is stored. With no
        // matching extra the state is reset to NONE, so a value left from an earlier launch is
        // cleared.
        var applied = false
        for (action in LaunchAction.values()) {
            if (intent.getStringExtra(action.extraKey()) != null) {
                TicketState2.state = action
                applied = true
                break
            }
        }
        if (!applied) {
            TicketState2.state = LaunchAction.NONE
        }
    }

    /**
     * Subscribes to push when enabled, then continues on a background thread.
     */
    private fun delayAndProceed() {
        val thread = Thread {
            // Inside the lambda, this is the activity, so overlapping calls run one after another
            // instead of interleaving. Navigation runs on this background thread, not the main
            // thread.
            synchronized(this) {
                try {
                    if (AppConfig.isPushEnabled) {
                        PushHelper.subscribeToPush()
                        // The 500 ms pause happens only when push is enabled. If the sleep is
                        // interrupted, the catch block logs it and navigateAfterLogin is skipped.
                        Thread.sleep(500)
                    }
                    navigateAfterLogin()
                } catch (e: InterruptedException) {
                    Logger.d(e)
                }
            }
        }
        thread.start()
    }

    /**
     * Launches the update URL from the version check response.
     * @param version The version check response with update info.
     */
    private fun launchUpdateUrl(version: CheckVersion) {
        // A malformed update URI, or no app able to view it, is logged and swallowed. The positive
        // callback still finishes the activity afterwards.
        try {
            val updateIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(version.response.updateUri)
            )
            startActivity(updateIntent)
        } catch (e: Exception) {
            Logger.d(e)
        }
    }

    /**
     * Navigates to appropriate screen after login check.
     */
    private fun navigateAfterLogin() {
        // Logged-in users wait for the view model's wallet check, which comes back as WalletStatus
        // in render. Everyone else opens the main screen at once.
        if (AccountApi.instance.isLogged) {
            addAction(SplashAction.CheckWallet)
        } else {
            openMainScreen()
        }
    }

    /**
     * Handles the permission request result.
     */
    private fun handlePermissionResult(isGranted: Boolean) {
        // Sending UpdateNetwork leads to NetworkUpdated in render and then the version check. The
        // other branch skips the version check entirely.
        if (AccessibilityUtils.isAccessEnabled(this)) {
            addAction(SplashAction.UpdateNetwork)
        } else {
            delayAndProceed()
        }
    }

    /**
     * Shows the version check dialog when a client URL is configured, otherwise continues.
     */
    private fun showVersionCheck() {
        val clientUrl: String? = AppConfig.getClientUrl()
        // A null or empty client URL skips the dialog. A null versionName is sent as an empty
        // string.
        if (!clientUrl.isNullOrEmpty()) {
            val version: String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
            val dialog = CheckVersionDialog.CheckVersionBuilder(
                this, clientUrl,
                getString(R.string.check_version_title),
                getString(R.string.check_version_text_force),
                getString(R.string.check_version_action),
                getString(R.string.common_button_cancel)
            )
                .setNoForceDialogMessage(getString(R.string.check_version_text_no_force))
                .setAppVersion(version)
                .setCallBack(object : CheckVersionDialog.CheckVersionCallback {
                    // Accepting the update opens its URL and closes the splash screen, so startup
                    // never reaches navigation.
                    override fun positive(checkVersion: CheckVersion) {
                        launchUpdateUrl(checkVersion)
                        this@SplashActivity.finish()
                    }

                    // A failed check and a refusal both let startup continue as if there were no
                    // update.
                    override fun error() {
                        delayAndProceed()
                    }

                    override fun negative() {
                        delayAndProceed()
                    }


                    // Pressing back in the dialog closes the splash screen without going on.
                    override fun onBackPressed() {
                        finish()
                    }
                })
                .setTimeOut(5)
            dialog.build().show()
        } else {
            delayAndProceed()
        }
    }

    /**
     * Sets up progress bar and requests permissions.
     */
    private fun setupProgressAndPermissions() {
        binding.progressBar.isIndeterminate = true
        // From Android Q on, the tint uses BlendModeColorFilter. Older versions use the PorterDuff
        // overload with the same colour and SRC_ATOP mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.progressBar.indeterminateDrawable?.colorFilter = BlendModeColorFilter(
                ContextCompat.getColor(this, R.color.tint),
                BlendMode.SRC_ATOP
            )
        } else {
            binding.progressBar.indeterminateDrawable?.setColorFilter(
                ContextCompat.getColor(this, R.color.tint),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        val permissions = PermissionRequester.create()
            .addPermissions(
                PermissionType.WRITE_EXTERNAL_STORAGE,
                PermissionType.READ_EXTERNAL_STORAGE
            )
        // Location permissions are requested only when AppSettings.isLocationRequired() returns
        // true.
        if (AppSettings.isLocationRequired()) {
            permissions.addPermissions(
                PermissionType.WRITE_EXTERNAL_STORAGE,
                PermissionType.READ_EXTERNAL_STORAGE,
                PermissionType.ACCESS_FINE_LOCATION,
                PermissionType.ACCESS_COARSE_LOCATION
            )
        } else {
            permissions.addPermissions(
                PermissionType.WRITE_EXTERNAL_STORAGE,
                PermissionType.READ_EXTERNAL_STORAGE
            )
        }
        // The result callback drives handlePermissionResult, which is where startup goes on.
        permissions.setSilent(false)
            .onResult { isGranted: Boolean -> handlePermissionResult(isGranted) }
            .request(this)
    }

    override fun render(ui: SplashState) {
        when (ui) {
            is SplashState.NetworkUpdated -> showVersionCheck()
            is SplashState.WalletStatus -> {
                val isPending = ui.isEmptyWallet
                // An empty wallet marks the ticket state as pending before the main screen opens.
                // A non-empty wallet leaves the pending flag untouched.
                if (isPending) TicketState2.setPending(true)
                openMainScreen()
            }

            is SplashState.SplashError -> openMainScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch action is stored before anything else runs, so later steps see the value for
        // this intent.
        applyLaunchAction(intent)
        TicketState2.setEditable(false)
        setupProgressAndPermissions()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets PermissionRequester run the onResult callback registered in
        // setupProgressAndPermissions.
        PermissionRequester.handleResult(this, requestCode, permissions, grantResults)
    }

    private fun openMainScreen() {
        openPrincipalActivity(this)
    }

    override fun createTranslator(): SplashViewModel {
        // ViewModelProvider scopes the view model to this activity, so the same instance survives
        // configuration changes.
        return ViewModelProvider(this, BaseViewModel.factory).get(
            SplashViewModel::class.java
        )
    }
}
