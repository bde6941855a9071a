/*
 * Tracks foreground and background state from activity callbacks. A pause starts a two-second
 * timer, and only if no activity resumes before it fires is the app marked as in background and
 * the listener told. A resume while marked in background (the initial state) notifies the
 * foreground transition, may show a survey, and cancels any pending timer. Each resume also checks
 * whether the auth token needs refreshing and starts at most one reconnect at a time. inject()
 * must run before either repository is used.
 */
package app.config

import torrolix.auth.AccountApi
import torrolix.auth.TorrolixPassAuthProvider as TorrolixPassAuthFactory
import app.api.TagCounterStore
import app.api.AccountApi as UserRepository
import app.di.Injector
import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import fr.torrolix.ticket.common.model.User
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask

class AppLifecycleTracker : Application.ActivityLifecycleCallbacks, ComponentCallbacks2,
        Injector.InjectorConsumer {
    interface TransitionListener {
        fun onForeground()

        fun onBackground()
    }

    private var timer: Timer? = null

    /**
     * Volatile and compared by identity in the task's run(), so only the task stored here last may
     * mark the app as in background.
     */
    @Volatile
    private var timerTask: TimerTask? = null

    private val surveyTracker = SurveyPrompter()

    /**
     * Starts true so the first resume counts as coming to the foreground.
     */
    @Volatile
    private var isInBackground = true

    private val disposables = CompositeDisposable()

    private val transitionListener: TransitionListener = object : TransitionListener {
        override fun onForeground() {
            Timber.d("Transition: App in Foreground")
        }

        override fun onBackground() {
            Timber.d("Transition: App in Background")
        }
    }

    // downstream dependencies
    lateinit var userRepository: UserRepository
    /**
     * Both are set by inject(), and using them earlier throws
     * UninitializedPropertyAccessException. ticketCounterRepository is only touched when a survey
     * is shown, and userRepository only on reconnect failure.
     */
    lateinit var ticketCounterRepository: TagCounterStore

    override fun onActivityResumed(activity: Activity) {
        if (AppSettings.isSurveyMonkeyEnabled()) {
            Timber.i("Survey: isBackgroundApplication = %s", isInBackground)
            // check background status, activity start
            if (isInBackground) {
                // The count for the survey tag is recorded before the survey is shown, and only on
                // a resume from background.
                if (surveyTracker.isSurveyDue(surveyTracker.surveyTag)) {
                    Timber.i("Survey: isSurveyConditionsSatisfied = true")
                    ticketCounterRepository.recordCountForTag(surveyTracker.surveyTag)
                    surveyTracker.showSurvey(activity)
                }
            }
        }

        // notify listener if coming from background
        if (isInBackground) {
            notifyForeground()
        }

        // Cancelling and nulling the task under the same lock that run() takes means a tick that
        // hasn't yet passed its identity check sees null and leaves the state alone.
        synchronized(this) {
            cancelTimers()
            timerTask = null
            isInBackground = false
        }

        if (TorrolixPassAuthFactory.getTorrolixPassAuth().shouldRefreshToken()) {
            reconnect()
        }
    }

    /**
     * The flag lives in the companion, so every tracker shares it. It is cleared only in
     * onReconnectSuccess or onReconnectError.
     */
    private fun reconnect() {
        if (reconnecting) {
            return  // already reconnecting, don't double up
        }

        reconnecting = true

        TorrolixPassAuthFactory.getTorrolixPassAuth().forceRetrieveToken()
                .subscribeOn(Schedulers.io())
                .flatMap { token: String -> reconnectWithToken(token) }
                .subscribe(
                        { user: User -> onReconnectSuccess(user) },
                        { error: Throwable -> onReconnectError(error) }
                )
                .addTo(disposables)
    }

    /**
     * Reassigning timerTask makes any earlier task still scheduled fail its identity check, so
     * only the latest pause counts. The delay is 1000*2 = 2000 ms.
     */
    override fun onActivityPaused(activity: Activity) {
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                synchronized(this@AppLifecycleTracker) {
                    if (timerTask !== this) return
                    setInBackground(true)
                }
                // Runs on the Timer's own thread and outside the lock, so the background listener
                // is not called on the main thread.
                onTimerTick()
            }
        }
        timer!!.schedule(timerTask, 1000*2)
    }

    private fun onTimerTick() {
        notifyBackground()
    }

    private fun setInBackground(inBackground: Boolean) {
        isInBackground = inBackground
    }

    private fun notifyBackground() {
        transitionListener.onBackground()
    }

    private fun notifyForeground() {
        transitionListener.onForeground()
    }

    private fun logout() {
        userRepository.logout()
                .subscribe({ }, { error: Throwable -> Timber.e(error) })
                .addTo(disposables)
    }

    /**
     * Any failure in fetching the token or logging in ends with a logout. The flag is cleared
     * afterwards so a later resume may try again.
     */
    private fun onReconnectError(error: Throwable) {
        Timber.e(error)
        logout()
        reconnecting = false
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {
    }

    private fun cancelTimers() {
        if (timerTask != null) {
            timerTask!!.cancel()
        }
        if (timer != null) {
            timer!!.cancel()
        }
    }

    override fun inject(component: Injector) {
        component.inject(this)
        component.inject(surveyTracker)
    }

    companion object {
        private var reconnecting = false

        val isReconnecting: Boolean
            get() = reconnecting

        /** True while a reconnect waits for a fresh token. */
        fun isWaitingForToken(): Boolean = reconnecting

        /**
         * Any exception thrown while building the request becomes Single.error, so it reaches
         * onReconnectError like a failed request. With profiling off, the token goes straight to
         * login(token, false).
         */
        private fun reconnectWithToken(token: String): Single<User>? {
            return try {
                if (AppConfig.getIsProfilingEnabled()) {
                    val user = AccountApi.currentUser
                    if (user != null) {
                        val profileId = user.profileId
                        if (profileId != null) {
                            return AccountApi.selectProfile(token, profileId)
                        }
                    }

                    // no profile to select: the null source makes the chain fail
                    null

                } else {
                    AccountApi.login(token, false)
                }
            } catch (e: Exception) {
                Single.error(e)
            }


        }

        private fun onReconnectSuccess(user: User) {
            Timber.i("reconnect successful by email")
            reconnecting = false
        }
    }
}
