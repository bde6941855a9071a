/*
 * Boots app-wide services once per process in onCreate and exposes the app and its context through
 * static fields for code that has no Context. onCreate plants logging first so every later step
 * can log. It then stores the static instance and context, loosens the thread policy to allow disk
 * writes, and builds the injector. Only after that does it start network configuration,
 * authentication, wallet and sign-in, and finally hand the injector to the lifecycle tracker.
 */
package fr.torrolix.grandlac;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.StrictMode;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.facebook.stetho.Stetho;

import fr.torrolix.romeairportbus.R;
import fr.torrolix.ticket.common.model.TorrolixNetworkConfiguration;

import app.wallet.WalletSdk;

import ticket.wallet.ui.WalletConfig;

import java.security.MessageDigest;

import analytics.Analytics;

import io.reactivex.functions.Consumer;

import auth.PassAuthProvider;
import torrolix.auth.CoreApi;

import app.di.Injector;
import app.di.Providers;
import app.di.InjectorComponent;

import timber.log.Timber;

import app.config.AppConfig;
import app.config.AppLifecycleTracker;
import app.config.AppSettings;
import app.config.LongMessageLogTree;

import debug.DebugConfig;

import auth.google.GoogleSignInHelper;

import app.firebase.FirebaseConfigKt;

public class App extends Application {
    /**
     * Assigned in onCreate and null until then, like the other static fields here.
     */
    public static Injector appComponent;
    public static App instance;

    /**
     * The application context, set in onCreate.
     */
    public static Context appContext;

    public App() {
    }

    private void initLibraries() {
        //Init Analytics library
        if (!AppConfig.getAnalyticsKey().isEmpty()) {
            new Analytics.Builder().build(this, AppConfig.getAnalyticsKey());
        }
    }

    void logKeyHashes() {
        try {
            Timber.d("KeyHash:%s", getPackageName());
            // Each signing certificate is hashed separately and logged as Base64. Any failure,
            // such as the package not being found, is logged and swallowed so that startup
            // continues.
            for (Signature signature : getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                // A fresh digest is created per signature, so each logged hash covers exactly one
                // certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Timber.d("KeyHash: %s", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Planted first so that every later step in onCreate can log through Timber.
        Timber.plant(new LongMessageLogTree());

        instance = this;
        appContext = getApplicationContext();
        // Keeps the existing policy and only adds permission for disk writes on this thread, so
        // the setup below may write files without a StrictMode violation.
        StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(old)
                .permitDiskWrites()
                .build());
        Stetho.initializeWithDefaults(this);

        // The injector must exist before the lifecycle tracker is injected further down.
        appComponent = InjectorComponent.builder()
                .providers(Providers.INSTANCE)
                .build();

        // RxJava errors that reach no subscriber go to the log through this handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Timber.e(throwable);
            }
        });

        CoreApi.INSTANCE.loadConfiguration(
                getApplicationContext(),
                new TorrolixNetworkConfiguration(
                        AppConfig.getVirtualTicketUrl(),
                        String.valueOf(AppConfig.getNetworkId()),
                        AppConfig.getApiKey()
                        , getString(R.string.configuration_upkeep_url)));

        // getAppContext dereferences instance, which must already be set, as it is a few lines
        // above.
        PassAuthProvider.INSTANCE.initAuth(getAppContext(), FirebaseConfigKt.loadFirebaseConfiguration(getAppContext()));

        WalletSdk.INSTANCE
                .init(
                        new WalletConfig(AppSettings.getWalletSettings(), ContextCompat.getColor(this, R.color.tint)),
                        this);

        GoogleSignInHelper.INSTANCE.initialize(
                this,
                getString(getResources().getIdentifier(
                        "default_web_client_id",
                        "string",
                        getPackageName())));

        AppLifecycleTracker lifecycleTracker = new AppLifecycleTracker();
        lifecycleTracker.inject(appComponent);

        // Registered both for activity events and for component callbacks such as configuration
        // and memory changes.
        registerActivityLifecycleCallbacks(lifecycleTracker);
        registerComponentCallbacks(lifecycleTracker);

        DebugConfig.enabled = false;

        logKeyHashes();

        initLibraries();
    }

    public static Context getAppContext() {
        // Dereferences instance, so calling this before onCreate throws a NullPointerException.
        return App.instance.getApplicationContext();
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return getAppContext();
    }

}
