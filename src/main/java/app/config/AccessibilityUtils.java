/*
 * Static Android helpers covering several jobs: web view setup and HTML display, dp-to-pixel
 * conversion, hex encoding, keyboard hiding, network checks, name validation and a basket total.
 * Several public methods only delegate. isOnline, isAccessEnabled and isConnected all call
 * isNetworkAvailable, and getBasketCount calls getBasketItemCount. isAccessibleName calls
 * isValidName, and setDescription calls loadHtmlContent, which reapplies configureWebView before
 * each load.
 */
package app.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.basket.BasketStore;
import app.error.FormFieldsKt;
import app.error.StringValidator;
import logging.Logger;
import fr.torrolix.grandlac.App;
import fr.torrolix.ticket.common.model.payment.BasketItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class AccessibilityUtils {

    @SuppressLint("SetJavaScriptEnabled")
    public static WebView configureWebView(WebView webView) {
        // Reapplied on every loadHtmlContent call, so settings changed elsewhere on the same view
        // are overwritten before each load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(2);
        webView.setLayerType(2, null);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setStandardFontFamily("overpass_regular");
        webView.setVerticalScrollBarEnabled(true);
        return webView;
    }

    public static int dpToPx(float dp, Context context) {
        // Scales by density relative to the 160 dpi baseline and rounds to the nearest pixel; e.g.
        // 480 dpi and 16 dp give 3.0 * 16 = 48 px.
        return Math.round((context.getResources().getDisplayMetrics().densityDpi / 160.0f) * dp);
    }

    public static String toHex(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bArr) {
            // Masking before shifting keeps sign extension of negative bytes out: byte 0xFF gives
            // (255 & 240) >> 4 = 15, then 15, so "FF". Null input gives null and an empty array
            // gives "".
            stringBuilder.append(HEX_DIGITS[(b & 240) >> 4]);
            stringBuilder.append(HEX_DIGITS[b & 15]);
        }
        return stringBuilder.toString();
    }

    public static void hideKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // No active network yields null info, which counts as offline; a network still connecting
        // counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static boolean isValidName(String str) {
        if (str == null) {
            return false;
        }
        // Length is checked on the untrimmed text, while the pattern below runs on the trimmed
        // text.
        if (str.length() < 2) {
            return false;
        }
        if (FormFieldsKt.containsSpecialCharacter(str)) {
            return false;
        }
        if (StringValidator.containsDigit(str)) {
            return false;
        }
        if (!FormFieldsKt.containsVowel(str)) {
            return false;
        }
        // Requires one run of letters (accented ones included) or hyphens, followed by any number
        // of runs each led by a single space, apostrophe or hyphen.
        return Pattern.compile("^[a-zA-z-àáâæäãāåéèêëïìíîôœöòóõōøûùüúūÿýçćčñńšžÀÁÂÆÄÃĀÅÉÈÊËÏÌÍÎÔŒÖÒÓÕŌØÛÙÜÚŪŸÝÇĆČÑŃŠŽ]+([ '-][a-zA-Z-àáâæäãāåéèêëïìíîôœöòóõōøûùüúūÿýçćčñńšžÀÁÂÆÄÃĀÅÉÈÊËÏÌÍÎÔŒÖÒÓÕŌØÛÙÜÚŪŸÝÇĆČÑŃŠŽ]+)*$").matcher(str.trim()).matches();
    }

    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static int getBasketItemCount(Context context) {
        List<BasketItem> arrayList = new ArrayList<>();
        // A failing DAO read is logged and leaves the empty list in place, so the total falls back
        // to 0.
        try {
            arrayList = BasketStore.database.getDao(context).getAll();
        } catch (Exception exception) {
            Logger.logException(exception);
        }
        int i = 0;
        for (BasketItem shopItemMaxBuy : arrayList) {
            // Sums each item's max-buy value parsed as a decimal integer; a non-numeric value
            // throws NumberFormatException, which is not caught here.
            i += Integer.parseInt(shopItemMaxBuy.getShopItemMaxBuy());
        }
        return i;
    }

    public static WebView loadHtmlContent(WebView webView, String str) {
        webView = configureWebView(webView);
        // The asset base URL lets the @font-face rule load fonts/overpass_regular.ttf from the
        // app's assets; str is placed in the body as given.
        webView.loadDataWithBaseURL("file:///android_asset/", "<html>\n<head>\n    <meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" />\n    <style type=\"text/css\">\n    @font-face { font-family: 'overpass'; src: url('fonts/overpass_regular.ttf');}\n</style>\n</head>\n<body style=\"font-family:'overpass'\">" + str + "</body>", "text/html", "UTF-8", null);
        return webView;
    }

    public static boolean isOnline() {
        return isNetworkAvailable(App.getAppContext());
    }

    /** Whether the device has network access: the splash updates the network only then. */
    public static boolean isAccessEnabled(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** The basket badge count: the items of the basket, as getBasketItemCount counts them. */
    public static int getBasketCount(Context context) {
        return getBasketItemCount(context);
    }

    public static boolean isAccessibleName(String str) {
        return isValidName(str);
    }

    /** Shows an HTML text (a privacy policy, terms of use) in the web view. */
    public static WebView setDescription(WebView webView, String text) {
        // A null text loads an empty body rather than the word "null".
        return loadHtmlContent(webView, text == null ? "" : text);
    }

    /**
     * Once a field is done with, the keyboard goes away and the view is announced to
     * accessibility services, so a screen reader moves on to it.
     */
    public static void setupAccessibility(Activity activity, View view) {
        if (view == null) {
            return;
        }
        hideKeyboard(activity, view);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
