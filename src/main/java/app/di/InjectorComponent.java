/*
 * Injector that fills API fields on view models, epics and app helpers. Callers get an Injector
 * from builder().build(). Each inject overload for a concrete type either delegates to a private
 * injectX helper or calls setters directly. Every dependency is fetched at injection time through
 * the matching factory's static provide(), which reads Providers.INSTANCE and runs
 * ProvisionChecks.checkProvided. As a result the injector holds no dependencies of its own, and a
 * Providers passed to the Builder plays no part.
 */
package app.di;

import account.verification.AccountVerificationTransformer;
import app.account.password.CreatePasswordViewModel;
import app.cgv.CgvViewModel;
import app.config.AppLifecycleTracker;
import app.config.ItemFieldSetters;
import app.config.PassCore;
import app.config.SurveyPrompter;
import app.documents2.DocumentEpics;
import app.profile.photo.ProfilePhotoViewModel;
import app.splash.SplashViewModel;
import app.transfer.TransferContractViewModel;
import app.transfer.history.TransferHistoryEpic;
import booking.BookingViewModel;
import booking.BookingViewModelMembersInjector;

import app.biometric.BiometricViewModel;
import biometric.BiometricViewModelMembersInjector;

import app.cart.CartViewModel;
import cart.CartViewModelMembersInjector;

import checks.ProvisionChecks;

import app.contact.ContactViewModel;
import contact.ContactViewModelMembersInjector;

import app.nav.DeletionViewModel;
import deletion.DeletionViewModelMembersInjector;

import app.documents.DocumentsViewModel;
import documents.DocumentsViewModelMembersInjector;

import app.account.email.EmailModificationViewModel;
import email.EmailViewModelMembersInjector;

import app.history.HistoryViewModel;
import history.HistoryViewModelMembersInjector;

import app.home.HomeViewModel;
import home.HomeViewModelMembersInjector;

import app.login.LoginViewModel;
import login.LoginViewModelMembersInjector;

import password.ChangePasswordViewModel;
import password.ChangePasswordViewModelMembersInjector;

import app.payment.PaymentViewModel;
import payment.PaymentViewModelMembersInjector;

import payment.PaymentMethodsViewModel;
import paymentmethods.PaymentMethodsViewModelMembersInjector;
import payment.PaymentReplaceCardViewModel;
import paymentmethods.ReplaceCardViewModelMembersInjector;

import personalinfo.PersonalInfosViewModel;
import personalinfo.PersonalInfoViewModelMembersInjector;

import privacy.PrivacyViewModel;
import privacy.PrivacyViewModelMembersInjector;

import app.profile.ProfileViewModel;
import profile.ProfileViewModelMembersInjector;

import app.resetpassword.ResetPasswordViewModel;
import resetpassword.ResetPasswordViewModelMembersInjector;

import app.shop.viewmodel.ShopViewModel;
import shop.ShopViewModelMembersInjector;
import journey.JourneyViewModelMembersInjector;

import signup.SignUpViewModel;
import signup.SignUpViewModelMembersInjector;

import app.state.StationSearchViewModel;
import stationsearch.StationSearchViewModelMembersInjector;

/**
 * Exposes only builder(); the injection work lives in the nested InjectorImpl.
 */
public final class InjectorComponent {
    /**
     * Returns a new Builder on each call; Builder's constructor is private, so this is the only
     * way to get one from outside the class.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Overloads are chosen by the static type at the call site, so a subclass instance passed as
     * its supertype gets only the supertype's injections.
     */
    private static final class InjectorImpl implements Injector {
        private final InjectorImpl injectorImpl = this;

        /**
         * Java evaluates a call's arguments before making the call, so the account API is already
         * set before TagCounterStoreFactory.provide() runs; if that call fails, the instance keeps
         * only the account API.
         */
        private BiometricViewModel injectBiometricViewModel(BiometricViewModel instance) {
            BiometricViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            BiometricViewModelMembersInjector.injectTagCounterStore(instance, TagCounterStoreFactory.provide());
            return instance;
        }

        /**
         * Cart gets the account API first, then the payment API; the payment factory is only
         * called once the account API is already on the instance.
         */
        private CartViewModel injectCartViewModel(CartViewModel instance) {
            CartViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            CartViewModelMembersInjector.injectPaymentApi(instance, PaymentApiFactory.provide());
            return instance;
        }

        /**
         * Home takes the account and ticket APIs, account first.
         */
        private HomeViewModel injectHomeViewModel(HomeViewModel instance) {
            HomeViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            HomeViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        /**
         * Profile, login, sign-up, email, change-password, reset-password and personal-info
         * helpers all set just the account API and differ only in which members injector they
         * call.
         */
        private ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
            ProfileViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        /**
         * Contact and privacy view models take only the network info API.
         */
        private ContactViewModel injectContactViewModel(ContactViewModel instance) {
            ContactViewModelMembersInjector.injectNetworkInfoApi(instance, NetworkInfoApiFactory.provide());
            return instance;
        }

        private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
            LoginViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        private SignUpViewModel injectSignUpViewModel(SignUpViewModel instance) {
            SignUpViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        private EmailModificationViewModel injectEmailViewModel(EmailModificationViewModel instance) {
            EmailViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        /**
         * History takes only the ticket API.
         */
        private HistoryViewModel injectHistoryViewModel(HistoryViewModel instance) {
            HistoryViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        /**
         * Station search takes only the origin-destination API, which Shop also receives, through
         * the journey injector.
         */
        private StationSearchViewModel injectStationSearchViewModel(StationSearchViewModel instance) {
            StationSearchViewModelMembersInjector.injectOriginDestinationApi(instance, OriginDestinationApiFactory.provide());
            return instance;
        }

        /**
         * Payment methods, replace card and payment each take only the payment API, each through
         * its own members injector.
         */
        private PaymentMethodsViewModel injectPaymentMethodsViewModel(PaymentMethodsViewModel instance) {
            PaymentMethodsViewModelMembersInjector.injectPaymentApi(instance, PaymentApiFactory.provide());
            return instance;
        }

        private PaymentReplaceCardViewModel injectReplaceCardViewModel(PaymentReplaceCardViewModel instance) {
            ReplaceCardViewModelMembersInjector.injectPaymentApi(instance, PaymentApiFactory.provide());
            return instance;
        }

        private PaymentViewModel injectPaymentViewModel(PaymentViewModel instance) {
            PaymentViewModelMembersInjector.injectPaymentApi(instance, PaymentApiFactory.provide());
            return instance;
        }

        private ChangePasswordViewModel injectChangePasswordViewModel(ChangePasswordViewModel instance) {
            ChangePasswordViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        /**
         * Deletion sets the account API before the ticket API; Documents below uses the reverse
         * order.
         */
        private DeletionViewModel injectDeletionViewModel(DeletionViewModel instance) {
            DeletionViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            DeletionViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        private PrivacyViewModel injectPrivacyViewModel(PrivacyViewModel instance) {
            PrivacyViewModelMembersInjector.injectNetworkInfoApi(instance, NetworkInfoApiFactory.provide());
            return instance;
        }

        /**
         * Ticket API first, then account API, the opposite of Deletion and Home.
         */
        private DocumentsViewModel injectDocumentsViewModel(DocumentsViewModel instance) {
            DocumentsViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            DocumentsViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        private ResetPasswordViewModel injectResetPasswordViewModel(ResetPasswordViewModel instance) {
            ResetPasswordViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        /**
         * Shop is the only helper using two members injectors. ShopViewModelMembersInjector sets
         * the ticket API, then JourneyViewModelMembersInjector sets the account and
         * origin-destination APIs, so ShopViewModel must be assignable to the journey injector's
         * parameter type.
         */
        private ShopViewModel injectShopViewModel(ShopViewModel instance) {
            ShopViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            JourneyViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            JourneyViewModelMembersInjector.injectOriginDestinationApi(instance, OriginDestinationApiFactory.provide());
            return instance;
        }

        private PersonalInfosViewModel injectPersonalInfoViewModel(PersonalInfosViewModel instance) {
            PersonalInfoViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        /**
         * Each view-model overload forwards to its private helper and discards the return value,
         * which is the same object that was passed in.
         */
        @Override
        public void inject(ProfileViewModel instance) {
            injectProfileViewModel(instance);
        }

        @Override
        public void inject(DeletionViewModel instance) {
            injectDeletionViewModel(instance);
        }

        @Override
        public void inject(ChangePasswordViewModel instance) {
            injectChangePasswordViewModel(instance);
        }

        @Override
        public void inject(SignUpViewModel instance) {
            injectSignUpViewModel(instance);
        }

        @Override
        public void inject(StationSearchViewModel instance) {
            injectStationSearchViewModel(instance);
        }

        @Override
        public void inject(PaymentReplaceCardViewModel instance) {
            injectReplaceCardViewModel(instance);
        }

        @Override
        public void inject(ResetPasswordViewModel instance) {
            injectResetPasswordViewModel(instance);
        }

        @Override
        public void inject(HistoryViewModel instance) {
            injectHistoryViewModel(instance);
        }

        @Override
        public void inject(HomeViewModel instance) {
            injectHomeViewModel(instance);
        }

        @Override
        public void inject(BiometricViewModel instance) {
            injectBiometricViewModel(instance);
        }

        @Override
        public void inject(CartViewModel instance) {
            injectCartViewModel(instance);
        }

        @Override
        public void inject(PersonalInfosViewModel instance) {
            injectPersonalInfoViewModel(instance);
        }

        @Override
        public void inject(ContactViewModel instance) {
            injectContactViewModel(instance);
        }

        @Override
        public void inject(LoginViewModel instance) {
            injectLoginViewModel(instance);
        }

        @Override
        public void inject(PaymentMethodsViewModel instance) {
            injectPaymentMethodsViewModel(instance);
        }

        @Override
        public void inject(PrivacyViewModel instance) {
            injectPrivacyViewModel(instance);
        }

        @Override
        public void inject(DocumentsViewModel instance) {
            injectDocumentsViewModel(instance);
        }

        @Override
        public void inject(ShopViewModel instance) {
            injectShopViewModel(instance);
        }

        @Override
        public void inject(EmailModificationViewModel instance) {
            injectEmailViewModel(instance);
        }

        @Override
        public void inject(PaymentViewModel instance) {
            injectPaymentViewModel(instance);
        }

        /**
         * The remaining overloads skip private helpers and call setters on the instance directly;
         * here AccountVerificationTransformer receives the AccountApi as its user repository.
         */
        @Override
        public void inject(AccountVerificationTransformer instance) {
            instance.setUserRepository(AccountApiFactory.provide());
        }

        @Override
        public void inject(CreatePasswordViewModel instance) {
            // CreatePasswordViewModel, like ProfilePhotoViewModel below, receives only the
            // AccountApi as its user repository.
            instance.setUserRepository(AccountApiFactory.provide());
        }

        @Override
        public void inject(ProfilePhotoViewModel instance) {
            instance.setUserRepository(AccountApiFactory.provide());
        }

        @Override
        public void inject(DocumentEpics instance) {
            // The ticket repository is set first, then the user repository.
            instance.setTicketRepository(TicketApiFactory.provide());
            instance.setUserRepository(AccountApiFactory.provide());
        }

        @Override
        public void inject(TransferContractViewModel instance) {
            // User repository first, then ticket repository, the reverse of DocumentEpics.
            instance.setUserRepository(AccountApiFactory.provide());
            instance.setTicketRepository(TicketApiFactory.provide());
        }

        @Override
        public void inject(SplashViewModel instance) {
            // Splash needs only the ticket repository, as does TransferHistoryEpic below.
            instance.setTicketRepository(TicketApiFactory.provide());
        }

        @Override
        public void inject(TransferHistoryEpic instance) {
            instance.setTicketRepository(TicketApiFactory.provide());
        }

        @Override
        public void inject(BookingViewModel instance) {
            // Booking calls its members injector directly, without a private helper.
            BookingViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
        }

        @Override
        public void inject(CgvViewModel instance) {
            // The text repository is filled with the NetworkInfoApi, the same API that Contact and
            // Privacy receive.
            instance.setTextRepository(NetworkInfoApiFactory.provide());
        }

        @Override
        public void inject(AppLifecycleTracker instance) {
            // The user repository gets the AccountApi, and the counter repository gets the
            // TagCounterStore, as Biometric does.
            instance.setUserRepository(AccountApiFactory.provide());
            instance.setTicketCounterRepository(TagCounterStoreFactory.provide());
        }

        @Override
        public void inject(SurveyPrompter instance) {
            // Only the TagCounterStore is injected, through setTickCounterRepository under that
            // name.
            instance.setTickCounterRepository(TagCounterStoreFactory.provide());
        }

        @Override
        public void inject(PassCore instance) {
            // PassCore is filled through the static ItemFieldSetters.setItem, not through a setter
            // on the instance.
            ItemFieldSetters.setItem(instance, TagCounterStoreFactory.provide());
        }
    }

    public static final class Builder {
        private Builder() {}

        /**
         * Each build() returns a new InjectorImpl; separate injectors still fill instances from
         * the same factories and Providers.INSTANCE.
         */
        public Injector build() {
            return new InjectorImpl();
        }

        /**
         * Passes the given Providers to ProvisionChecks.checkNotNull and returns this for
         * chaining; the argument is never stored, because every factory reads Providers.INSTANCE
         * instead.
         */
        @Deprecated
        public Builder providers(Providers providers) {
            ProvisionChecks.checkNotNull(providers);
            return this;
        }
    }
}
