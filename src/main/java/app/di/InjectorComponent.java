package app.di;

import biometric.BiometricSetupViewModel;
import biometric.BiometricSetupViewModelMembersInjector;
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

import email.EmailViewModel;
import email.EmailViewModelMembersInjector;

import app.history.HistoryViewModel;
import history.HistoryViewModelMembersInjector;

import app.home.HomeViewModel;
import home.HomeViewModelMembersInjector;

import journey.JourneyViewModel;
import journey.JourneyViewModelMembersInjector;

import app.login.LoginViewModel;
import login.LoginViewModelMembersInjector;

import network.NetworkStatusViewModel;
import network.NetworkStatusViewModelMembersInjector;

import notifications.NotificationsViewModel;
import notifications.NotificationsViewModelMembersInjector;

import password.ChangePasswordViewModel;
import password.ChangePasswordViewModelMembersInjector;

import app.payment.PaymentViewModel;
import payment.PaymentViewModelMembersInjector;

import payment.PaymentMethodsViewModel;
import paymentmethods.PaymentMethodsViewModelMembersInjector;
import paymentmethods.ReplaceCardViewModel;
import paymentmethods.ReplaceCardViewModelMembersInjector;

import personalinfo.PersonalInfoViewModel;
import personalinfo.PersonalInfoViewModelMembersInjector;

import privacy.PrivacyViewModel;
import privacy.PrivacyViewModelMembersInjector;

import app.profile.ProfileViewModel;
import profile.ProfileViewModelMembersInjector;

import refund.RefundViewModel;
import refund.RefundViewModelMembersInjector;

import resetpassword.ResetPasswordViewModel;
import resetpassword.ResetPasswordViewModelMembersInjector;

import settings.SettingsViewModel;
import settings.SettingsViewModelMembersInjector;

import app.shop.viewmodel.ShopViewModel;
import shop.ShopViewModelMembersInjector;

import signup.SignUpViewModel;
import signup.SignUpViewModelMembersInjector;

import app.state.StationSearchViewModel;
import stationsearch.StationSearchViewModelMembersInjector;

import subscription.SubscriptionViewModel;
import subscription.SubscriptionViewModelMembersInjector;

import survey.SurveyViewModel;
import survey.SurveyViewModelMembersInjector;

import tickets.TicketsViewModel;
import tickets.TicketsViewModelMembersInjector;

import transfer.TransferViewModel;
import transfer.TransferViewModelMembersInjector;

import validation.ValidationViewModel;
import validation.ValidationViewModelMembersInjector;

import wallet.WalletViewModel;
import wallet.WalletViewModelMembersInjector;

/**
 * Field injection entry point. builder().build() yields an Injector that fills the dependency
 * members of already constructed view models. Members are not set by this component until inject
 * runs for that instance.
 */
public final class InjectorComponent {
    /**
     * Each call gives a new Builder. The component itself keeps no state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds nothing but a reference to itself. Every dependency is fetched again from its factory
     * on each injection, so nothing is cached here.
     */
    private static final class InjectorImpl implements Injector {
        private final InjectorImpl injectorImpl = this;

        /**
         * Pattern for all helpers below: each member is set through its MembersInjector with a
         * value from the matching factory, then the same instance is returned. If a factory call
         * throws, members set by earlier calls stay set.
         */
        private BiometricViewModel injectBiometricViewModel(BiometricViewModel instance) {
            // This view model needs the account API as well as the tag counter store.
            // BiometricSetupViewModel gets only the store.
            BiometricViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            BiometricViewModelMembersInjector.injectTagCounterStore(instance, TagCounterStoreFactory.provide());
            return instance;
        }

        /**
         * The only view model here that gets both the account and payment APIs.
         */
        private CartViewModel injectCartViewModel(CartViewModel instance) {
            CartViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            CartViewModelMembersInjector.injectPaymentApi(instance, PaymentApiFactory.provide());
            return instance;
        }

        /**
         * Home, wallet, validation, subscription and refund view models all take the account and
         * ticket APIs, account first.
         */
        private HomeViewModel injectHomeViewModel(HomeViewModel instance) {
            HomeViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            HomeViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        /**
         * Tickets, notifications and settings take the same two APIs, but set the ticket API
         * first.
         */
        private TicketsViewModel injectTicketsViewModel(TicketsViewModel instance) {
            TicketsViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            TicketsViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        private WalletViewModel injectWalletViewModel(WalletViewModel instance) {
            WalletViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            WalletViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        private ValidationViewModel injectValidationViewModel(ValidationViewModel instance) {
            ValidationViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            ValidationViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        private SubscriptionViewModel injectSubscriptionViewModel(SubscriptionViewModel instance) {
            SubscriptionViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            SubscriptionViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        private RefundViewModel injectRefundViewModel(RefundViewModel instance) {
            RefundViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            RefundViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        /**
         * The only view model given three dependencies. It shares the origin-destination API with
         * StationSearchViewModel.
         */
        private JourneyViewModel injectJourneyViewModel(JourneyViewModel instance) {
            JourneyViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            JourneyViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            JourneyViewModelMembersInjector.injectOriginDestinationApi(instance, OriginDestinationApiFactory.provide());
            return instance;
        }

        private NotificationsViewModel injectNotificationsViewModel(NotificationsViewModel instance) {
            NotificationsViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            NotificationsViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        private SettingsViewModel injectSettingsViewModel(SettingsViewModel instance) {
            SettingsViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            SettingsViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        /**
         * Profile, login, sign-up, email, change password, deletion, reset password and personal
         * info take only the account API.
         */
        private ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
            ProfileViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        /**
         * Contact, network status and privacy view models take only the network info API.
         */
        private ContactViewModel injectContactViewModel(ContactViewModel instance) {
            ContactViewModelMembersInjector.injectNetworkInfoApi(instance, NetworkInfoApiFactory.provide());
            return instance;
        }

        private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
            LoginViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        private NetworkStatusViewModel injectNetworkStatusViewModel(NetworkStatusViewModel instance) {
            NetworkStatusViewModelMembersInjector.injectNetworkInfoApi(instance, NetworkInfoApiFactory.provide());
            return instance;
        }

        private SignUpViewModel injectSignUpViewModel(SignUpViewModel instance) {
            SignUpViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        private EmailViewModel injectEmailViewModel(EmailViewModel instance) {
            EmailViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        /**
         * History, documents, shop, transfer and survey take only the ticket API.
         */
        private HistoryViewModel injectHistoryViewModel(HistoryViewModel instance) {
            HistoryViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        private StationSearchViewModel injectStationSearchViewModel(StationSearchViewModel instance) {
            StationSearchViewModelMembersInjector.injectOriginDestinationApi(instance, OriginDestinationApiFactory.provide());
            return instance;
        }

        /**
         * Payment methods, replace card and payment view models take only the payment API.
         */
        private PaymentMethodsViewModel injectPaymentMethodsViewModel(PaymentMethodsViewModel instance) {
            PaymentMethodsViewModelMembersInjector.injectPaymentApi(instance, PaymentApiFactory.provide());
            return instance;
        }

        private ReplaceCardViewModel injectReplaceCardViewModel(ReplaceCardViewModel instance) {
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

        private DeletionViewModel injectDeletionViewModel(DeletionViewModel instance) {
            DeletionViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        private PrivacyViewModel injectPrivacyViewModel(PrivacyViewModel instance) {
            PrivacyViewModelMembersInjector.injectNetworkInfoApi(instance, NetworkInfoApiFactory.provide());
            return instance;
        }

        private DocumentsViewModel injectDocumentsViewModel(DocumentsViewModel instance) {
            DocumentsViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        private ResetPasswordViewModel injectResetPasswordViewModel(ResetPasswordViewModel instance) {
            ResetPasswordViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        private ShopViewModel injectShopViewModel(ShopViewModel instance) {
            ShopViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        /**
         * Needs only the tag counter store, unlike BiometricViewModel.
         */
        private BiometricSetupViewModel injectBiometricSetupViewModel(BiometricSetupViewModel instance) {
            BiometricSetupViewModelMembersInjector.injectTagCounterStore(instance, TagCounterStoreFactory.provide());
            return instance;
        }

        private TransferViewModel injectTransferViewModel(TransferViewModel instance) {
            TransferViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        private PersonalInfoViewModel injectPersonalInfoViewModel(PersonalInfoViewModel instance) {
            PersonalInfoViewModelMembersInjector.injectAccountApi(instance, AccountApiFactory.provide());
            return instance;
        }

        private SurveyViewModel injectSurveyViewModel(SurveyViewModel instance) {
            SurveyViewModelMembersInjector.injectTicketApi(instance, TicketApiFactory.provide());
            return instance;
        }

        /**
         * Overloads are chosen at compile time from the argument's static type. A new view model
         * needs both an overload here and a helper above. The helper's return value is discarded
         * because the object is filled in place.
         */
        @Override
        public void inject(ValidationViewModel instance) {
            injectValidationViewModel(instance);
        }

        @Override
        public void inject(ProfileViewModel instance) {
            injectProfileViewModel(instance);
        }

        @Override
        public void inject(NetworkStatusViewModel instance) {
            injectNetworkStatusViewModel(instance);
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
        public void inject(ReplaceCardViewModel instance) {
            injectReplaceCardViewModel(instance);
        }

        @Override
        public void inject(JourneyViewModel instance) {
            injectJourneyViewModel(instance);
        }

        @Override
        public void inject(SubscriptionViewModel instance) {
            injectSubscriptionViewModel(instance);
        }

        @Override
        public void inject(ResetPasswordViewModel instance) {
            injectResetPasswordViewModel(instance);
        }

        @Override
        public void inject(SettingsViewModel instance) {
            injectSettingsViewModel(instance);
        }

        @Override
        public void inject(HistoryViewModel instance) {
            injectHistoryViewModel(instance);
        }

        @Override
        public void inject(SurveyViewModel instance) {
            injectSurveyViewModel(instance);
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
        public void inject(PersonalInfoViewModel instance) {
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
        public void inject(TicketsViewModel instance) {
            injectTicketsViewModel(instance);
        }

        @Override
        public void inject(BiometricSetupViewModel instance) {
            injectBiometricSetupViewModel(instance);
        }

        @Override
        public void inject(TransferViewModel instance) {
            injectTransferViewModel(instance);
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
        public void inject(WalletViewModel instance) {
            injectWalletViewModel(instance);
        }

        @Override
        public void inject(NotificationsViewModel instance) {
            injectNotificationsViewModel(instance);
        }

        @Override
        public void inject(EmailViewModel instance) {
            injectEmailViewModel(instance);
        }

        @Override
        public void inject(PaymentViewModel instance) {
            injectPaymentViewModel(instance);
        }

        @Override
        public void inject(RefundViewModel instance) {
            injectRefundViewModel(instance);
        }
    }

    /**
     * The private constructor leaves builder() as the only way to obtain one.
     */
    public static final class Builder {
        private Builder() {}

        /**
         * Every call returns a separate InjectorImpl. All of them read the same Providers.INSTANCE
         * through the factories, so they hand out dependencies the same way.
         */
        public Injector build() {
            return new InjectorImpl();
        }

        @Deprecated
        public Builder addModule(Providers providers) {
            ProvisionChecks.checkNotNull(providers);
            return this;
        }
    }
}
