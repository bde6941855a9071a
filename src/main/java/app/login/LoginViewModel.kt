/*
 * Turns a stream of login actions into a stream of login screen states. transform routes each
 * action subtype to its own handler and merges what the handlers emit. The handlers call the
 * injected account and ticket repositories and record analytics. A signed-in user goes through
 * resolveUserState, which chooses between anonymization, success, profile choice and error states.
 * Most remote calls are wrapped by addLoading, and onErrorReturn turns failures into Toast states
 * so the stream does not end. The repositories are lateinit fields filled by inject, so they must
 * be set before transform's output is subscribed.
 */
package app.login

import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.torrolix.grandlac.App
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.User
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.api.AccountApi
import app.api.reactiveAccount
import app.api.TicketApi
import app.arch.BaseViewModel
import auth.PassAuthProvider
import app.user.UserSession as SessionManager
import app.config.PushHelper
import app.config.TicketState
import app.config.isNetworkAvailable
import app.config.isProfilingEnabled
import app.config.isPushEnabled
import app.config.isTripFilterEnabled
import app.di.Injector
import app.helpers.getErrorMessage
import logging.Logger
import app.profile.ProfileState
import login.LoginWrapper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class LoginViewModel : BaseViewModel<LoginAction, LoginState>() {

    /**
     * Account repository used for sign-in, logout, profile selection and the reactive account
     * stream; reading it before inject has run throws.
     */
    @Inject
    lateinit var userRepository: AccountApi

    /**
     * Read only by the wallet handler, and only when the trip filter flag is on.
     */
    @Inject
    lateinit var ticketRepository: TicketApi

    /**
     * Shared error mapping: it logs the throwable, records it in Crashlytics as a non-fatal and
     * builds a Toast from a message resolved against the application context. Handlers call it
     * from onErrorReturn, so a failure becomes one final state instead of an error event.
     */
    private fun toErrorState(error: Throwable): LoginState {
        Logger.d(error)
        FirebaseCrashlytics.getInstance().recordException(error)
        return LoginState.Toast(error.getErrorMessage(App.getAppContext()))
    }

    override fun inject(component: Injector) = component.inject(this)

    /**
     * The trailing Loading(false) is concatenated, so it is emitted only after the source
     * completes. Example: a source emitting Success gives Loading(true), Success, Loading(false).
     */
    private fun addLoading(source: Observable<LoginState>): Observable<LoginState> {
        return source
            .startWith(LoginState.Loading(true))
            .concatWith(Observable.just(LoginState.Loading(false)))
    }

    /**
     * ofType sends each action subtype to exactly one handler. mergeArray interleaves their
     * outputs, so states from overlapping actions can arrive in any order.
     */
    override fun Observable<LoginAction>.transform(): Observable<LoginState> {
        val logoutState = ofType(LoginAction.Reset::class.java).handleLogoutActions()
        val authStates = ofType(LoginAction.EmailLogin::class.java).handleLoginActions()
        val selectProfileStates = ofType(LoginAction.UserSelected::class.java)
            .handleSelectProfileActions()
        val walletStates = ofType(LoginAction.UserLoggedIn::class.java).handleWalletActions()
        val phoneStates =
            ofType(LoginAction.PhoneVerification::class.java).handlePhoneLoginActions()
        val googleStates = ofType(LoginAction.SecondaryLogin::class.java)
            .handleGoogleLoginActions()
        val anonymousState = ofType(LoginAction.ContextAction::class.java)
            .handleSignInAnonymouslyActions()
        val facebookStates = ofType(LoginAction.PrimaryLogin::class.java)
            .handleFacebookLoginActions()
        val biometricLoginStates =
            ofType(LoginAction.BiometricLogin::class.java).handleEmailLoginActions()

        return Observable.mergeArray(
            logoutState,
            authStates,
            selectProfileStates,
            walletStates,
            phoneStates,
            googleStates,
            anonymousState,
            facebookStates,
            biometricLoginStates
        )
    }

    /**
     * Each action gets its own analytics builder, which the success and failure branches below
     * both mutate before tracking.
     */
    private fun Observable<LoginAction.BiometricLogin>.handleEmailLoginActions(): Observable<LoginState> =
        flatMap {
            val analyticsParams =
                AnalyticsEvent.ParamsBuilder().put(AnalyticsEvent.ParamKey.PROVIDER, "Email")
                    .putBoolean("biometry", it.isBiometry)
            val context = it.context
            val email = it.email
            val password = it.password
            // Invalid credentials make no network call and yield Idle between the loading flags.
            if (!LoginValidator.isLoginValid(email, password)) {
                return@flatMap addLoading(Observable.just(LoginState.Idle()))
            }

            // When offline, this handler emits an Error state, while the anonymous handler emits a
            // Toast for the same condition.
            if (!context.isNetworkAvailable()) {
                return@flatMap addLoading(Observable.just(LoginState.Error(context.getString(R.string.common_alert_internet_not_connected))))
            }

            addLoading(
                userRepository.signIn(email!!, password!!)
                    .flatMap { user ->
                        analyticsParams.put(AnalyticsEvent.ParamKey.PROFILE_ID, user.profileId)
                            .put(AnalyticsEvent.ParamKey.SUCCESS, true)
                        Analytics.track(AnalyticsEvent.LOGIN, analyticsParams)


                        // With profiling off and no selected profile, the first profile is
                        // selected on the server before resolving. The catch covers exceptions
                        // thrown while building that call, such as a null or empty profile list or
                        // a null id, and re-emits them as errors so onErrorReturn maps them.
                        return@flatMap if (isProfilingEnabled || user.profileId != null) {
                            Observable.just(user)
                        } else {
                            try {
                                userRepository.selectProfile(
                                    PassAuthProvider.getPassAuth().getCacheToken(),
                                    user.profiles!![0].profileId!!
                                )
                            } catch (e: Exception) {
                                Logger.d(e)
                                Observable.error(e)
                            }
                        }

                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { user -> resolveUserState(user, false) }
                    .onErrorReturn {
                        // The failure branch overwrites the profile id with null and success with
                        // false on the same builder before tracking LOGIN.
                        analyticsParams.put(AnalyticsEvent.ParamKey.PROFILE_ID, null)
                            .put(AnalyticsEvent.ParamKey.SUCCESS, false)
                        Analytics.track(AnalyticsEvent.LOGIN, analyticsParams)
                        toErrorState(it)
                    }
            )
        }


    /**
     * With profiling on and no profile id on the chosen user, the parent profile is used instead;
     * a null isParent counts as false.
     */
    private fun Observable<LoginAction.UserSelected>.handleSelectProfileActions(): Observable<LoginState> =
        flatMap { action ->
            val user = if (isProfilingEnabled && action.user.profileId == null) {
                action.user.profiles?.firstOrNull { it.isParent ?: false }
            } else {
                action.user
            }
            // If no parent profile is found, the handler emits an error toast without loading
            // flags.
            user ?: return@flatMap Observable.just(toErrorState(Throwable("profiles not found!!")))

            addLoading(
                userRepository.selectProfile(
                    PassAuthProvider.getPassAuth().getCacheToken(),
                    user.profileId!!
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {

                        if (isPushEnabled) {
                            PushHelper.subscribeToPush()
                        }

                        Observable.just(ProfileState.ProfileSelected(user))
                        // After selection, states come from the reactive account stream. Each
                        // emission resolves the action's original user with anonymization ignored,
                        // so one selection can produce several states.
                        userRepository.reactiveAccount.flatMap {
                            resolveUserState(action.user, true)
                        }
                    }
                    .onErrorReturn { toErrorState(it) })
        }

    /**
     * No loading flags here, and the result is always Empty, because errors are logged and
     * replaced.
     */
    private fun Observable<LoginAction.UserLoggedIn>.handleWalletActions(): Observable<LoginState> =
        flatMap {
            if (isPushEnabled) {
                PushHelper.subscribeToPush()
            }
            if (isTripFilterEnabled) {
                ticketRepository
                    .getConnectionStatus()
                    .flatMapObservable { isWalletEmpty ->
                        if (isWalletEmpty) {
                            // A true result from getConnectionStatus sets the shared
                            // TicketState.pending flag; nothing in this class resets it.
                            TicketState.pending = true
                        }
                        Observable.just(LoginState.Empty())
                    }
                    .onErrorReturn {
                        Logger.d(it)
                        LoginState.Empty()
                    }
            } else {
                Observable.just(LoginState.Empty())
            }
        }

    /**
     * Phone login resolves the user carried by the relay that loginWithToken returns, with
     * anonymization checked.
     */
    private fun Observable<LoginAction.PhoneVerification>.handlePhoneLoginActions(): Observable<LoginState> =
        flatMap {
            userRepository.loginWithToken(it.token, it.isNewUser, it.phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { userProviderRelay ->
                    resolveUserState(userProviderRelay.user, false)
                }.onErrorReturn {
                    toErrorState(it)
                }.let(::addLoading)
        }

    /**
     * Google and Facebook differ only in the provider label passed to loginWithThirdParty.
     */
    private fun Observable<LoginAction.SecondaryLogin>.handleGoogleLoginActions(): Observable<LoginState> =
        flatMap {
            loginWithThirdParty(it.loginWrapper, "Google")
        }

    private fun Observable<LoginAction.ContextAction>.handleSignInAnonymouslyActions(): Observable<LoginState> =
        flatMap {
            val context = it.context

            // When offline, the Toast is emitted without loading flags.
            if (!context.isNetworkAvailable()) {
                return@flatMap Observable.just(
                    LoginState.Toast(
                        context.getString(
                            R.string.common_alert_internet_not_connected
                        )
                    )
                )
            }

            // Anonymous sign-in skips resolveUserState and emits UserPending directly.
            addLoading(
                userRepository.signInAnonymously()
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { user -> user.toLoggedState() }
                    .onErrorReturn { toErrorState(it) })
        }

    private fun Observable<LoginAction.PrimaryLogin>.handleFacebookLoginActions(): Observable<LoginState> =
        flatMap {
            loginWithThirdParty(it.loginWrapper, "Facebook")
        }

    /**
     * Success tracks USER_REGISTERED for a new user and LOGIN otherwise, but failure is always
     * tracked as LOGIN.
     */
    private fun loginWithThirdParty(
        loginWrapper: LoginWrapper,
        thirdPartyName: String
    ): Observable<LoginState> {
        val analyticsParams =
            AnalyticsEvent.ParamsBuilder().put(AnalyticsEvent.ParamKey.PROVIDER, thirdPartyName)
        return userRepository.loginWithWrapper(loginWrapper, loginWrapper.user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { userProviderRelay ->
                val user = userProviderRelay.user
                analyticsParams.put(AnalyticsEvent.ParamKey.PROFILE_ID, user.profileId)
                    .put(AnalyticsEvent.ParamKey.SUCCESS, true)
                Analytics.track(
                    if (userProviderRelay.isNewUser) AnalyticsEvent.USER_REGISTERED else AnalyticsEvent.LOGIN,
                    analyticsParams
                )
                // Same profile fallback as the biometric handler: the first profile is selected
                // when profiling is off and no profile is set.
                return@flatMap if (isProfilingEnabled || user.profileId != null) {
                    Observable.just(userProviderRelay.user)
                } else {
                    try {
                        userRepository.selectProfile(
                            PassAuthProvider.getPassAuth().getCacheToken(),
                            userProviderRelay.user.profiles!![0].profileId!!
                        )
                    } catch (e: Exception) {
                        Logger.d(e)
                        Observable.error(e)
                    }
                }
            }
            .flatMap { user ->
                resolveUserState(user, false)
            }
            .onErrorReturn {
                analyticsParams.put(AnalyticsEvent.ParamKey.PROFILE_ID, null)
                    .put(AnalyticsEvent.ParamKey.SUCCESS, false)
                Analytics.track(AnalyticsEvent.LOGIN, analyticsParams)
                toErrorState(it)
            }
            .let(::addLoading)
    }

    /**
     * If a session exists, each logout emission starts a new sign-in. Both paths resolve the user
     * with anonymization checked, and failures become toasts.
     */
    private fun Observable<LoginAction.EmailLogin>.handleLoginActions(): Observable<LoginState> =
        flatMap { action ->
            if (SessionManager.isLogged) {
                userRepository.logout().observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        userRepository.signIn(action.email, action.password)
                            .flatMap { user -> resolveUserState(user, false) }
                    }
                    .onErrorReturn { toErrorState(it) }
                    .let(::addLoading)

            } else {
                userRepository.signIn(action.email, action.password)
                    .flatMap { user ->
                        return@flatMap resolveUserState(user, false)
                    }
                    .onErrorReturn { toErrorState(it) }
                    .let(::addLoading)
            }
        }

    /**
     * Reset always ends in Dismissed, whether or not a session exists; logout errors are only
     * logged.
     */
    private fun Observable<LoginAction.Reset>.handleLogoutActions(): Observable<LoginState> =
        flatMap {
            if (SessionManager.isLogged) {
                userRepository.logout().observeOn(AndroidSchedulers.mainThread())
                    .flatMap { Observable.just<LoginState>(LoginState.Dismissed) }
                    .onErrorReturn {
                        Logger.d(it)
                        LoginState.Dismissed
                    }
                    .let(::addLoading)

            } else {
                Observable.just<LoginState>(LoginState.Dismissed).let(::addLoading)
            }
        }

    /**
     * Wraps the user as UserPending without checking profiles or anonymization.
     */
    private fun User.toLoggedState(): Observable<LoginState> {
        return Observable.just(LoginState.UserPending(this))
    }

    /**
     * Resolution order: a pending anonymization gives UserLoaded, then a profile id gives Success,
     * then a profile list gives ProfilesLoaded with the cached token when profiling is on; every
     * other case gives an error toast. Example: profiling on, profileId null and a parent profile
     * with an anonymization timestamp yields UserLoaded; the same user with ignoreAnonymization
     * true yields ProfilesLoaded.
     */
    private fun resolveUserState(user: User, ignoreAnonymization: Boolean): Observable<LoginState> {
        // A pending anonymization request (on the parent profile when profiling is on) takes precedence
        if (!ignoreAnonymization && if (isProfilingEnabled && user.profileId == null) {
                // With profiling on and no profile id, a null profile list throws here before the
                // later checks run. The callers invoke this method inside flatMap, so the
                // exception reaches their onErrorReturn as an error.
                user.profiles!!.find { it.isParent ?: false }?.userAnonymizationRequestedAt
            } else {
                user.userAnonymizationRequestedAt
            } != null) {
            return Observable.just(LoginState.UserLoaded(user))
        }

        return if (user.profileId != null) {
            Observable.just(LoginState.Success(user))
        } else if (user.profiles != null) {
            if (isProfilingEnabled) {
                Observable.just(
                    LoginState.ProfilesLoaded(
                        PassAuthProvider.getPassAuth().getCacheToken(),
                        user.profiles!!
                    )
                )
            } else {
                // A profile list without profiling is treated like a missing list and produces the
                // same error toast.
                Observable.just(toErrorState(Throwable("profiles not found!!")))
            }
        } else {
            Observable.just(toErrorState(Throwable("profiles not found!!")))
        }
    }
}
