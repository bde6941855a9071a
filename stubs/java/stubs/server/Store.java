// Stand-in: the in-memory state of the ticketing API stand-in (accounts, profiles, sessions, tickets, contracts,
// orders, cards, documents ...) and the network's catalogue (products, blueprints, stops, vouchers, texts) that a
// real back office would hold.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import stubs.server.TicketServer.ApiError;
import stubs.server.TicketServer.Req;

final class Store {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter PLAIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    static final class Account {
        int id;
        String key;
        String email;
        boolean guest;
        String verifiedAt;
        String lastVerificationEmailSentAt;
        String anonymizationRequestedAt;
        final List<Profile> profiles = new ArrayList<>();
    }

    static final class Profile {
        int id;
        Account account;
        boolean parent;
        boolean disabled;
        String firstName, lastName, birthday, phone, pictureUrl;
        JsonElement address;
    }

    static final class Session {
        String token;
        int tokenId;
        Profile profile;
        Instant createdAt, expiresAt;
    }

    /** A sold item of the catalogue; kind V1 is a wallet ticket, V2 a contract on a blueprint. */
    static final class Item {
        String id, typeId, name, description, kind, blueprintId;
        double price, vat = 0.1;
        int punches, validityMinutes, maxOwned;
        boolean guestOrderable, renewable, subscription, photoMandatory, birthdayMandatory, od;
        List<String> documentTypes = List.of();
    }

    static final class Ticket {
        String id, code, itemId;
        Profile owner;
        int quantity, remainingPunches;
        Instant ticketStart, ticketEnd, validationStart, validationEnd;
        boolean deleted;
    }

    static final class Contract {
        String id, code, blueprintId, itemId, sessionCode, deviceCode;
        Profile owner;
        Instant startingAt, endingAt, issuedAt, updatedAt, firstPunchAt, lastPunchAt;
        int punches, transfers;
        boolean deleted;
    }

    static final class Order {
        int id;
        Profile profile;
        String status = "PENDING", method, redirection, deviceCode, createdAt;
        Integer cardId;
        boolean register, subscription;
        int installments = 1;
        double total;
        List<JsonObject> articles = new ArrayList<>();
        List<String> vouchers = new ArrayList<>();
    }

    static final class Card {
        int id;
        Account account;
        String type, number, expiry, pendingOrderNetwork;
        boolean bookmarked, registered;
    }

    static final class Subscription {
        int id, orderId, cardId, productId;
        Profile profile;
        String startingAt, createdAt;
    }

    static final class StoredFile {
        int id;
        String key, name, contentType;
        byte[] bytes;
        Account account;
    }

    static final class UserDoc {
        int id;
        Profile profile;
        StoredFile file;
        String typeId, status = "PENDING", comment, expiresAt, createdAt;
    }

    static final class Submission {
        int id;
        Profile profile;
        String itemId, status = "PENDING", createdAt;
        List<UserDoc> documents = new ArrayList<>();
    }

    static final class Transfer {
        int id;
        Profile issuer, recipient;
        Contract contract;
        String createdAt;
    }

    final String networkId;
    String baseUrl = "";
    boolean paymentsPaid;
    String latestVersion = "1.0.0", minimumVersion = "1.0.0";
    long tokenLifetimeSeconds = 24 * 3600;
    long documentValiditySeconds = 365L * 86400;
    private int nextId = 100;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<Integer, Profile> profiles = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    final Map<String, Contract> contracts = new LinkedHashMap<>();
    final List<Map<String, Object>> validations = new ArrayList<>();
    final List<Map<String, Object>> geolocations = new ArrayList<>();
    final Map<String, Map<String, Object>> pushSubscriptions = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Card> cards = new LinkedHashMap<>();
    final Map<Integer, Subscription> subscriptions = new LinkedHashMap<>();
    final Map<Integer, StoredFile> files = new HashMap<>();
    final Map<Integer, UserDoc> documents = new LinkedHashMap<>();
    final Map<Integer, Submission> submissions = new LinkedHashMap<>();
    final List<Transfer> transfers = new ArrayList<>();
    final Map<String, Integer> voucherUses = new HashMap<>();
    final List<String[]> outbox = new ArrayList<>();

    // The network's catalogue, as its back office would have set it up.
    final JsonObject networkConfig;
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, String> productTypes = new LinkedHashMap<>();
    final Map<String, JsonObject> blueprints = new LinkedHashMap<>();
    final Map<String, String[]> documentTypes = new LinkedHashMap<>();
    final List<String[]> stops = new ArrayList<>();
    final Map<String, String[]> vouchers = new LinkedHashMap<>();
    final List<Map<String, Object>> alerts = new ArrayList<>();
    final List<String[]> bookingOptions = new ArrayList<>();
    final Map<String, String> texts = new HashMap<>();

    Store(String networkId) {
        this.networkId = networkId;
        networkConfig = JsonParser.parseString("{\"id\":\"" + networkId + "\",\"network_id\":\"" + networkId + "\","
                + "\"name\":\"Stand-in network\",\"description\":\"Local stand-in network\",\"timezone\":\"Europe/Rome\","
                + "\"currency\":\"EUR\",\"lat\":\"41.80\",\"lng\":\"12.25\",\"payment_company\":\"billing\","
                + "\"phone\":\"+390600000000\",\"contact_email\":\"contact@localhost\",\"profiling\":true,"
                + "\"phone_mandatory\":false,\"multiple_payment\":true,\"shipping_available\":false,\"save_cards\":\"1\","
                + "\"qrcode_available\":\"1\",\"has_od\":true,\"has_subscriptions\":true,"
                + "\"multiple_payment_installments\":[{\"amount\":20.0,\"installments\":3}],"
                + "\"payment\":{\"transfer_enabled\":true,\"transfer_day_of_month\":\"5\",\"provider\":\"billing\"},"
                + "\"guest_order_amount_limit\":10.0,\"has_transferable_tickets\":true,\"links\":[],\"offlineEnabled\":true}")
                .getAsJsonObject();
        productTypes.put("1", "Tickets");
        productTypes.put("2", "Passes");
        productTypes.put("3", "Shuttle");
        documentTypes.put("1", new String[] {"Identity document", "Identity card or passport"});
        documentTypes.put("2", new String[] {"Student card", "Student card of the current year"});
        item("1", "1", "Single ticket", "V2", "bp-single", 1.5, 1, 90, 0, true, false, List.of());
        item("2", "1", "Ten-trip ticket", "V2", "bp-ten", 14, 10, 90, 0, false, false, List.of());
        item("3", "1", "Day pass", "V1", null, 5, 1, 1440, 0, true, false, List.of());
        item("4", "2", "Student monthly pass", "V2", "bp-month", 20, 0, 0, 1, false, true, List.of("1", "2"));
        item("6", "2", "Senior pass", "V2", "bp-month", 12, 0, 0, 1, false, false, List.of()).photoMandatory = true;
        item("5", "3", "Airport shuttle", "V2", "bp-single", 0, 1, 120, 0, true, false, List.of()).od = true;
        blueprint("bp-single", "Single ticket", 1, 90, 0, false, "P1D");
        blueprint("bp-ten", "Ten-trip ticket", 10, 90, 1, true, "P1Y");
        blueprints.get("bp-ten").getAsJsonObject("config").getAsJsonObject("settings").addProperty("validationMaxPassengers", 4); // for a group
        blueprint("bp-month", "Student monthly pass", null, 0, null, false, "P1M");
        stops.add(new String[] {"S1", "Central Station", "41.9009", "12.5018"});
        stops.add(new String[] {"S2", "City Gate", "41.8700", "12.4800"});
        stops.add(new String[] {"S3", "Harbour", "41.7700", "12.2400"});
        stops.add(new String[] {"S4", "Airport", "41.8003", "12.2389"});
        vouchers.put("WELCOME10", new String[] {"PERCENT", "10", "2099-12-31", null});
        vouchers.put("FREERIDE", new String[] {"GIFT", "1", "2099-12-31", "1"});
        vouchers.put("SPRING2020", new String[] {"PERCENT", "20", "2020-06-30", null});
        bookingOptions.add(new String[] {"Morning departure 08:00", "SLOT-0800"});
        bookingOptions.add(new String[] {"Evening departure 18:00", "SLOT-1800"});
        for (String[] option : bookingOptions) vouchers.put(option[1], new String[] {"GIFT", "1", "2099-12-31", "1"}); // booked like a gift
        Map<String, Object> alert = new LinkedHashMap<>();
        alert.put("level", "INFO");
        alert.put("channel", "app");
        alert.put("message", "Stand-in network: services run normally.");
        alert.put("flags", List.of());
        alert.put("displayBefore", "2099-12-31T00:00:00+0000");
        alert.put("displayAfter", "2020-01-01T00:00:00+0000");
        alerts.add(alert);
        texts.put("terms", "<h1>Terms of use</h1><p>Tickets are personal and valid on the stand-in network.</p>");
        texts.put("privacy", "<h1>Privacy policy</h1><p>Data stays in the memory of this machine.</p>");
        texts.put("contact", "<p>Contact: contact@localhost, +39 06 0000 0000</p>");
    }

    private Item item(String id, String type, String name, String kind, String blueprint, double price, int punches,
                      int minutes, int maxOwned, boolean guest, boolean renewable, List<String> documents) {
        Item item = new Item();
        item.id = id;
        item.typeId = type;
        item.name = name;
        item.description = name + " of the stand-in network";
        item.kind = kind;
        item.blueprintId = blueprint;
        item.price = price;
        item.punches = punches;
        item.validityMinutes = minutes;
        item.maxOwned = maxOwned;
        item.guestOrderable = guest;
        item.renewable = renewable;
        item.subscription = renewable;
        item.photoMandatory = !documents.isEmpty();
        item.birthdayMandatory = !documents.isEmpty();
        item.documentTypes = documents;
        items.put(id, item);
        return item;
    }

    private void blueprint(String id, String name, Integer punchMax, int punchMinutes, Integer transferMax,
                           boolean transferable, String duration) {
        JsonObject settings = new JsonObject();
        settings.addProperty("ticketValidable", true);
        settings.addProperty("ticketDurationDefinition", duration);
        settings.addProperty("validationMaxPassengers", 1);
        settings.addProperty("punchDuration", punchMinutes);
        settings.addProperty("punchMaxNumber", punchMax);
        settings.addProperty("transferMaxNumber", transferMax);
        JsonObject config = new JsonObject();
        config.add("settings", settings);
        config.add("rules", new com.google.gson.JsonArray());
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.add("revisionOf", null);
        b.addProperty("name", name);
        b.addProperty("description", name);
        b.addProperty("vendor", "stand-in");
        b.addProperty("networkId", networkId);
        b.add("backgroundImageUrl", null);
        b.add("ticketImageUrl", null);
        b.addProperty("offlineEnabled", true);
        b.addProperty("alwaysActive", false);
        b.addProperty("transferEnabled", transferable);
        b.addProperty("priority", blueprints.size());
        b.addProperty("algorithm", "PROTOv2");
        b.add("config", config);
        b.addProperty("createdAt", "2024-01-01T00:00:00+0000");
        b.add("deletedAt", null);
        b.add("displayMode", null);
        blueprints.put(id, b);
    }

    int id() {
        return nextId++;
    }

    static String iso(Instant t) {
        return t == null ? null : ISO.format(t);
    }

    static String now() {
        return ISO.format(Instant.now());
    }

    // ---- sessions and accounts

    Session auth(Req req) throws ApiError {
        String token = req.p("userToken");
        if (token == null) throw new ApiError("TOKEN_MISSING", "The token is missing from the request");
        Session session = sessions.get(token);
        if (session == null) throw new ApiError("AUTHENTICATION_TOKEN_INVALID", "The authentication token is not valid");
        if (Instant.now().isAfter(session.expiresAt)) {
            sessions.remove(token);
            throw new ApiError("AUTHENTICATION_TOKEN_EXPIRED", "The authentication token has expired");
        }
        return session;
    }

    /** The profile named by userId / user_id when it is one of the session's account, else the session's own. */
    Profile profileOf(Session session, String userId) throws ApiError {
        if (userId == null || userId.equals(String.valueOf(session.profile.id))) return session.profile;
        Profile p = profiles.get(parseInt(userId));
        if (p == null || p.account != session.profile.account || p.disabled) {
            throw new ApiError("USER_NOT_FOUND", "The user was not found");
        }
        return p;
    }

    void checkNetwork(String id) throws ApiError {
        if (id != null && !id.equals(networkId) && !id.equals("[\"" + networkId + "\"]")) {
            throw new ApiError("NETWORK_INVALID", "The specified Network ID is not valid");
        }
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    Session openSession(Profile profile) {
        Session s = new Session();
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.tokenId = id();
        s.profile = profile;
        s.createdAt = Instant.now();
        s.expiresAt = s.createdAt.plusSeconds(tokenLifetimeSeconds);
        sessions.put(s.token, s);
        return s;
    }

    Profile newProfile(Account account, boolean parent) {
        Profile p = new Profile();
        p.id = id();
        p.account = account;
        p.parent = parent;
        account.profiles.add(p);
        profiles.put(p.id, p);
        return p;
    }

    List<Profile> activeProfiles(Account account) {
        return account.profiles.stream().filter(p -> !p.disabled).toList();
    }

    /** The User JSON of a profile; the token is only given for the session's own profile. */
    Map<String, Object> userJson(Profile p, Session session, boolean withProfiles) {
        Account a = p.account;
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userToken", session != null && session.profile == p ? session.token : null);
        u.put("userId", String.valueOf(p.id));
        u.put("userNetworkIds", List.of(parseInt(networkId)));
        u.put("userStatus", a.guest ? "GUEST" : a.anonymizationRequestedAt != null ? "ANONYMIZATION_REQUESTED" : "ACTIVE");
        u.put("verifiedAt", a.verifiedAt);
        u.put("lastVerificationEmailSentAt", a.lastVerificationEmailSentAt);
        u.put("userPaymentId", "customer-" + a.id);
        u.put("sessionCode", session != null && session.profile == p ? session.tokenId : null);
        u.put("isParent", p.parent);
        u.put("userName", p.firstName);
        u.put("userLastname", p.lastName);
        u.put("userMail", a.email);
        u.put("userBirthday", p.birthday);
        u.put("userPhoneNumber", p.phone);
        u.put("userAnonymizationRequestedAt", a.anonymizationRequestedAt);
        u.put("userPictureUrl", p.pictureUrl);
        u.put("address", p.address);
        Profile parent = a.profiles.get(0);
        if (session != null) u.put("parent", userJson(parent, null, false));
        if (withProfiles) u.put("profiles", activeProfiles(a).stream().map(x -> userJson(x, null, false)).toList());
        return u;
    }

    /** The {user, profiles} body of the login and user calls; user is null when a profile must be chosen. */
    Map<String, Object> loginBody(Account account, Profile user, Session session) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("user", user == null ? null : userJson(user, session, true));
        body.put("profiles", activeProfiles(account).stream().map(x -> userJson(x, null, false)).toList());
        return body;
    }

    /** Puts a bought item in its owner's wallet: a V1 ticket, or a contract on the item's blueprint. */
    void issue(Item item, Profile owner, Instant start) {
        start = start.truncatedTo(java.time.temporal.ChronoUnit.SECONDS); // as precise as the dates it publishes
        Instant now = Instant.now();
        if ("V1".equals(item.kind)) {
            Ticket t = new Ticket();
            t.id = "T" + id();
            t.code = networkId + "-" + t.id;
            t.itemId = item.id;
            t.owner = owner;
            t.quantity = 1;
            t.remainingPunches = item.punches;
            t.ticketStart = start;
            t.ticketEnd = start.plus(java.time.Duration.ofDays(30));
            tickets.put(t.id, t);
            return;
        }
        Contract c = new Contract();
        c.id = "C" + id();
        c.code = networkId + "-" + c.id;
        c.blueprintId = item.blueprintId;
        c.itemId = item.id;
        c.owner = owner;
        c.startingAt = start;
        String duration = blueprints.get(item.blueprintId).getAsJsonObject("config").getAsJsonObject("settings")
                .get("ticketDurationDefinition").getAsString();
        c.endingAt = start.atZone(ZoneOffset.UTC).plus(java.time.Period.parse(duration)).toInstant();
        c.issuedAt = now;
        c.updatedAt = now;
        contracts.put(c.id, c);
    }

    /** Parses the date forms the app sends (yyyy-MM-dd'T'HH:mm:ssZ, ISO offset or instant); null when absent. */
    static Instant parseDate(String s) throws ApiError {
        if (s == null) return null;
        for (DateTimeFormatter f : List.of(ISO, DateTimeFormatter.ISO_OFFSET_DATE_TIME, DateTimeFormatter.ISO_INSTANT)) {
            try {
                return f.parse(s, Instant::from);
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        throw new ApiError("ERROR_UNKNOWN", "Unreadable date " + s);
    }

    void mail(String to, String subject, String link) {
        outbox.add(new String[] {to, subject, link});
    }

    // ---- files served from this machine

    StoredFile storeFile(Account account, TicketServer.Part part) {
        StoredFile f = new StoredFile();
        f.id = id();
        f.key = UUID.randomUUID().toString().replace("-", "");
        f.name = part.fileName();
        f.contentType = part.contentType();
        f.bytes = part.bytes();
        f.account = account;
        files.put(f.id, f);
        return f;
    }

    String fileUrl(StoredFile f) {
        // The address ends with the file's name, from which the app takes a download's extension.
        return baseUrl + "/files/get/" + URLEncoder.encode(f.name, StandardCharsets.UTF_8).replace("+", "%20")
                + "?id=" + f.id + "&key=" + f.key;
    }

    void reviewSubmission(int id, String status) {
        Submission s = submissions.get(id);
        if (s == null) throw new IllegalArgumentException("No submission " + id);
        s.status = status;
        String docStatus = switch (status) {
            case "VALIDATED" -> "VALID";
            case "REJECTED" -> "INVALID";
            default -> "PENDING";
        };
        for (UserDoc d : s.documents) {
            d.status = docStatus;
            d.expiresAt = "VALID".equals(docStatus) ? PLAIN.format(Instant.now().plusSeconds(documentValiditySeconds)) : null;
        }
    }

    /** A document's status as reported: a document past its expiry date is EXPIRED. */
    static String statusOf(UserDoc d) {
        return d.expiresAt != null && d.expiresAt.compareTo(PLAIN.format(Instant.now())) < 0 ? "EXPIRED" : d.status;
    }

    /** The control key (id and secret) that signs validation tag data; the app holds it in its settings. */
    static final String CONTROL_KEY_ID = "stand-in-control-1";
    static final String CONTROL_KEY = "stand-in-control-key-of-this-machine-0001";

    /** The private half of the pre-production key (test data on the class path), read once. */
    private static final class SigningKey {
        static final java.security.PrivateKey KEY;
        static {
            try (java.io.InputStream in = Store.class.getResourceAsStream("/keys/rsa_private_key_preprod.pem")) {
                String pem = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("-----[A-Z ]+-----|\\s", "");
                KEY = java.security.KeyFactory.getInstance("RSA")
                        .generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            } catch (java.io.IOException | java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A JWT carrying the given claims, signed RS256 with the private half of the pre-production key (test data). */
    static String signedJwt(Map<String, Object> claims) {
        try {
            java.security.Signature rsa = java.security.Signature.getInstance("SHA256withRSA");
            rsa.initSign(SigningKey.KEY);
            String content = jwtContent("{\"alg\":\"RS256\",\"typ\":\"JWT\"}", claims);
            rsa.update(content.getBytes(StandardCharsets.UTF_8));
            return content + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(rsa.sign());
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Validation tag data: a JWT carrying the given claims, signed HS256 with the control key, named by its id. */
    static String tagJwt(Map<String, Object> claims) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(CONTROL_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String content = jwtContent("{\"alg\":\"HS256\",\"typ\":\"JWT\",\"kid\":\"" + CONTROL_KEY_ID + "\"}", claims);
            return content + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String jwtContent(String header, Map<String, Object> claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(TicketServer.GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
    }
}
