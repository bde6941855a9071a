/*
 * Declares one inject overload per target type, covering view models, epics, trackers and a
 * transformer, so that a single component object can fill each target's injected fields. The
 * overload used is picked at compile time from the static type of the argument. InjectorConsumer
 * gives the other direction: a class handed an Injector calls the overload for its own type on
 * itself, as HomeViewModel's inject does with component.inject(this).
 */
package app.di

import about.AboutViewModel
import app.biometric.BiometricViewModel
import app.cart.CartViewModel
import app.payment.PaymentViewModel
import app.config.AppLifecycleTracker
import app.config.SurveyPrompter
import app.config.PassCore
import app.contact.ContactViewModel
import app.account.password.CreatePasswordViewModel
import app.documents.DocumentsViewModel
import app.documents2.DocumentEpics
import app.account.email.EmailModificationViewModel
import app.history.HistoryViewModel
import app.home.HomeViewModel
import app.login.LoginViewModel
import app.nav.DeletionViewModel
import password.ChangePasswordViewModel
import payment.PaymentMethodsViewModel
import payment.PaymentReplaceCardViewModel
import personalinfo.PersonalInfosViewModel
import app.profile.photo.ProfilePhotoViewModel
import privacy.PrivacyViewModel
import app.profile.ProfileViewModel
import app.resetpassword.ResetPasswordViewModel
import app.shop.viewmodel.ShopViewModel
import signup.SignUpViewModel
import app.splash.SplashViewModel
import booking.BookingViewModel
import app.state.StationSearchViewModel
import app.transfer.TransferContractViewModel
import app.transfer.history.TransferHistoryEpic
import account.verification.AccountVerificationTransformer

/**
 * A new injectable type needs its own overload here. Without one, that type's call to inject(this)
 * finds no matching overload.
 */
interface Injector {
	fun inject(target: DocumentsViewModel)
	fun inject(target: BiometricViewModel)
	fun inject(target: ContactViewModel)
	fun inject(target: ProfilePhotoViewModel)
	fun inject(target: PersonalInfosViewModel)
	fun inject(target: CreatePasswordViewModel)
	fun inject(target: StationSearchViewModel)
	fun inject(target: PaymentReplaceCardViewModel)
	fun inject(target: ShopViewModel)
	fun inject(target: DocumentEpics)
	fun inject(target: ResetPasswordViewModel)
	fun inject(target: TransferContractViewModel)
	fun inject(target: HistoryViewModel)
	fun inject(target: DeletionViewModel)
	fun inject(target: AppLifecycleTracker)
	fun inject(target: CartViewModel)
	fun inject(target: AccountVerificationTransformer)
	fun inject(target: ChangePasswordViewModel)
	fun inject(target: HomeViewModel)
	fun inject(target: SurveyPrompter)
	fun inject(target: PassCore)
	fun inject(target: TransferHistoryEpic)
	fun inject(target: PaymentMethodsViewModel)
	fun inject(target: PrivacyViewModel)
	fun inject(target: AboutViewModel)
	fun inject(target: SplashViewModel)
	fun inject(target: LoginViewModel)
	fun inject(target: SignUpViewModel)
	fun inject(target: EmailModificationViewModel)
	fun inject(target: PaymentViewModel)
	fun inject(target: BookingViewModel)
	fun inject(target: ProfileViewModel)

	/**
	 * An implementor passes itself, typed as its own class, so the overload for that class is the
	 * one called.
	 */
	interface InjectorConsumer {
		fun inject(injector: Injector)
	}
}
