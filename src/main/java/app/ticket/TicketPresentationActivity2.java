/*
 * Shows a ticket from a signed token or a JSON extra, and returns a result code to the caller.
 * onCreate tries to verify the token into an EValidation and falls back to parsing the JSON with
 * Gson. It stores the result in the activity's TicketViewModel and then opens either the QR
 * fragment or the profile fragment first, depending on the reversed flag. render turns view-model
 * states into back navigation, QR toggling or finishing. The validation survives recreation as
 * JSON in the saved state, and the control keys and reversed flag are published through static
 * fields.
 */
package app.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ticket.display.TicketPresentationAction;
import app.ticket.display.TicketPresentationState;
import app.ticket.display.TicketQrFragment;
import app.ticket.display.TicketViewModel;
import app.ticket.display.ValidationFragment;

import app.reducer.ReducerActivity;
import app.reducer.ViewModelFactories;

import fr.torrolix.romeairportbus.R;

import app.support.JsonExtensionsKt;
import app.support.LogExtensionsKt;

import app.validity.TicketValidityUtils;
import app.validity.ValidationMapper;

import fr.torrolix.mticketsdk.config.MTicketConstants;
import fr.torrolix.mticketsdk.ui.CB2DListener;
import fr.torrolix.mticketsdk.ui.TicketPresentationActivity;
import fr.torrolix.signedticket.entities.EValidation;
import fr.torrolix.signedticket.helper.JWTValidator;

import java.util.HashMap;


import com.google.gson.Gson;

import timber.log.Timber;

@SuppressLint("Registered")
public class TicketPresentationActivity2 extends ReducerActivity<TicketPresentationAction, TicketPresentationState, TicketViewModel> {

    /**
     * Gives static access to the control keys captured by the most recent onCreate.
     */
    public static final Companion Companion = new Companion();
    /**
     * Written in onCreate after the invalid-ticket check; being static, the last created
     * instance's value wins.
     */
    public static Boolean isReversed = Boolean.FALSE;

    public static CB2DListener cb2dListener;

    /**
     * Replaced on each onCreate from the CONTROL_KEYS extra; it is null when there is no intent.
     */
    private static HashMap<String, String> controlKeys;

    private final void finishWithCode(TicketPresentationActivity.ResultCode resultCode) {
        setResult(resultCode.getCode());
        finish();
    }

    /**
     * Toggles the QR screen. If the QR fragment is showing, back navigation removes it. Otherwise,
     * over the profile fragment, a replace with a back-stack entry makes back return to the
     * profile. With no profile, a plain add leaves the back stack empty, so back then finishes
     * with RESULT_OK.
     */
    private final void onQRButtonPressed() {
        Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag("TicketQRFragment");
        if (findFragmentByTag != null) {
            onBackPressed();
            return;
        }

        Fragment qrFragment = TicketQrFragment.TicketQrFragmentFactory.create();


        if (getSupportFragmentManager().findFragmentByTag("TicketProfileFragment") != null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.qr_enter, R.anim.qr_exit)
                    .replace(R.id.fragment_container, qrFragment, "TicketQRFragment")
                    .addToBackStack(null)
                    .commit();
        }
        else {
            Timber.e("TicketProfileFragment not found!!");
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.qr_enter, R.anim.qr_exit)
                    .add(R.id.fragment_container, qrFragment, "TicketQRFragment")
                    .commit();
        }

    }

    private final void onTokenError(Throwable throwable) {
        Timber.e(throwable);
        finish();
    }

    /**
     * Returns null only for a null token; any other string goes to JWTValidator, and the third
     * component of its result is mapped to an EValidation.
     */
    private final EValidation parseJwt(String jwt) {

        EValidation eValidation = null;
        if (jwt != null) {

            JWTValidator validator = new JWTValidator(this);
            eValidation = ValidationMapper.toValidation(validator.verify(jwt).component3());
        }


        return eValidation;
    }

    @Override
    public void onBackPressed() {

        // With no back-stack entries, back ends the activity with RESULT_OK. Otherwise it pops one
        // entry; for example, QR shown over the profile returns to the profile.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setResult(TicketPresentationActivity.ResultCode.RESULT_OK.getCode());
            finish();

        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // block screenshots and screen recording when the flag is set
        if (getResources().getBoolean(R.bool.secure_window)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        String jwt = null;

        Intent intent = getIntent();
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle != null) {
            jwt = bundle.getString(MTicketConstants.TOKEN);
        }

        String jsonString = null;
        intent = getIntent();
        bundle = intent != null ? intent.getExtras() : null;
        if (bundle != null) {
            jsonString = bundle.getString(MTicketConstants.JSON);
        }

        // Fails only when both the token and the JSON are null or empty; either one alone is
        // enough to continue.
        if((jwt == null || jwt.length() == 0) && (jsonString == null || jsonString.length() == 0)) {
            this.finishWithCode(TicketPresentationActivity.ResultCode.ERROR_EMPTY_PARAMETER);
            return;
        }

        intent = getIntent();
        controlKeys = intent != null ? (HashMap<String, String>) intent.getSerializableExtra(MTicketConstants.CONTROL_KEYS) : null;

        // The token takes precedence; the JSON is parsed only when the token yields null, and a
        // Gson failure is logged and leaves validation null.
        EValidation validation = this.parseJwt(jwt);
        if (validation == null) {

            try {
                validation = new Gson().fromJson(jsonString, EValidation.class);
            } catch (Exception ex) {
                Timber.w(ex);
            }
        }

        // Neither source produced a validation, so the caller gets ERROR_INVALID_PARAMETER.
        if(validation == null) {
            this.finishWithCode(TicketPresentationActivity.ResultCode.ERROR_INVALID_PARAMETER);
            return;
        }

        reducerViewModel().setValidation(validation);


        intent = getIntent();
        bundle = intent != null ? intent.getExtras() : null;

        boolean isReversed = bundle != null? bundle.getBoolean(MTicketConstants.IS_REVERSED, false):false;
        // An invalid ticket never opens on the QR side; for example, IS_REVERSED true with an
        // invalid validation still starts on the profile.
        if(isReversed && TicketValidityUtils.isInvalid(validation)) {
            isReversed = false;
        }
        TicketPresentationActivity2.isReversed = isReversed;

        setTheme(R.style.TicketTheme);
        setContentView(R.layout.activity_ticket_presentation);

        // On recreation the fragment manager restores its own fragments, so adding here again
        // would stack a duplicate.
        if (savedInstanceState == null) {

            if (isReversed) {

                getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.start_enter, R.anim.start_exit)
                    .add(R.id.fragment_container, TicketQrFragment.TicketQrFragmentFactory.create(), "TicketQRFragment")
                    .commit();
            }
            else {

                getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.start_enter, R.anim.start_exit)
                    .add(R.id.fragment_container, ValidationFragment.FragmentFactory.newInstance(), "TicketProfileFragment")
                    .commit();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The key must match the one written in onSaveInstanceState.
        String templateCacheJson = savedInstanceState.getString("a definir");
        EValidation eValidation = null;
        if (templateCacheJson != null) {
            try {
                eValidation = new Gson().fromJson(templateCacheJson, EValidation.class);
            } catch (Exception ex) {
                LogExtensionsKt.logStackTrace(ex, "SampleWallet");
            }
        }

        // If the saved JSON is missing or cannot be parsed, the activity finishes instead of
        // showing a ticket with no validation.
        if (eValidation != null) {
            reducerViewModel().setValidation(eValidation);

        }
        else {
            Timber.e("unable to restore state");
            finish();
        }

        // The view model receives the validation before the superclass restores view state.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("a definir", JsonExtensionsKt.toJsonString(reducerViewModel().getValidation()));

        super.onSaveInstanceState(outState);
    }


    @Override
    public TicketViewModel reducerViewModel() {
        // A new provider is built on each call, but it returns the same TicketViewModel for this
        // activity's scope.
        return new ViewModelProvider(this, ViewModelFactories.DEFAULT).get(TicketViewModel.class);
    }

    @Override
    public void render(TicketPresentationState state) {
        // GoBack and Close both go through onBackPressed, so Close pops a fragment when one is
        // stacked and only ends the activity at the root; Failure is only logged.
        if (state instanceof TicketPresentationState.GoBack) {
            onBackPressed();
        } else if (state instanceof TicketPresentationState.Close) {
            onBackPressed();
        } else if (state instanceof TicketPresentationState.QrButtonPressed) {
            onQRButtonPressed();
        }
        else if (state instanceof TicketPresentationState.TokenError) {
            onTokenError(((TicketPresentationState.TokenError)state).getThrowable());
        }
        else if (state instanceof TicketPresentationState.Failure) {
            Timber.e(((TicketPresentationState.Failure)state).getThrowable());
        }
    }

    public static final class Companion {

        /**
         * Returns the keys from the latest onCreate, or null before any onCreate or when the extra
         * was absent.
         */
        static public HashMap getControlKeys() {
            return TicketPresentationActivity2.controlKeys;
        }

    }

}
