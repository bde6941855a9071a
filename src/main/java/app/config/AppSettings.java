/*
 * Exposes feature flags, each either forwarded from AppConfig or read from a boolean resource
 * through the application context. Several methods are aliases of one flag. Wallet settings and
 * camera scan both follow QR validation, while location requirement and map cache both follow the
 * geo flag. Remote config follows the multi-department resource, and login is always enabled.
 */
package app.config;

import fr.torrolix.grandlac.App;
import fr.torrolix.romeairportbus.R;

public class AppSettings {

    public static Boolean isFacebookConnectEnabled() {
        return AppConfig.isFacebookConnectEnabled();
    }

    public static boolean isGeoEnabled() {
        return AppConfig.isGeoEnabled();
    }

    public static Boolean isGoogleSignInEnabled() {
        return AppConfig.isGoogleSignInEnabled();
    }

    public static boolean isMultiDepartments() {
        // Resource-backed flags need App.getAppContext() to return a context whenever they are
        // called.
        return App.getAppContext().getResources().getBoolean(R.bool.configuration_multi_departments);
    }

    public static Boolean isPhoneSignInEnabled() {
        return AppConfig.isPhoneSignInEnabled();
    }

    public static boolean isQrValidationEnabled() {
        return AppConfig.isQrValidationEnabled();
    }

    public static boolean isSurveyMonkeyEnabled() {
        return App.getAppContext().getResources().getBoolean(R.bool.configuration_is_survey_monkey_enabled);
    }

    public static boolean isVoucherEnabled() {
        return App.getAppContext().getResources().getBoolean(R.bool.configuration_is_voucher_enabled);
    }
    /**
     * The per-department (remote) configuration is used when the app serves several departments.
     */
    public static boolean isRemoteConfigEnabled() {
        return isMultiDepartments();
    }

    public static boolean getWalletSettings() {
        return AppConfig.isQrValidationEnabled();
    }

    public static boolean isCameraScanEnabled() {
        return AppConfig.isQrValidationEnabled();
    }

    public static boolean isLocationRequired() {
        return AppConfig.isGeoEnabled();
    }

    public static boolean isMapCacheEnabled() {
        return AppConfig.isGeoEnabled();
    }

    public static boolean isLoginEnabled() {
        return true;
    }
}
