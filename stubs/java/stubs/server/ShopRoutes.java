// Stand-in: the shop part of the ticketing API (network configuration and texts, products, origin-destination
// stops, order verify / create, vouchers, history and invoices, cards and SEPA mandates, subscriptions, the legacy
// placeOrder call, the booking CSV, the network's web site) and the payment provider's pages. The provider answers
// UNPAID unless a test called TicketServer.setPaymentsPaid(true).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import stubs.server.Store.Card;
import stubs.server.Store.Item;
import stubs.server.Store.Order;
import stubs.server.Store.Profile;
import stubs.server.Store.Session;
import stubs.server.TicketServer.ApiError;
import stubs.server.TicketServer.Raw;
import stubs.server.TicketServer.Req;

final class ShopRoutes {

    private final Store store;

    ShopRoutes(Store store) {
        this.store = store;
    }

    void register(TicketServer s) {
        s.route("GET", "/feed/Networks/getNetworkConfiguration.json", this::networkConfig);
        s.route("GET", "/feed/Terms/getPrivacyPolicy.json", r -> text(r, "privacy", "privacyPolicy"));
        s.route("GET", "/feed/Terms/getTermsOfUse.json", r -> text(r, "terms", "terms"));
        s.route("GET", "/feed/Terms/getContact.json", r -> text(r, "contact", "contact"));
        s.route("GET", "/feed/Products/getProducts.json", this::products);
        s.route("GET", "/feed/Transit/getODStops.json", this::odStops);
        s.route("POST", "/feed/order/verify.json", this::verify);
        s.route("POST", "/feed/order/create.json", this::create);
        s.route("POST", "/feed/Order/placeOrder.json", this::placeOrder);
        s.route("POST", "/feed/Order/redeemVoucher.json", this::redeemVoucher);
        s.route("GET", "/feed/Order/history.json", this::history);
        s.route("POST", "/feed/Order/printOrder.json", this::printOrder);
        s.route("GET", "/feed/Account/getCards.json", this::cards);
        s.route("POST", "/feed/Account/registerCard.json", this::registerCard);
        s.route("POST", "/feed/Account/updateCard.json", this::updateCard);
        s.route("POST", "/feed/Account/unregisterCard.json", this::unregisterCard);
        s.route("PUT", "/feed/account/setCardBookmark.json", r -> bookmark(r, true));
        s.route("PUT", "/feed/account/removeCardBookmark.json", r -> bookmark(r, false));
        s.route("GET", "/feed/Subscriptions/list.json", this::subscriptions);
        s.route("POST", "/feed/Subscriptions/updateCard.json", this::subscriptionCard);
        s.route("GET", "/booking/promo.csv", this::bookingCsv);
        s.route("GET", "/network.html", r -> Raw.text("text/html", "<html><body><h1>Network " + store.networkId + "</h1>"
                + store.texts.get("contact") + "</body></html>")); // the network's web site
        s.route("GET", "/billing/pay.html", this::payPage);
        s.route("GET", "/billing/card.html", this::cardPage);
        s.route("GET", "/billing/redirect.html", r -> page("Payment finished", null));
    }

    private Object networkConfig(Req r) throws ApiError {
        store.checkNetwork(r.need("id"));
        return store.networkConfig;
    }

    private Object text(Req r, String key, String field) throws ApiError {
        store.checkNetwork(r.need("networkId"));
        return Map.of(field, store.texts.get(key));
    }

    private Session optionalSession(Req r) throws ApiError {
        return r.p("userToken") == null ? null : store.auth(r);
    }

    // ---- catalogue

    private int owned(Profile p, Item item) {
        if (p == null) return 0;
        Instant now = Instant.now();
        long n = store.tickets.values().stream().filter(t -> t.owner == p && t.itemId.equals(item.id) && now.isBefore(t.ticketEnd)).count()
                + store.contracts.values().stream().filter(c -> c.owner == p && item.id.equals(c.itemId) && now.isBefore(c.endingAt)).count();
        return (int) n;
    }

    private Object products(Req r) throws ApiError {
        store.checkNetwork(r.p("network_id"));
        Session s = optionalSession(r);
        String origin = r.p("od_origin_stop"), destination = r.p("od_destination_stop");
        boolean od = "1".equals(r.p("od")) && origin != null && destination != null;
        List<Object> types = new ArrayList<>();
        int index = 0;
        for (Map.Entry<String, String> type : store.productTypes.entrySet()) {
            List<Object> shopItems = new ArrayList<>();
            for (Item item : store.items.values()) {
                if (item.typeId.equals(type.getKey()) && item.od == od) shopItems.add(shopItem(item, s, origin, destination));
            }
            if (shopItems.isEmpty()) continue;
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("networkId", store.networkId);
            t.put("productTypeId", type.getKey());
            t.put("productTypeIndex", String.valueOf(index++));
            t.put("productTypeName", type.getValue());
            t.put("shopItem", shopItems);
            types.add(t);
        }
        return Map.of("productType", types);
    }

    private Map<String, Object> shopItem(Item item, Session s, String origin, String destination) throws ApiError {
        Profile p = s == null ? null : s.profile;
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", item.id);
        product.put("productName", item.name);
        product.put("photoMandatory", item.photoMandatory);
        product.put("birthdayMandatory", item.birthdayMandatory);
        product.put("addressMandatory", false);
        product.put("productImageURL", null);
        product.put("dematerialized", true);
        product.put("qtyOwned", owned(p, item));
        product.put("maxOwned", item.maxOwned == 0 ? null : item.maxOwned);
        product.put("infoText", null);
        List<Object> documents = new ArrayList<>();
        for (String typeId : item.documentTypes) {
            String[] type = store.documentTypes.get(typeId);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", typeId);
            d.put("document_type_id", typeId);
            d.put("document_type_name", type[0]);
            d.put("document_type_description", type[1]);
            d.put("name", type[0]);
            Store.UserDoc latest = p == null ? null : store.documents.values().stream()
                    .filter(x -> x.profile == p && x.typeId.equals(typeId)).reduce((a, b) -> b).orElse(null);
            d.put("user_document", latest == null ? null : DocumentRoutes.userDocJson(store, latest));
            documents.add(d);
        }
        List<Object> options = new ArrayList<>();
        options.add(Map.of("installments", 1, "paymentMethods", List.of("CARD", "TRANSFER"), "allowSubscription", item.subscription));
        if (item.price >= 20) options.add(Map.of("installments", 3, "paymentMethods", List.of("CARD"), "allowSubscription", false));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("shopItemId", item.id);
        m.put("shopItemName", item.name);
        m.put("shopItemDescription", item.description);
        m.put("shopItemImage", null);
        m.put("shopItemVAT", String.valueOf(item.vat * 100));
        m.put("installments", item.price >= 20 ? List.of(1, 3) : List.of(1));
        m.put("shopItemCoef", 1.0);
        m.put("paymentOptions", options);
        m.put("fields", List.of());
        m.put("infoText", null);
        m.put("documents", documents);
        m.put("products", List.of(Map.of("shopQuantity", 1, "product", product)));
        m.put("isGuestOrderable", item.guestOrderable);
        m.put("isRenewable", item.renewable);
        m.put("maxBuyAtOnce", 10);
        m.put("isOD", item.od);
        if (item.od) {
            Map<String, Object> trip = trip(origin, destination);
            m.put("odTrip", trip);
            m.put("shopItemPrice", money((Double) trip.get("price")));
        } else {
            m.put("shopItemPrice", money(item.price));
        }
        return m;
    }

    private int stopIndex(String id) throws ApiError {
        for (int i = 0; i < store.stops.size(); i++) if (store.stops.get(i)[0].equals(id)) return i;
        throw new ApiError("ERROR_UNKNOWN", "Unknown stop " + id);
    }

    /** The next departure between two stops: hourly, 15 minutes a stop, 2.00 a stop; its token names both. */
    private Map<String, Object> trip(String origin, String destination) throws ApiError {
        int from = stopIndex(origin), to = stopIndex(destination);
        if (from == to) throw new ApiError("ERROR_UNKNOWN", "Origin and destination are the same stop");
        Instant departure = Instant.now().truncatedTo(ChronoUnit.HOURS).plus(1, ChronoUnit.HOURS);
        Instant arrival = departure.plus(15L * Math.abs(from - to), ChronoUnit.MINUTES);
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("origin", Map.of("stop_id", origin, "stop_name", store.stops.get(from)[1], "date", Store.iso(departure)));
        trip.put("destination", Map.of("stop_id", destination, "stop_name", store.stops.get(to)[1], "date", Store.iso(arrival)));
        trip.put("route", Map.of("route_short_name", "A", "route_long_name", "Airport shuttle", "route_color", "1E88E5"));
        trip.put("tripToken", origin + "~" + destination + "~" + departure.getEpochSecond());
        trip.put("price", 2.0 * Math.abs(from - to));
        return trip;
    }

    private Object odStops(Req r) throws ApiError {
        store.checkNetwork(r.p("network_id"));
        String origin = r.p("origin_stop");
        if (origin != null) stopIndex(origin);
        Instant departure = Instant.now().truncatedTo(ChronoUnit.HOURS).plus(1, ChronoUnit.HOURS);
        List<Object> out = new ArrayList<>();
        for (String[] stop : store.stops) {
            if (stop[0].equals(origin)) continue;
            out.add(Map.of("stop_id", stop[0], "stop_name", stop[1], "date", Store.iso(departure)));
        }
        return Map.of("stops", out);
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    // ---- orders

    /** The priced content of a basket: checks the articles and applies the vouchers. */
    private record Priced(double total, double taxFree, List<Map<String, Object>> discounts, List<JsonObject> articles) {}

    private Priced price(Session s, JsonObject request) throws ApiError {
        store.checkNetwork(request.has("networkId") ? request.get("networkId").getAsString() : null);
        JsonArray articles = request.has("articles") ? request.getAsJsonArray("articles") : new JsonArray();
        if (articles.isEmpty()) throw new ApiError("ERROR_UNKNOWN", "The basket is empty");
        boolean guest = s.profile.account.guest;
        double total = 0, taxFree = 0;
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : articles) {
            JsonObject a = e.getAsJsonObject();
            Item item = store.items.get(a.get("productId").getAsString());
            if (item == null) throw new ApiError("ERROR_UNKNOWN", "Unknown product " + a.get("productId"));
            int qty = a.has("quantity") && !a.get("quantity").isJsonNull() ? a.get("quantity").getAsInt() : 1;
            Profile owner = a.has("customerId") && !a.get("customerId").isJsonNull()
                    ? store.profileOf(s, a.get("customerId").getAsString()) : s.profile;
            if (guest && !item.guestOrderable) throw new ApiError("GUEST_ORDER_NOT_ALLOWED", "Guests cannot order " + item.name);
            if (item.maxOwned > 0 && owned(owner, item) + qty > item.maxOwned) {
                throw new ApiError("ORDER_ARTICLE_CUSTOMER_MAX_OWNED_REACHED", item.name + " is already owned");
            }
            double unit = item.price;
            if (item.od) {
                JsonObject reservation = a.has("reservation") && a.get("reservation").isJsonObject() ? a.getAsJsonObject("reservation") : null;
                if (reservation == null || !reservation.has("token")) throw new ApiError("ERROR_UNKNOWN", "A trip must be chosen");
                String[] token = reservation.get("token").getAsString().split("~");
                unit = (Double) trip(token[0], token[1]).get("price");
            }
            a.addProperty("chargedPrice", unit); // the unit price charged, kept for the history and invoices
            total += unit * qty;
            taxFree += unit * qty / (1 + item.vat);
            lines.add(a);
        }
        List<Map<String, Object>> discounts = new ArrayList<>();
        double reduction = 0;
        for (JsonElement v : request.has("vouchers") ? request.getAsJsonArray("vouchers") : new JsonArray()) {
            String code = v.getAsString().toUpperCase(Locale.ROOT);
            String error = voucherError(s, code);
            String[] voucher = store.vouchers.get(code);
            if (error == null && !voucher[0].equals("PERCENT")) error = "2005";
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", error == null ? code : null);
            d.put("orderId", null);
            d.put("sourceType", "VOUCHER");
            d.put("sourceCode", code);
            d.put("type", voucher == null ? null : voucher[0]);
            d.put("value", voucher == null ? null : voucher[1]);
            d.put("error", error);
            discounts.add(d);
            if (error == null) reduction += total * Double.parseDouble(voucher[1]) / 100;
        }
        double factor = total == 0 ? 1 : (total - reduction) / total;
        total -= reduction;
        if (guest && total > store.networkConfig.get("guest_order_amount_limit").getAsDouble()) {
            throw new ApiError("ORDER_AMOUNT_LIMIT_EXCEEDED", "The amount is over the guest limit");
        }
        return new Priced(round(total), round(taxFree * factor), discounts, lines);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Null when the account may use the voucher, else the voucher error code. */
    private String voucherError(Session s, String code) {
        String[] voucher = store.vouchers.get(code);
        if (voucher == null) return "2002";
        if (java.time.LocalDate.parse(voucher[2]).isBefore(java.time.LocalDate.now())) return "2003";
        if (store.voucherUses.getOrDefault(code + "/" + s.profile.account.id, 0) >= 1) return "2201";
        return null;
    }

    private Object verify(Req r) throws ApiError {
        Session s = store.auth(r);
        Priced priced = price(s, r.json);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("taxFreeAmount", priced.taxFree());
        body.put("totalAmount", priced.total());
        body.put("discounts", priced.discounts());
        return body;
    }

    private Order newOrder(Session s, Priced priced, JsonObject payment, List<String> vouchers) throws ApiError {
        Order o = new Order();
        o.id = store.id();
        o.profile = s.profile;
        o.total = priced.total();
        o.articles = priced.articles();
        o.vouchers = vouchers;
        o.createdAt = Store.now();
        o.method = payment.has("method") ? payment.get("method").getAsString() : "CARD";
        o.register = payment.has("register") && payment.get("register").getAsBoolean();
        o.installments = payment.has("installmentNumber") ? payment.get("installmentNumber").getAsInt() : 1;
        o.redirection = payment.has("redirection") && !payment.get("redirection").isJsonNull()
                ? payment.get("redirection").getAsString() : null;
        if (payment.has("cardId") && !payment.get("cardId").isJsonNull()) o.cardId = ownCard(s, payment.get("cardId").getAsInt()).id;
        else if (payment.has("cardCode") && !payment.get("cardCode").isJsonNull()) o.cardId = ownCard(s, Store.parseInt(payment.get("cardCode").getAsString())).id; // a saved card's ID
        if (o.method.equals("TRANSFER") && store.cards.values().stream()
                .noneMatch(c -> c.account == s.profile.account && c.registered && c.type.equals("TRANSFER"))) {
            throw new ApiError("CARD_NOT_FOUND", "No SEPA mandate is registered");
        }
        o.subscription = o.articles.stream().anyMatch(a -> a.has("isSubscription") && !a.get("isSubscription").isJsonNull()
                && a.get("isSubscription").getAsBoolean());
        store.orders.put(o.id, o);
        if (o.total == 0) fulfil(o, null);
        return o;
    }

    private Object create(Req r) throws ApiError {
        Session s = store.auth(r);
        Priced priced = price(s, r.json);
        List<String> vouchers = new ArrayList<>();
        for (Map<String, Object> d : priced.discounts()) if (d.get("error") == null) vouchers.add((String) d.get("sourceCode"));
        JsonObject payment = r.json.has("payment") ? r.json.getAsJsonObject("payment") : new JsonObject();
        Order o = newOrder(s, priced, payment, vouchers);
        o.deviceCode = r.p("deviceCode");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", true);
        body.put("url", o.status.equals("PAID") ? null : store.baseUrl + "/billing/pay.html?order=" + o.id);
        body.put("id", o.id);
        return body;
    }

    /** The paid order's items go to their owners' wallets; a new card is kept when asked. */
    private void fulfil(Order o, Card newCard) throws ApiError {
        o.status = "PAID";
        for (String v : o.vouchers) store.voucherUses.merge(v + "/" + o.profile.account.id, 1, Integer::sum);
        if (newCard != null && o.register) {
            newCard.registered = true;
            store.cards.put(newCard.id, newCard);
            o.cardId = newCard.id;
        }
        for (JsonObject a : o.articles) {
            Item item = store.items.get(a.get("productId").getAsString());
            Profile owner = a.has("customerId") && !a.get("customerId").isJsonNull()
                    ? store.profiles.get(a.get("customerId").getAsInt()) : o.profile;
            Instant start = a.has("startingAt") && !a.get("startingAt").isJsonNull()
                    ? Store.parseDate(a.get("startingAt").getAsString()) : Instant.now();
            int qty = a.has("quantity") && !a.get("quantity").isJsonNull() ? a.get("quantity").getAsInt() : 1;
            for (int i = 0; i < qty; i++) store.issue(item, owner, start);
            if (o.subscription && item.subscription && o.cardId != null) {
                Store.Subscription sub = new Store.Subscription();
                sub.id = store.id();
                sub.orderId = o.id;
                sub.cardId = o.cardId;
                sub.productId = Integer.parseInt(item.id);
                sub.profile = owner;
                sub.startingAt = Store.iso(start);
                sub.createdAt = Store.now();
                store.subscriptions.put(sub.id, sub);
            }
        }
    }

    /** E53 / E54: the legacy basket (wallet items) becomes an order like create's. */
    private Object placeOrder(Req r) throws ApiError {
        Session s = store.auth(r);
        JsonElement wallet = r.json.get("wallet");
        if (wallet != null && wallet.isJsonPrimitive()) wallet = JsonParser.parseString(wallet.getAsString());
        JsonObject request = new JsonObject();
        request.addProperty("networkId", store.networkId);
        JsonArray articles = new JsonArray();
        for (JsonElement e : wallet == null ? new JsonArray() : wallet.getAsJsonArray()) {
            JsonObject a = new JsonObject();
            a.add("productId", e.getAsJsonObject().get("itemId"));
            a.add("quantity", e.getAsJsonObject().get("userQuantity"));
            articles.add(a);
        }
        request.add("articles", articles);
        JsonArray vouchers = new JsonArray();
        if (r.p("voucher") != null) vouchers.add(r.p("voucher"));
        request.add("vouchers", vouchers);
        Priced priced = price(s, request);
        JsonObject payment = new JsonObject();
        if (r.p("cardId") != null) payment.addProperty("cardId", Integer.parseInt(r.p("cardId")));
        payment.addProperty("method", r.p("payment_method") == null ? "CARD" : r.p("payment_method"));
        payment.addProperty("register", "1".equals(r.p("register_card")));
        List<String> used = new ArrayList<>();
        for (Map<String, Object> d : priced.discounts()) if (d.get("error") == null) used.add((String) d.get("sourceCode"));
        Order o = newOrder(s, priced, payment, used);
        o.deviceCode = r.p("deviceCode");
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("access_token", String.valueOf(o.id));
        user.put("payment_token", "order-" + o.id);
        user.put("payment_url", o.status.equals("PAID") ? null : store.baseUrl + "/billing/pay.html?order=" + o.id);
        user.put("paid", o.status.equals("PAID") ? 1 : 0);
        return Map.of("user", user);
    }

    /** E47: a gift voucher makes a free order of its item. */
    private Object redeemVoucher(Req r) throws ApiError {
        Session s = store.auth(r);
        store.checkNetwork(r.p("networkId"));
        String code = r.need("voucher").toUpperCase(Locale.ROOT);
        String error = voucherError(s, code);
        if (error == null && !store.vouchers.get(code)[0].equals("GIFT")) error = "2005";
        if (error != null) throw new ApiError(error, "The voucher cannot be used");
        String itemId = store.vouchers.get(code)[3];
        Order o = new Order();
        o.id = store.id();
        o.profile = s.profile;
        o.createdAt = Store.now();
        o.method = "VOUCHER";
        JsonObject article = new JsonObject();
        article.addProperty("productId", itemId);
        article.addProperty("quantity", 1);
        article.addProperty("chargedPrice", 0.0); // a gift
        o.articles.add(article);
        o.vouchers.add(code);
        store.orders.put(o.id, o);
        fulfil(o, null);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("orderId", String.valueOf(o.id));
        body.put("networkId", store.networkId);
        body.put("giftedItem", Map.of("id", itemId, "quantity", "1"));
        return body;
    }

    private Object history(Req r) throws ApiError {
        Session s = store.auth(r);
        List<Object> out = new ArrayList<>();
        for (Order o : store.orders.values()) {
            if (o.profile.account != s.profile.account || !o.status.equals("PAID")) continue;
            List<Object> lines = new ArrayList<>();
            for (JsonObject a : o.articles) {
                Item item = store.items.get(a.get("productId").getAsString());
                String qty = a.has("quantity") && !a.get("quantity").isJsonNull() ? a.get("quantity").getAsString() : "1";
                lines.add(Map.of("title", item.name, "price", money(a.get("chargedPrice").getAsDouble()), "qty", qty));
            }
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("order_id", String.valueOf(o.id));
            h.put("date", Store.PLAIN.format(Store.parseDate(o.createdAt))); // the app reads yyyy-MM-dd HH:mm:ss
            h.put("total", money(o.total));
            h.put("network_id", store.networkId);
            h.put("items", lines);
            out.add(h);
        }
        return Map.of("history", out);
    }

    private Object printOrder(Req r) throws ApiError {
        Session s = store.auth(r);
        Order o = store.orders.get(Store.parseInt(r.need("orderId")));
        if (o == null || !o.status.equals("PAID")) throw new ApiError("ORDER_NOT_FOUND", "The order does not exist");
        if (o.profile.account != s.profile.account) throw new ApiError("ORDER_FORBIDDEN", "The order is not yours");
        List<String> lines = new ArrayList<>();
        lines.add("Invoice for order " + o.id + " of " + o.createdAt);
        for (JsonObject a : o.articles) {
            Item item = store.items.get(a.get("productId").getAsString());
            lines.add(item.name + "  x" + (a.has("quantity") ? a.get("quantity").getAsString() : "1") + "  " + money(a.get("chargedPrice").getAsDouble()));
        }
        lines.add("Total: " + money(o.total) + " " + store.networkConfig.get("currency").getAsString());
        return new Raw("application/pdf", pdf(lines), null);
    }

    /** A one-page PDF with the given lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL\n");
        for (String l : lines) text.append('(').append(l.replaceAll("[()\\\\]", "")).append(") Tj T*\n");
        text.append("ET");
        String[] objects = {
            "<</Type/Catalog/Pages 2 0 R>>",
            "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
            "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream",
            "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format(Locale.ROOT, "%010d 00000 n \n", o));
        out.append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- cards and SEPA mandates

    private Card ownCard(Session s, int id) throws ApiError {
        Card c = store.cards.get(id);
        if (c == null || !c.registered) throw new ApiError("CARD_NOT_FOUND", "The card does not exist");
        if (c.account != s.profile.account) throw new ApiError("CARD_FORBIDDEN", "The card is not yours");
        return c;
    }

    private boolean locked(Card c) {
        return store.subscriptions.values().stream().anyMatch(sub -> sub.cardId == c.id);
    }

    private Map<String, Object> cardJson(Card c) {
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("IS3DS", "1");
        extra.put("CTRY", "IT");
        extra.put("AUTH", "OK");
        extra.put("NUM", c.number);
        extra.put("EXP", c.expiry);
        extra.put("TYP", c.type.equals("CARD") ? "CB" : "SDD");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", String.valueOf(c.id));
        m.put("INTERNAL", String.valueOf(c.id)); // the app sends it back as the card id
        m.put("LOCKED", locked(c));
        m.put("EXTRA", extra);
        m.put("IDS", List.of(String.valueOf(c.id)));
        m.put("IS_BOOKMARKED", c.bookmarked);
        return m;
    }

    private Object cards(Req r) throws ApiError {
        Session s = store.auth(r);
        store.checkNetwork(r.p("network_id"));
        List<String> methods = r.list("methods");
        List<Object> out = new ArrayList<>();
        for (Card c : store.cards.values()) {
            if (c.account != s.profile.account || !c.registered) continue;
            if (methods != null && !methods.isEmpty() && !methods.contains(c.type)) continue;
            out.add(cardJson(c));
        }
        return Map.of("CARDS", out);
    }

    private Object registerCard(Req r) throws ApiError {
        Session s = store.auth(r);
        store.checkNetwork(r.p("networkId"));
        Card c = new Card();
        c.id = store.id();
        c.account = s.profile.account;
        c.type = "TRANSFER".equals(r.p("type")) ? "TRANSFER" : "CARD";
        store.cards.put(c.id, c);
        return Map.of("url", store.baseUrl + "/billing/card.html?card=" + c.id);
    }

    private Object updateCard(Req r) throws ApiError {
        Session s = store.auth(r);
        store.checkNetwork(r.p("networkId"));
        Card c = ownCard(s, r.needInt("cardId"));
        return Map.of("url", store.baseUrl + "/billing/card.html?card=" + c.id);
    }

    private Object unregisterCard(Req r) throws ApiError {
        Session s = store.auth(r);
        Card c = ownCard(s, r.needInt("cardId"));
        if (locked(c)) throw new ApiError("CARD_LOCKED", "The card pays a running subscription");
        store.cards.remove(c.id);
        return Map.of("CARD", cardJson(c));
    }

    private Object bookmark(Req r, boolean set) throws ApiError {
        Session s = store.auth(r);
        store.profileOf(s, r.p("userId"));
        Card c = ownCard(s, r.needInt("cardId"));
        if (set) store.cards.values().forEach(x -> x.bookmarked = x.account == c.account ? x == c : x.bookmarked);
        else c.bookmarked = false;
        return Map.of("success", true);
    }

    private Object subscriptions(Req r) throws ApiError {
        Session s = store.auth(r);
        List<Object> out = new ArrayList<>();
        for (Store.Subscription sub : store.subscriptions.values()) {
            if (sub.profile.account != s.profile.account) continue;
            Item item = store.items.get(String.valueOf(sub.productId));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(sub.id));
            m.put("networkId", Store.parseInt(store.networkId));
            m.put("orderId", sub.orderId);
            m.put("userId", s.profile.account.profiles.get(0).id);
            m.put("cardId", sub.cardId);
            m.put("productId", sub.productId);
            m.put("recipientUserId", sub.profile.id);
            m.put("startingAt", sub.startingAt);
            m.put("endingAt", null);
            m.put("disabledAt", null);
            m.put("createdAt", sub.createdAt);
            m.put("updatedAt", sub.createdAt);
            m.put("product", Map.of("productId", item.id, "productName", item.name));
            out.add(m);
        }
        return Map.of("subscriptions", out);
    }

    private Object subscriptionCard(Req r) throws ApiError {
        Session s = store.auth(r);
        Store.Subscription sub = store.subscriptions.get(Store.parseInt(r.need("subscriptionId")));
        if (sub == null) throw new ApiError("SUBSCRIPTION_NOT_FOUND", "The subscription does not exist");
        if (sub.profile.account != s.profile.account) throw new ApiError("SUBSCRIPTION_FORBIDDEN", "The subscription is not yours");
        sub.cardId = ownCard(s, r.needInt("cardId")).id;
        return Map.of("url", store.baseUrl + "/billing/redirect.html?success");
    }

    private Object bookingCsv(Req r) {
        StringBuilder csv = new StringBuilder("label,code\n");
        for (String[] option : store.bookingOptions) csv.append(option[0]).append(",\"").append(option[1]).append("\"\n");
        return Raw.text("text/csv; charset=utf-8", csv.toString());
    }

    // ---- the payment provider's pages (E65, E66)

    private static Raw page(String message, String next) {
        String refresh = next == null ? "" : "<meta http-equiv=\"refresh\" content=\"0;url=" + next + "\">";
        return Raw.text("text/html", "<html><head>" + refresh + "</head><body><p id=\"status\">" + message + "</p>"
                + (next == null ? "" : "<a href=\"" + next + "\">Back to the app</a>") + "</body></html>");
    }

    private String back(String redirection, String outcome) {
        // Without a redirection of the order's own, the provider goes back to the app's payment/<outcome> address.
        if (redirection == null) return store.baseUrl + "/payment/" + outcome;
        return redirection + (redirection.contains("?") ? "&" : "?") + outcome;
    }

    private Object payPage(Req r) throws ApiError {
        Order o = store.orders.get(Store.parseInt(r.need("order")));
        if (o == null) return page("Unknown order", back(null, "error"));
        if (o.status.equals("PAID")) return page("PAID", back(o.redirection, "success"));
        if (!store.paymentsPaid) {
            o.status = "UNPAID";
            return page("UNPAID", back(o.redirection, "error"));
        }
        Card card = null;
        if (o.cardId == null) {
            card = new Card();
            card.id = store.id();
            card.account = o.profile.account;
            card.type = o.method.equals("TRANSFER") ? "TRANSFER" : "CARD";
            card.number = card.type.equals("CARD") ? "XXXX XXXX XXXX " + (1000 + card.id % 9000) : "IT60 XXXX XXXX " + (1000 + card.id % 9000);
            card.expiry = YearMonth.now().plusYears(3).format(DateTimeFormatter.ofPattern("MM/yyyy"));
        }
        fulfil(o, card);
        return page("PAID", back(o.redirection, "success"));
    }

    private Object cardPage(Req r) throws ApiError {
        Card c = store.cards.get(Store.parseInt(r.need("card")));
        if (c == null) return page("Unknown card", back(null, "error"));
        if (!store.paymentsPaid) {
            if (!c.registered) store.cards.remove(c.id);
            return page("UNPAID", back(null, "error"));
        }
        c.number = c.type.equals("CARD") ? "XXXX XXXX XXXX " + (1000 + c.id % 9000) : "IT60 XXXX XXXX " + (1000 + c.id % 9000);
        c.expiry = YearMonth.now().plusYears(3).format(DateTimeFormatter.ofPattern("MM/yyyy"));
        c.registered = true;
        return page("PAID", back(null, "success"));
    }
}
