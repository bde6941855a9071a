// Stand-in: the wallet part of the ticketing API (V1 wallet and punches, V2 blueprints, contracts, validations,
// acquire / release on a device, attestations, transfers, orbs), the network lists (networks, stops, stations)
// and the upkeep host's alerts.
package stubs.server;

import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubs.server.Store.Contract;
import stubs.server.Store.Item;
import stubs.server.Store.Profile;
import stubs.server.Store.Session;
import stubs.server.Store.Ticket;
import stubs.server.TicketServer.ApiError;
import stubs.server.TicketServer.Bare;
import stubs.server.TicketServer.Req;

final class WalletRoutes {

    private static final String[][] ORB_COLORS = {
        {"#E53935", "#FFCDD2"}, {"#1E88E5", "#BBDEFB"}, {"#43A047", "#C8E6C9"}, {"#FB8C00", "#FFE0B2"},
        {"#8E24AA", "#E1BEE7"}, {"#00897B", "#B2DFDB"}, {"#FDD835", "#FFF9C4"}};

    private final Store store;

    WalletRoutes(Store store) {
        this.store = store;
    }

    void register(TicketServer s) {
        s.route("POST", "/feed/Account/getWallet.json", this::wallet);
        s.route("POST", "/feed/Ticket/punchTicket.json", this::punch);
        s.route("GET", "/feed/Wallet/blueprints.json", this::blueprints);
        s.route("GET", "/feed/Wallet/tickets.json", this::tickets);
        s.route("POST", "/feed/Wallet/validation.json", this::validate);
        s.route("POST", "/feed/Wallet/acquireContract.json", r -> bind(r, true));
        s.route("POST", "/feed/Wallet/releaseContract.json", r -> bind(r, false));
        s.route("GET", "/feed/Account/getTicketAttestation.json", this::attestation);
        s.route("POST", "/feed/wallet/transferContract.json", this::transfer);
        s.route("GET", "/feed/account/getTransferHistory.json", this::transferHistory);
        s.route("GET", "/feed/Networks/orbs.json", this::orbs);
        s.route("POST", "/feed/Networks/getNetworks.json", this::networks);
        s.route("GET", "/feed/Networks/getNetworkStops.json", r -> stops(r, "stops"));
        s.route("GET", "/feed/Station/getAllStations.json", r -> stops(r, "stations"));
        s.route("GET", "/api/alerts", this::alerts);
    }

    // ---- V1 tickets

    private static String state(Ticket t, Instant now) {
        if (t.deleted) return "deleted";
        if (t.validationEnd != null && now.isBefore(t.validationEnd)) return "in_use";
        if (t.remainingPunches > 0 && now.isBefore(t.ticketEnd)) return "to_use";
        return "deleted";
    }

    private Map<String, Object> walletOf(Profile p) {
        Instant now = Instant.now();
        Map<String, Object> wallet = new LinkedHashMap<>();
        for (String key : List.of("to_use", "in_use", "deleted")) wallet.put(key, new LinkedHashMap<String, List<Object>>());
        for (Ticket t : store.tickets.values()) {
            if (t.owner != p) continue;
            @SuppressWarnings("unchecked")
            Map<String, List<Object>> group = (Map<String, List<Object>>) wallet.get(state(t, now));
            group.computeIfAbsent(t.itemId, k -> new ArrayList<>()).add(ticketJson(t));
        }
        return wallet;
    }

    private Map<String, Object> ticketJson(Ticket t) {
        Item item = store.items.get(t.itemId);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", item.id);
        product.put("productName", item.name);
        product.put("photoMandatory", item.photoMandatory);
        product.put("birthdayMandatory", item.birthdayMandatory);
        product.put("addressMandatory", false);
        product.put("productImageURL", null);
        product.put("dematerialized", true);
        product.put("qtyOwned", null);
        product.put("maxOwned", item.maxOwned == 0 ? null : item.maxOwned);
        product.put("infoText", null);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("startDate", Store.iso(t.validationStart));
        info.put("endDate", Store.iso(t.validationEnd));
        info.put("ticketStartDate", Store.iso(t.ticketStart));
        info.put("ticketEndDate", Store.iso(t.ticketEnd));
        info.put("fleetId", null);
        info.put("timezone", store.networkConfig.get("timezone").getAsString());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ticketVersion", "V1");
        m.put("ticketId", t.id);
        m.put("ticketIdentifier", t.code);
        m.put("itemId", t.itemId);
        m.put("networkId", store.networkId);
        m.put("userId", String.valueOf(t.owner.id));
        m.put("userQuantity", t.quantity);
        m.put("remainingPunches", t.remainingPunches);
        m.put("remainingConnections", 0);
        m.put("showRemainingValidations", item.punches > 1);
        m.put("validBeforeStart", false);
        m.put("photoMandatory", item.photoMandatory);
        m.put("userPhoto", item.photoMandatory ? t.owner.pictureUrl : null);
        m.put("firstName", t.owner.firstName);
        m.put("lastName", t.owner.lastName);
        m.put("product", product);
        m.put("ticketInfo", info);
        m.put("colors", List.of("#1E88E5", "#FFFFFF"));
        m.put("transportType", "BUS");
        m.put("validationType", "CONNECTION");
        m.put("networkQrCodeEnabled", true);
        m.put("offlineEnabled", false);
        m.put("transferEnabled", false);
        m.put("validationMaxPassengers", 1);
        m.put("isOd", false);
        // V1 tickets come with the display token the presentation screen reads, and the tag data its QR shows.
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("ticketId", t.id);
        claims.put("ticketCode", t.code);
        claims.put("productItemName", item.name);
        claims.put("firstName", t.owner.firstName);
        claims.put("lastName", t.owner.lastName);
        claims.put("exp", t.ticketEnd.getEpochSecond());
        claims.put("vtg", Store.tagJwt(Map.of("ticketId", t.id, "ticketCode", t.code)));
        m.put("displayToken", Store.signedJwt(claims));
        return m;
    }

    private Object wallet(Req r) throws ApiError {
        Session s = store.auth(r);
        return Map.of("wallet", walletOf(store.profileOf(s, r.p("userId"))));
    }

    /** E13: a punch starts the ticket's validation window and uses one of its punches. */
    private Object punch(Req r) throws ApiError {
        Session s = store.auth(r);
        Profile p = store.profileOf(s, r.p("user_id"));
        Ticket t = store.tickets.get(r.need("ticketId"));
        Instant now = Instant.now();
        if (t == null || t.owner.account != p.account) throw new ApiError("13", "Ticket invalid");
        String qr = r.p("qrcode");
        if (qr != null && !List.of(qr.split("\\+")).contains(store.networkId)) throw new ApiError("17", "The QR code is not valid");
        if (now.isBefore(t.ticketStart)) throw new ApiError("17000", "The ticket is not validable yet");
        String state = state(t, now);
        if (state.equals("deleted")) throw new ApiError("13", "Ticket invalid");
        if (state.equals("to_use")) {
            t.remainingPunches--;
            t.validationStart = now;
            t.validationEnd = now.plusSeconds(60L * store.items.get(t.itemId).validityMinutes);
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("ticketId", t.id);
        record.put("userId", p.id);
        record.put("lat", r.p("lat"));
        record.put("lng", r.p("lng"));
        record.put("occurredAt", Store.iso(now));
        store.validations.add(record);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("wallet", walletOf(t.owner));
        user.put("torrolixTicket", ticketJson(t));
        return Map.of("user", user);
    }

    // ---- V2 contracts

    private Object blueprints(Req r) throws ApiError {
        List<String> ids = r.list("id");
        List<String> networks = r.list("networkId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : store.blueprints.values()) {
            if (ids != null && !ids.isEmpty() && !ids.contains(b.get("id").getAsString())) continue;
            if (networks != null && !networks.isEmpty() && !networks.contains(store.networkId)) continue;
            out.add(b);
        }
        return Map.of("blueprints", out);
    }

    private Map<String, Object> contractJson(Contract c) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("id", c.id);
        payload.put("code", c.code);
        payload.put("blueprint", c.blueprintId);
        payload.put("owner", String.valueOf(c.owner.id));
        payload.put("startingAt", Store.iso(c.startingAt));
        payload.put("endingAt", Store.iso(c.endingAt));
        payload.put("punchAccountedValue", c.punches);
        payload.put("firstPunchAt", Store.iso(c.firstPunchAt));
        payload.put("lastPunchAt", Store.iso(c.lastPunchAt));
        payload.put("lastAccountedPunchAt", Store.iso(c.lastPunchAt));
        payload.put("transferAccountedValue", c.transfers);
        payload.put("issuedAt", Store.iso(c.issuedAt));
        payload.put("updatedAt", Store.iso(c.updatedAt));
        payload.put("blockedAt", null);
        payload.put("deletedAt", null);
        payload.put("offlineUpdates", List.of());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contractId", c.id);
        m.put("contractBlueprintId", c.blueprintId);
        m.put("contractBlueprintAlgorithm", store.blueprints.get(c.blueprintId).get("algorithm").getAsString());
        m.put("contractSessionCode", c.sessionCode);
        m.put("contractDeviceCode", c.deviceCode);
        m.put("contractJourney", null);
        m.put("payload", payload);
        m.put("networkId", store.networkId);
        m.put("userId", String.valueOf(c.owner.id));
        return m;
    }

    static Map<String, Object> baseContract(Store store, Contract c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("code", c.code);
        m.put("blueprintId", c.blueprintId);
        m.put("networkId", store.networkId);
        m.put("vendor", "stand-in");
        m.put("owner", String.valueOf(c.owner.id));
        m.put("startingAt", Store.iso(c.startingAt));
        m.put("endingAt", Store.iso(c.endingAt));
        m.put("blockedAt", null);
        m.put("sessionCode", c.sessionCode);
        m.put("updatedAt", Store.iso(c.updatedAt));
        m.put("createdAt", Store.iso(c.issuedAt));
        m.put("deletedAt", null);
        return m;
    }

    private Object tickets(Req r) throws ApiError {
        Session s = store.auth(r);
        Profile p = store.profileOf(s, r.p("userId"));
        List<String> ids = r.list("id");
        List<String> blueprintIds = r.list("blueprintId");
        List<String> networks = r.list("networkId");
        List<Object> out = new ArrayList<>();
        for (Contract c : store.contracts.values()) {
            if (c.owner != p || c.deleted) continue;
            if (ids != null && !ids.isEmpty() && !ids.contains(c.id)) continue;
            if (blueprintIds != null && !blueprintIds.isEmpty() && !blueprintIds.contains(c.blueprintId)) continue;
            if (networks != null && !networks.isEmpty() && !networks.contains(store.networkId)) continue;
            out.add(contractJson(c));
        }
        return Map.of("tickets", out);
    }

    private Contract ownContract(Session s, String id) throws ApiError {
        Contract c = store.contracts.get(id);
        if (c == null || c.deleted || c.owner.account != s.profile.account) {
            throw new ApiError("WALLET_CONTRACT_NOT_FOUND", "The contract does not exist");
        }
        return c;
    }

    /** E14: a PUNCH or TRANSFER event on a contract, online or sent later from the offline queue. */
    private Object validate(Req r) throws ApiError {
        Session s = store.auth(r);
        store.profileOf(s, r.p("userId"));
        store.checkNetwork(r.p("networkId"));
        Contract c = ownContract(s, r.need("contractId"));
        String type = r.need("type");
        Instant now = Instant.now();
        Instant at = r.p("occurredAt") == null ? now : Store.parseDate(r.p("occurredAt"));
        if (at.isBefore(c.startingAt) || at.isAfter(c.endingAt)) throw new ApiError("13", "Ticket invalid");
        JsonObject settings = store.blueprints.get(c.blueprintId).getAsJsonObject("config").getAsJsonObject("settings");
        JsonObject context = r.json.has("context") && r.json.get("context").isJsonObject()
                ? r.json.getAsJsonObject("context") : new JsonObject();
        int passengers = context.has("passengers") ? context.get("passengers").getAsInt() : 1;
        if (type.equals("PUNCH")) {
            int minutes = settings.get("punchDuration").getAsInt();
            boolean inWindow = c.lastPunchAt != null && at.isBefore(c.lastPunchAt.plusSeconds(60L * minutes));
            if (!inWindow) {
                if (!settings.get("punchMaxNumber").isJsonNull() && c.punches + passengers > settings.get("punchMaxNumber").getAsInt()) {
                    throw new ApiError("13", "No validation left on this ticket");
                }
                c.punches += passengers;
                if (c.firstPunchAt == null) c.firstPunchAt = at;
                c.lastPunchAt = at;
            }
        } else if (type.equals("TRANSFER")) {
            if (!settings.get("transferMaxNumber").isJsonNull() && c.transfers >= settings.get("transferMaxNumber").getAsInt()) {
                throw new ApiError("13", "No transfer left on this ticket");
            }
            c.transfers++;
        } else {
            throw new ApiError("ERROR_UNKNOWN", "Unknown validation type " + type);
        }
        c.updatedAt = now;
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("date", Store.iso(at));
        location.put("networkId", context.has("locationValidationNetworkId")
                ? context.get("locationValidationNetworkId").getAsString() : store.networkId);
        location.put("passengers", passengers);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", "V" + store.id());
        v.put("contractId", c.id);
        v.put("type", type);
        v.put("location", location);
        v.put("wasOffline", at.isBefore(now.minusSeconds(120)));
        v.put("occurredAt", Store.iso(at));
        v.put("createdAt", Store.iso(now));
        store.validations.add(v);
        return Map.of("validation", v);
    }

    /** E56 / E57: binds contracts to (or frees them from) this device and session. */
    private Object bind(Req r, boolean acquire) throws ApiError {
        Session s = store.auth(r);
        String device = r.p("deviceCode"); // the wallet acquires for its session only, without a device
        List<String> ids = r.list("contractIds");
        if (ids == null || ids.isEmpty()) throw new ApiError("WALLET_CONTRACT_NOT_FOUND", "No contract given");
        List<Contract> list = new ArrayList<>();
        for (String id : ids) list.add(ownContract(s, id));
        List<Object> out = new ArrayList<>();
        for (Contract c : list) {
            if (c.deviceCode != null && !c.deviceCode.equals(device)) {
                throw new ApiError("WALLET_ACQUIRE_CONTRACT_ERROR", "The contract is bound to another device");
            }
        }
        for (Contract c : list) {
            c.deviceCode = acquire ? device : null;
            c.sessionCode = acquire ? String.valueOf(s.tokenId) : null;
            c.updatedAt = Instant.now();
            out.add(baseContract(store, c));
        }
        return Map.of(acquire ? "acquireContract" : "releaseContract", out);
    }

    private Object attestation(Req r) throws ApiError {
        Session s = store.auth(r);
        String id = r.need("ticketId");
        Ticket t = store.tickets.get(id);
        boolean own = t != null ? t.owner.account == s.profile.account : ownContract(s, id) != null;
        if (!own) throw new ApiError("13", "Ticket invalid");
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("ticketId", id);
        claims.put("networkId", store.networkId);
        claims.put("customerId", s.profile.id);
        claims.put("mediaType", r.p("mediaType"));
        claims.put("mediaCode", r.need("mediaCode"));
        claims.put("iat", Instant.now().getEpochSecond());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("format", "JWT");
        body.put("payload", Store.signedJwt(claims));
        return body;
    }

    // ---- transfers

    private Object transfer(Req r) throws ApiError {
        Session s = store.auth(r);
        Contract c = ownContract(s, r.need("contractId"));
        if (!store.networkConfig.get("has_transferable_tickets").getAsBoolean()
                || !store.blueprints.get(c.blueprintId).get("transferEnabled").getAsBoolean() || c.deviceCode != null) {
            throw new ApiError("13", "This ticket cannot be transferred");
        }
        Profile to = store.profiles.get(Store.parseInt(r.need("recipientCustomerId")));
        if (to == null || (to.account == s.profile.account ? to.disabled : !to.parent || to.account.guest)) {
            throw new ApiError("USER_NOT_FOUND", "The recipient was not found");
        }
        Store.Transfer t = new Store.Transfer();
        t.id = store.id();
        t.issuer = s.profile.account.profiles.get(0);
        t.recipient = to;
        t.contract = c;
        t.createdAt = Store.now();
        store.transfers.add(t);
        c.owner = to;
        c.sessionCode = null;
        c.updatedAt = Instant.now();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("recipientCustomerId", to.id);
        m.put("createdAt", t.createdAt);
        m.put("providerId", 1);
        m.put("providerContractLabel", store.items.get(c.itemId).name);
        m.put("networkId", store.networkId);
        m.put("id", t.id);
        m.put("issuerCustomerId", t.issuer.id);
        m.put("providerContractCode", c.id);
        m.put("providerContractType", store.blueprints.get(c.blueprintId).get("algorithm").getAsString());
        m.put("status", "DONE");
        m.put("updatedAt", t.createdAt);
        return Map.of("transfer", m);
    }

    private Object transferHistory(Req r) throws ApiError {
        Session s = store.auth(r);
        store.profileOf(s, r.p("userId"));
        store.checkNetwork(r.p("networkId"));
        List<Object> items = new ArrayList<>();
        Set<Profile> others = new LinkedHashSet<>();
        for (Store.Transfer t : store.transfers) {
            if (t.issuer.account != s.profile.account && t.recipient.account != s.profile.account) continue;
            others.add(t.issuer.account == s.profile.account ? t.recipient : t.issuer);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("recipientCustomerId", t.recipient.id);
            m.put("createdAt", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX") // ISO with milliseconds,
                    .withZone(java.time.ZoneOffset.UTC).format(Store.ISO.parse(t.createdAt, Instant::from))); // as the app parses it
            m.put("contractLabel", store.items.get(t.contract.itemId).name);
            m.put("networkId", Store.parseInt(store.networkId));
            m.put("id", t.id);
            m.put("issuerCustomerId", t.issuer.id);
            m.put("contractCode", t.contract.code);
            m.put("status", "DONE");
            m.put("updatedAt", t.createdAt);
            items.add(m);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("transfers", items);
        body.put("customers", others.stream().map(AccountRoutes::customer).toList());
        return body;
    }

    // ---- network lists

    /** E49: one colour pair per day, today's and tomorrow's, from the network's palette. */
    private Object orbs(Req r) throws ApiError {
        store.auth(r);
        ZoneId zone = ZoneId.of(store.networkConfig.get("timezone").getAsString());
        List<Object> circles = new ArrayList<>();
        for (LocalDate day = LocalDate.now(zone), end = day.plusDays(2); day.isBefore(end); day = day.plusDays(1)) {
            String[] colors = ORB_COLORS[(int) (day.toEpochDay() % ORB_COLORS.length)];
            Map<String, Object> orb = new LinkedHashMap<>();
            orb.put("id", day.toString());
            orb.put("primaryColor", colors[0]);
            orb.put("secondaryColor", colors[1]);
            orb.put("availableAt", Store.iso(day.atStartOfDay(zone).toInstant()));
            circles.add(orb);
        }
        return Map.of("circles", circles);
    }

    private Object networks(Req r) {
        JsonObject n = store.networkConfig;
        Map<String, Object> configuration = new LinkedHashMap<>();
        configuration.put("qrcodeValidation", true);
        configuration.put("profiling", n.get("profiling").getAsBoolean());
        configuration.put("phoneMandatory", n.get("phone_mandatory").getAsBoolean());
        configuration.put("hasSubscriptions", n.get("has_subscriptions").getAsBoolean());
        configuration.put("multiplePayment", n.get("multiple_payment").getAsBoolean());
        configuration.put("multiplePaymentInstallments", n.get("multiple_payment_installments"));
        configuration.put("paymentSolution", n.getAsJsonObject("payment").get("provider").getAsString());
        configuration.put("hasGuestOrders", true);
        configuration.put("currency", n.get("currency").getAsString());
        configuration.put("hasOD", n.get("has_od").getAsBoolean());
        configuration.put("guestOrderAmountLimit", n.get("guest_order_amount_limit").getAsFloat());
        configuration.put("offlineEnabled", n.get("offlineEnabled").getAsBoolean());
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("networkId", store.networkId);
        item.put("networkLocation", Map.of("networkLocationLatitude", n.get("lat").getAsString(),
                "networkLocationLongitude", n.get("lng").getAsString()));
        item.put("networkName", n.get("name").getAsString());
        item.put("networkPaymentId", "billing-" + store.networkId);
        item.put("networkLogo", null);
        item.put("networkTicketImage", null);
        item.put("networkbackgroundImage", null);
        item.put("networkDomain", "127.0.0.1");
        item.put("networkDescription", n.get("description").getAsString());
        item.put("timezone", n.get("timezone").getAsString());
        item.put("category", Map.of("id", "1", "name", "Transport", "order_index", 0));
        item.put("configuration", configuration);
        item.put("order_index", 0);
        return Map.of("networks", List.of(item));
    }

    private Object stops(Req r, String key) throws ApiError {
        store.checkNetwork(r.p("network_id"));
        List<Object> out = new ArrayList<>();
        for (String[] stop : store.stops) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("stop_id", stop[0]);
            m.put("name", stop[1]);
            m.put("latitude", Double.parseDouble(stop[2]));
            m.put("longitude", Double.parseDouble(stop[3]));
            out.add(m);
        }
        return Map.of(key, out);
    }

    /** E60: alerts of the asked channels; displayed=true keeps those inside their display window. */
    private Object alerts(Req r) throws ApiError {
        List<String> channels = r.lists.getOrDefault("channel", List.of());
        boolean displayed = Boolean.parseBoolean(r.p("displayed"));
        Instant now = Instant.now();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> alert : store.alerts) {
            if (!channels.isEmpty() && !channels.contains((String) alert.get("channel"))) continue;
            if (displayed && (now.isBefore(Store.parseDate((String) alert.get("displayAfter")))
                    || now.isAfter(Store.parseDate((String) alert.get("displayBefore"))))) continue;
            out.add(alert);
        }
        return new Bare(out);
    }
}
