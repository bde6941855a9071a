// Stand-in: the account part of the ticketing API (sign-in with an ID token, profiles, logout, user, verification,
// password reset, anonymization, reactivation, customer search, geolocation), the push server's subscribe call and
// the app version check.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import stubs.server.Store.Account;
import stubs.server.Store.Profile;
import stubs.server.Store.Session;
import stubs.server.TicketServer.ApiError;
import stubs.server.TicketServer.Bare;
import stubs.server.TicketServer.Raw;
import stubs.server.TicketServer.Req;

final class AccountRoutes {

    private final Store store;
    private final Map<String, Account> verificationCodes = new HashMap<>();

    AccountRoutes(Store store) {
        this.store = store;
    }

    void register(TicketServer s) {
        s.route("POST", "/feed/Account/login.json", this::login);
        s.route("POST", "/feed/Account/introspectToken.json", this::introspect);
        s.route("POST", "/feed/Account/logout.json", this::logout);
        s.route("POST", "/feed/Account/sendVerificationEmail.json", this::sendVerification);
        s.route("GET", "/account/verify.html", this::verify);
        s.route("POST", "/feed/Media/uploadMedia.json", this::uploadMedia);
        s.route("POST", "/feed/Account/update.json", this::update);
        s.route("GET", "/feed/Account/getUser.json", this::getUser);
        s.route("POST", "/feed/Intelligence/sendGeolocation.json", this::geolocation);
        s.route("GET", "/feed/Account/requestAnonymizationModalUrl.json", this::anonymizationUrl);
        s.route("GET", "/account/anonymization.html", this::anonymizationPage);
        s.route("POST", "/account/anonymization.html", this::anonymize);
        s.route("POST", "/feed/Account/reactivate.json", this::reactivate);
        s.route("POST", "/feed/Account/resetPassword.json", this::resetPassword);
        s.route("PUT", "/feed/Account/disableProfile.json", this::disableProfile);
        s.route("GET", "/feed/networks/searchTargetCustomers.json", this::searchCustomers);
        s.route("POST", "/feed/Account/createProfile.json", this::createProfile);
        s.route("GET", "/push/subscribe/subscribe", this::pushSubscribe);
        s.route("GET", "/checkversion.json", this::checkVersion);
        s.route("GET", "/checkversion/latest.html", r -> Raw.text("text/html",
                "<html><body><p>Latest version: " + store.latestVersion + "</p></body></html>"));
    }

    /** E01 / E02: an ID token opens a session; user_id picks a profile, else several profiles are listed. */
    private Object login(Req r) throws ApiError {
        String token = r.need("firebase_token");
        store.checkNetwork(r.p("network_id"));
        JsonObject claims = claims(token);
        if (!claims.has("exp") || claims.get("exp").getAsLong() <= java.time.Instant.now().getEpochSecond()) {
            throw new ApiError("TOKEN_INVALID", "The Firebase token is not a JWT or has expired");
        }
        String key = claims.has("user_id") ? claims.get("user_id").getAsString()
                : claims.has("sub") ? claims.get("sub").getAsString() : token;
        boolean asGuest = "1".equals(r.p("authAsGuest"));
        Account a = store.accounts.get(key);
        if (a == null) {
            a = new Account();
            a.id = store.id();
            a.key = key;
            a.guest = asGuest;
            store.accounts.put(key, a);
            Profile parent = store.newProfile(a, true);
            if (claims.has("name")) parent.firstName = claims.get("name").getAsString();
        } else if (asGuest && !a.guest) {
            throw new ApiError("LAST_AUTH_NOT_AS_GUEST", "This account already signed in with credentials");
        } else if ("0".equals(r.p("authAsGuest")) && a.guest) {
            a.guest = false;
        }
        if (a.email == null && claims.has("email")) a.email = claims.get("email").getAsString();
        // a phone number or a provider's e-mail that the token says is verified verifies the account; an account
        // signed in without any e-mail (Facebook, phone) has no address a verification mail could reach
        boolean emailVerified = claims.has("email_verified") && claims.get("email_verified").getAsBoolean();
        if (a.verifiedAt == null && (claims.has("phone_number") || emailVerified || (!a.guest && !claims.has("email")))) {
            a.verifiedAt = Store.now();
        }
        Profile chosen;
        String userId = r.p("user_id");
        if (userId != null) {
            chosen = store.profiles.get(Store.parseInt(userId));
            if (chosen == null || chosen.account != a || chosen.disabled) {
                throw new ApiError("USER_NOT_FOUND", "The user was not found");
            }
        } else if (store.networkConfig.get("profiling").getAsBoolean() && store.activeProfiles(a).size() > 1) {
            return store.loginBody(a, null, null);
        } else {
            chosen = a.profiles.get(0);
        }
        return store.loginBody(a, chosen, store.openSession(chosen));
    }

    /** The claims of an ID token in JWT form; any other non-empty token has none and is its own key. */
    private static JsonObject claims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length >= 2) {
            try {
                JsonElement e = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not a JWT: no claims
            }
        }
        return new JsonObject();
    }

    private Object introspect(Req r) throws ApiError {
        Session s = store.auth(r);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userId", s.profile.id);
        body.put("tokenId", s.tokenId);
        body.put("createdAt", Store.iso(s.createdAt));
        return body;
    }

    private Object logout(Req r) throws ApiError {
        Session s = store.auth(r);
        store.sessions.remove(s.token);
        return Map.of("success", true);
    }

    private Object sendVerification(Req r) throws ApiError {
        Session s = store.auth(r);
        store.checkNetwork(r.p("networkId"));
        Account a = s.profile.account;
        if (a.email == null) throw new ApiError("USER_INVALID", "The account has no email address");
        String code = UUID.randomUUID().toString();
        verificationCodes.put(code, a);
        a.lastVerificationEmailSentAt = Store.now();
        store.mail(a.email, "Verify your account", store.baseUrl + "/account/verify.html?code=" + code);
        return Map.of("success", true);
    }

    private Object verify(Req r) {
        Account a = verificationCodes.remove(String.valueOf(r.p("code")));
        if (a == null) return Raw.text("text/html", "<html><body><p>This link is no longer valid.</p></body></html>");
        a.verifiedAt = Store.now();
        return Raw.text("text/html", "<html><body><p>Your account is verified.</p></body></html>");
    }

    private Object uploadMedia(Req r) throws ApiError {
        Session s = store.auth(r);
        store.profileOf(s, r.p("user_id"));
        TicketServer.Part part = r.parts.get("media");
        if (part == null) throw new ApiError("ERROR_UNKNOWN", "Missing part media");
        Store.StoredFile f = store.storeFile(s.profile.account, part);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", "1");
        body.put("url", store.fileUrl(f));
        body.put("size", String.valueOf(f.bytes.length));
        return body;
    }

    /** E27: the fields sent replace the profile's; userMail is the account's. */
    private Object update(Req r) throws ApiError {
        Session s = store.auth(r);
        Profile p = s.profile;
        if (r.p("userName") != null) p.firstName = r.p("userName");
        if (r.p("userLastname") != null) p.lastName = r.p("userLastname");
        if (r.p("userBirthday") != null) p.birthday = r.p("userBirthday");
        if (r.p("userPhoneNumber") != null) p.phone = r.p("userPhoneNumber");
        if (r.p("userPictureUrl") != null) p.pictureUrl = r.p("userPictureUrl");
        if (r.json.has("address") && r.json.get("address").isJsonObject()) p.address = r.json.get("address");
        if (r.p("userMail") != null) {
            p.account.email = r.p("userMail");
            p.account.guest = false; // a guest that saves an e-mail is converted into an account
        }
        return store.loginBody(p.account, p, s);
    }

    private Object getUser(Req r) throws ApiError {
        Session s = store.auth(r);
        Profile p = store.profileOf(s, r.p("userId"));
        return store.loginBody(p.account, p, s);
    }

    private Object geolocation(Req r) throws ApiError {
        Session s = store.auth(r);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("userId", s.profile.id);
        record.put("lat", Double.parseDouble(r.need("lat")));
        record.put("lng", Double.parseDouble(r.need("lng")));
        record.put("action", r.need("action"));
        record.put("at", Store.now());
        store.geolocations.add(record);
        return Map.of("ok", true);
    }

    private Object anonymizationUrl(Req r) throws ApiError {
        Session s = store.auth(r);
        store.checkNetwork(r.p("networkId"));
        return Map.of("webviewUrl", store.baseUrl + "/account/anonymization.html?userToken=" + s.token);
    }

    private Object anonymizationPage(Req r) throws ApiError {
        Session s = store.auth(r);
        return Raw.text("text/html", "<html><body><h1>Delete my account</h1>"
                + "<p>The data of " + s.profile.account.email + " will be anonymized.</p>"
                + "<form method=\"post\"><input type=\"hidden\" name=\"userToken\" value=\"" + s.token + "\">"
                + "<button id=\"confirm\" type=\"submit\">Confirm</button></form></body></html>");
    }

    private Object anonymize(Req r) throws ApiError {
        Session s = store.auth(r);
        if (!s.profile.parent) throw new ApiError("USER_INVALID", "Only the account holder may delete the account");
        s.profile.account.anonymizationRequestedAt = Store.now();
        // the page hands the session's token back to the app (its JavaScript bridge), which then logs out
        return Raw.text("text/html", "<html><body><p>Your account deletion is requested.</p>"
                + "<script>Android.token('" + s.token + "')</script></body></html>");
    }

    private Object reactivate(Req r) throws ApiError {
        Session s = store.auth(r);
        s.profile.account.anonymizationRequestedAt = null;
        return Map.of("success", true);
    }

    private Object resetPassword(Req r) throws ApiError {
        String email = r.need("email");
        store.checkNetwork(r.p("networkId"));
        Account a = store.accounts.values().stream()
                .filter(x -> !x.guest && email.equalsIgnoreCase(x.email)).findFirst().orElse(null);
        if (a == null) throw new ApiError("USER_NOT_FOUND", "No account uses this email address");
        store.mail(a.email, "Reset your password", null);
        return Map.of("success", true);
    }

    private Object disableProfile(Req r) throws ApiError {
        Session s = store.auth(r);
        Profile p = store.profileOf(s, r.need("userId"));
        if (p.parent || !s.profile.parent) throw new ApiError("USER_INVALID", "This profile cannot be disabled");
        p.disabled = true;
        store.sessions.values().removeIf(x -> x.profile == p);
        return Map.of("success", true);
    }

    /** E37: other account holders found by their exact customer id or email. */
    private Object searchCustomers(Req r) throws ApiError {
        Session s = store.auth(r);
        store.checkNetwork(r.p("networkId"));
        String id = r.p("searchCustomerId");
        String email = r.p("searchCustomerEmail");
        int limit = r.p("searchLimit") == null ? 10 : r.needInt("searchLimit");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Account a : store.accounts.values()) {
            Profile p = a.profiles.get(0);
            if (a == s.profile.account || a.guest || found.size() >= limit) continue;
            if (String.valueOf(p.id).equals(id) || (email != null && email.equalsIgnoreCase(a.email))) found.add(customer(p));
        }
        return Map.of("customers", found);
    }

    static Map<String, Object> customer(Profile p) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("firstName", p.firstName);
        c.put("lastName", p.lastName);
        c.put("id", p.id);
        c.put("email", p.account.email);
        c.put("avatarUrl", p.pictureUrl);
        return c;
    }

    private Object createProfile(Req r) throws ApiError {
        Session s = store.auth(r);
        if (!s.profile.parent) throw new ApiError("USER_INVALID", "Only the account holder may add profiles");
        Profile p = store.newProfile(s.profile.account, false);
        p.firstName = r.p("userName");
        p.lastName = r.p("userLastname");
        p.birthday = r.p("userBirthday");
        p.phone = r.p("userPhoneNumber");
        return store.userJson(p, null, false);
    }

    /** E61: each device (FCM token) is subscribed for the user id it signs with. */
    private Object pushSubscribe(Req r) {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            JsonObject terminal = JsonParser.parseString(r.need("terminalinfo")).getAsJsonObject();
            JsonObject security = JsonParser.parseString(r.need("securityinfo")).getAsJsonObject();
            JsonObject app = JsonParser.parseString(r.need("appinfo")).getAsJsonObject();
            String device = terminal.get("deviceid").getAsString();
            if (device.isEmpty() || security.get("token").getAsString().isEmpty()) throw new ApiError("ERROR_UNKNOWN", "empty");
            Map<String, Object> sub = new LinkedHashMap<>();
            sub.put("deviceid", device);
            sub.put("userid", security.get("userid").getAsString());
            sub.put("appid", app.get("appid").getAsString());
            sub.put("notiftoken", JsonParser.parseString(r.need("notifinfo")).getAsJsonObject().get("token").getAsString());
            sub.put("subscribedAt", Store.now());
            store.pushSubscriptions.put(device, sub);
            reply.put("status", "ok");
            reply.put("success", true);
            reply.put("response", sub);
        } catch (ApiError | RuntimeException e) {
            reply.put("status", "ko");
            reply.put("success", false);
            reply.put("message", "Invalid subscription request");
        }
        return new Bare(reply);
    }

    /** E62: compares the app's version with the latest and the lowest allowed one. */
    private Object checkVersion(Req r) throws ApiError {
        String version = r.p("version") != null ? r.p("version") : r.need("appVersion");
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("updateAvailable", compare(version, store.latestVersion) < 0 ? 1 : 0);
        response.put("updateRequired", compare(version, store.minimumVersion) < 0 ? 1 : 0);
        response.put("updateUri", store.baseUrl + "/checkversion/latest.html");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "ok");
        reply.put("response", response);
        return new Bare(reply);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Store.parseInt(x[i]) : 0, i < y.length ? Store.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
