// Local stand-in for the app's two backends ("Kukkia" content API and the extranet user/shop API):
// the data and rules behind stubs.server.LocalServer. Starts from seed.json; keeps users, tokens,
// pre-orders, orders, stock, contacts, comments, appointments, push tokens and issued documents in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Backend {

    /** An error answered as {"error":{"code","source","detail","validations"}} with an HTTP status. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;
        final JsonArray validations;

        ApiError(int status, String detail) { this(status, status, detail, null); }

        ApiError(int status, int code, String detail, JsonArray validations) {
            super(detail);
            this.status = status;
            this.code = code;
            this.validations = validations;
        }
    }

    /** A bearer token issued by one of the token endpoints; userId is null for client-credentials tokens. */
    static final class Token {
        final String access;
        final String refresh;
        final Integer userId;
        final long expiresAt;

        Token(String access, String refresh, Integer userId, long expiresAt) {
            this.access = access;
            this.refresh = refresh;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    static final int CONTEST_ID = 12;
    static final long TOKEN_SECONDS = 3600;
    static final long RESERVATION_MILLIS = 15 * 60 * 1000L;
    static final List<String> KUKKIA_LISTS = Arrays.asList("exhibitors", "stands", "activities", "news", "sectors",
            "locations", "brands", "notifications");
    static final List<String> STATUSES = Arrays.asList("pending", "accepted", "rejected");
    private static final List<String> PRIVATE_USER_KEYS = Arrays.asList("password", "exhibitor_reference");
    private static final ZoneId ZONE = ZoneId.of("Europe/Madrid");

    final String base;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> preOrders = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<Integer, Integer> sold = new HashMap<>();
    private final List<JsonObject> contacts = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> appointments = new ArrayList<>();
    final List<LocalServer.PushToken> pushTokens = new ArrayList<>();
    /** PDFs issued by the server (orders, accreditations, vouchers): name -> text lines, served at /files/docs/NAME.pdf. */
    final Map<String, List<String>> documents = new HashMap<>();
    private int nextId = 1;

    Backend(JsonObject seed, String base) {
        this.seed = seed;
        this.base = base;
        for (JsonElement u : seed.getAsJsonArray("users")) users.add(u.getAsJsonObject());
        JsonObject start = seed.getAsJsonObject("_start");
        if (start == null) return;
        for (JsonElement e : arr(start, "contacts")) {
            JsonObject c = e.getAsJsonObject();
            addContact(user(c.get("user").getAsInt()), c);
        }
        for (JsonElement e : arr(start, "comments")) {
            JsonObject c = e.getAsJsonObject();
            addComment(user(c.get("user").getAsInt()), c.get("contact").getAsInt(), c);
        }
        for (JsonElement e : arr(start, "appointments")) {
            JsonObject a = e.getAsJsonObject();
            createAppointment(user(a.get("user").getAsInt()), a);
        }
    }

    // ---------------------------------------------------------------- tokens

    JsonObject issueToken(Map<String, String> form, boolean kukkia) {
        String grant = form.get("grant_type");
        Integer userId = null;
        // A client_credentials grant gets a token here with no client_id or client_secret check,
        // and its other form fields are ignored, whereas OAuth 2.0 requires the client to
        // authenticate for this grant.
        if ("client_credentials".equals(grant)) {
            userId = null;
        } else if (!kukkia && "password".equals(grant)) {
            JsonObject u = findUser(form.get("username"));
            if (u == null || !str(u, "password").equals(form.get("password")))
                throw new ApiError(400, 400, "invalid_grant: wrong username or password", null);
            userId = u.get("id").getAsInt();
        } else if ("refresh_token".equals(grant)) {
            Token old = refreshTokens.remove(form.get("refresh_token"));
            if (old == null) throw new ApiError(400, 400, "invalid_grant: unknown refresh token", null);
            tokens.remove(old.access);
            userId = old.userId;
        } else {
            throw new ApiError(400, 400, "unsupported_grant_type: " + grant, null);
        }
        Token t = new Token(newCode(), newCode(), userId, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        tokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        JsonObject o = new JsonObject();
        o.addProperty("token_type", "Bearer");
        o.addProperty("access_token", t.access);
        o.addProperty("expires_in", TOKEN_SECONDS);
        o.addProperty("refresh_token", t.refresh);
        return o;
    }

    /** The token of an Authorization header "Bearer X"; 401 when absent, unknown or expired. */
    Token bearer(String header) {
        String value = header == null ? "" : header.trim();
        if (!value.regionMatches(true, 0, "Bearer ", 0, 7)) throw new ApiError(401, "Missing bearer token");
        Token t = tokens.get(value.substring(7).trim());
        if (t == null || t.expiresAt < System.currentTimeMillis()) throw new ApiError(401, "Invalid or expired token");
        return t;
    }

    /** The signed-in user of a password-grant token; 401 for client-credentials tokens. */
    JsonObject user(Token t) {
        if (t.userId == null) throw new ApiError(401, "This endpoint needs a signed-in user");
        return user(t.userId);
    }

    private JsonObject user(int id) {
        for (JsonObject u : users) if (u.get("id").getAsInt() == id) return u;
        throw new ApiError(401, "Unknown user");
    }

    private JsonObject findUser(String username) {
        if (username == null) return null;
        for (JsonObject u : users) if (str(u, "username").equalsIgnoreCase(username.trim())) return u;
        return null;
    }

    // ---------------------------------------------------------------- Kukkia content

    JsonObject contest(int id) {
        if (id != CONTEST_ID) throw new ApiError(404, "Unknown contest " + id);
        return seed.getAsJsonObject("contest");
    }

    int currentEdition() { return contest(CONTEST_ID).get("current_contest_edition").getAsInt(); }

    JsonObject edition(int id) {
        JsonObject e = seed.getAsJsonObject("editions").getAsJsonObject(String.valueOf(id));
        if (e == null) throw new ApiError(404, "Unknown contest edition " + id);
        return e;
    }

    /** One collection of an edition: a list, the Ads object, the CompetitionsGroup or the update dates. */
    JsonElement editionPart(int id, String part) {
        JsonObject e = edition(id);
        if (part.equals("contest_edition") || part.equals("last-entities-updates") || part.equals("ads")) {
            JsonElement v = e.get(part.equals("last-entities-updates") ? "last_entities_updates" : part);
            return v != null ? v : new JsonObject();
        }
        if (part.equals("competitions")) {
            JsonObject g = e.has("competitions") ? e.getAsJsonObject("competitions") : new JsonObject();
            for (String k : Arrays.asList("competitions", "categories", "participants", "judges"))
                if (!g.has(k)) g.add(k, new JsonArray());
            return g;
        }
        if (!KUKKIA_LISTS.contains(part)) throw new ApiError(404, "Unknown collection " + part);
        return e.has(part) ? e.get(part) : new JsonArray();
    }

    void addEditionsToken(JsonObject body) {
        String token = str(body, "token");
        if (token.isEmpty()) throw new ApiError(422, "token is required");
        List<Integer> editions = new ArrayList<>();
        for (JsonElement e : arr(body, "contest_editions")) editions.add(e.getAsInt());
        Integer platform = body.has("platform") ? body.get("platform").getAsInt() : null;
        keepPushToken(new LocalServer.PushToken("kukkia", token, editions, platform, null));
    }

    private void keepPushToken(LocalServer.PushToken t) {
        pushTokens.removeIf(p -> p.source.equals(t.source) && p.token.equals(t.token)
                && (p.username == null ? t.username == null : p.username.equals(t.username)));
        pushTokens.add(t);
    }

    // ---------------------------------------------------------------- users

    JsonArray countries() { return seed.getAsJsonArray("countries"); }

    JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String k : PRIVATE_USER_KEYS) o.remove(k);
        return o;
    }

    JsonObject createUser(JsonObject body) {
        String tin = str(body, "tin").trim(), password = str(body, "password");
        if (tin.isEmpty() || password.isEmpty()) throw new ApiError(422, "tin and password are required");
        String username = str(body, "username").trim().isEmpty() ? tin : str(body, "username").trim();
        checkUnique(null, tin, str(body, "company_nif"), username);
        JsonObject u = new JsonObject();
        int id = 1;
        for (JsonObject o : users) id = Math.max(id, o.get("id").getAsInt() + 1);
        u.addProperty("id", id);
        for (Map.Entry<String, JsonElement> e : body.entrySet())
            if (!e.getValue().isJsonNull() && !e.getKey().equals("id")) u.add(e.getKey(), e.getValue());
        u.addProperty("username", username);
        u.addProperty("tin", tin);
        u.addProperty("role", "visitor");
        u.remove("exhibitor_reference");
        users.add(u);
        return publicUser(u);
    }

    /** 409 when another user already has this NIF (tin or company NIF) or username. */
    private void checkUnique(JsonObject self, String tin, String companyNif, String username) {
        for (JsonObject o : users) {
            if (o == self) continue;
            boolean same = !tin.isEmpty() && (tin.equalsIgnoreCase(str(o, "tin")) || tin.equalsIgnoreCase(str(o, "company_nif")))
                    || !companyNif.isEmpty() && companyNif.equalsIgnoreCase(str(o, "company_nif"))
                    || username != null && username.equalsIgnoreCase(str(o, "username"));
            if (same) throw new ApiError(409, "A user with this NIF already exists");
        }
    }

    JsonObject updateUser(JsonObject u, JsonObject body) {
        String tin = body.has("tin") && !body.get("tin").isJsonNull() ? str(body, "tin").trim() : "";
        String nif = body.has("company_nif") && !body.get("company_nif").isJsonNull() ? str(body, "company_nif").trim() : "";
        checkUnique(u, tin, nif, null);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            String k = e.getKey();
            if (e.getValue().isJsonNull() || k.equals("id") || k.equals("username") || k.equals("role") || PRIVATE_USER_KEYS.contains(k))
                continue;
            u.add(k, e.getValue());
        }
        return publicUser(u);
    }

    void updatePassword(JsonObject u, JsonObject body) {
        if (!str(u, "password").equals(str(body, "current_password")))
            throw new ApiError(422, "The current password is not valid");
        if (str(body, "new_password").isEmpty()) throw new ApiError(400, "new_password is required");
        u.addProperty("password", str(body, "new_password"));
    }

    JsonObject role(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("role", str(u, "role"));
        return o;
    }

    // ---------------------------------------------------------------- accreditations

    JsonObject accreditations() {
        JsonObject a = seed.getAsJsonObject("accreditations");
        JsonObject o = new JsonObject();
        o.add("accreditation", a.get("accreditation"));
        JsonArray vouchers = new JsonArray();
        for (JsonElement e : arr(a, "discount_vouchers")) {
            JsonObject v = new JsonObject();
            v.add("type", e.getAsJsonObject().get("type"));
            v.add("image", e.getAsJsonObject().get("image"));
            vouchers.add(v);
        }
        o.add("discount_vouchers", vouchers);
        return o;
    }

    /** Visitors get one without a code or with a valid promotional code; anything else is 422. */
    JsonObject accreditation(JsonObject u, String code) {
        if (!"visitor".equals(str(u, "role"))) throw new ApiError(422, "Accreditations are for visitors only");
        String c = code == null ? "" : code.trim();
        if (!c.isEmpty()) {
            boolean valid = false;
            for (JsonElement e : arr(seed.getAsJsonObject("accreditations"), "promotional_codes"))
                valid |= e.getAsString().equalsIgnoreCase(c);
            if (!valid) throw new ApiError(422, "The accreditation is not available for this code");
        }
        String name = "accreditation-" + u.get("id").getAsString() + (c.isEmpty() ? "" : "-" + c.toUpperCase(Locale.ROOT));
        documents.put(name, Arrays.asList("Acreditacion de visitante", editionName(), fullName(u),
                "NIF: " + str(u, "tin"), c.isEmpty() ? "" : "Codigo promocional: " + c.toUpperCase(Locale.ROOT)));
        return document(name);
    }

    JsonObject discountVoucher(JsonObject u, JsonObject body) {
        String type = str(body, "type");
        for (JsonElement e : arr(seed.getAsJsonObject("accreditations"), "discount_vouchers")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "type").equals(type) && v.has("available") && v.get("available").getAsBoolean()) {
                String name = "voucher-" + type + "-" + u.get("id").getAsString();
                documents.put(name, Arrays.asList("Bono de descuento " + type, editionName(), fullName(u),
                        "Codigo: " + type.toUpperCase(Locale.ROOT) + "-" + u.get("id").getAsString()));
                return document(name);
            }
        }
        throw new ApiError(404, "The discount voucher is not available");
    }

    private JsonObject document(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("pdf_url", base + "/files/docs/" + name + ".pdf");
        return o;
    }

    // ---------------------------------------------------------------- tickets and orders

    /** Tickets of the contest's current edition, with the quantity left of those that check stock. */
    JsonArray tickets() {
        JsonArray out = new JsonArray();
        int ce = currentEdition();
        for (JsonElement e : seed.getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("contest_edition_id").getAsInt() != ce) continue;
            JsonObject o = t.deepCopy();
            o.remove("stock");
            o.addProperty("check_quantity", checksStock(t));
            o.addProperty("quantity_left", checksStock(t) ? Math.max(0, remaining(t) - reserved(t, null)) : 0);
            out.add(o);
        }
        return out;
    }

    /** Adds a ticket to the current edition (LocalServer.addTicket); returns its new id. */
    int addTicket(JsonObject t) {
        int id = 0;
        for (JsonElement e : seed.getAsJsonArray("tickets")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        t.addProperty("id", id + 1);
        t.addProperty("contest_edition_id", currentEdition());
        seed.getAsJsonArray("tickets").add(t);
        return id + 1;
    }

    private JsonObject ticket(int id) {
        for (JsonElement e : seed.getAsJsonArray("tickets"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private static boolean checksStock(JsonObject t) { return t.has("check_quantity") && t.get("check_quantity").getAsBoolean(); }

    private int remaining(JsonObject t) {
        Integer s = sold.get(t.get("id").getAsInt());
        return t.get("stock").getAsInt() - (s == null ? 0 : s);
    }

    /** Units held by pending pre-orders that have not expired (other than `except`). */
    private int reserved(JsonObject t, JsonObject except) {
        int n = 0;
        long now = System.currentTimeMillis();
        for (JsonObject p : preOrders.values())
            if (p != except && "pending".equals(str(p, "state")) && p.get("_created").getAsLong() + RESERVATION_MILLIS > now)
                n += quantities(p).getOrDefault(t.get("id").getAsInt(), 0);
        return n;
    }

    private static Map<Integer, Integer> quantities(JsonObject preOrder) {
        Map<Integer, Integer> q = new LinkedHashMap<>();
        for (JsonElement e : preOrder.getAsJsonArray("tickets")) {
            JsonObject line = e.getAsJsonObject();
            q.merge(line.get("id").getAsInt(), line.get("quantity").getAsInt(), Integer::sum);
        }
        return q;
    }

    /** Reserves the tickets; 613 with one validation per ticket that cannot be had (internal codes 1-4). */
    JsonObject createPreOrder(Integer userId, JsonObject body) {
        if (str(body, "email").trim().isEmpty()) throw new ApiError(422, "email is required");
        JsonArray lines = arr(body, "tickets");
        if (lines.size() == 0) throw new ApiError(422, "tickets are required");
        JsonObject p = new JsonObject();
        p.add("tickets", lines);
        JsonArray validations = new JsonArray();
        for (Map.Entry<Integer, Integer> q : quantities(p).entrySet()) {
            JsonObject t = ticket(q.getKey());
            if (t == null || t.get("contest_edition_id").getAsInt() != currentEdition())
                throw new ApiError(422, "Unknown ticket " + q.getKey());
            if (q.getValue() < 1) throw new ApiError(422, "Quantity must be at least 1");
            if (!checksStock(t)) continue;
            int remaining = remaining(t), available = remaining - reserved(t, null), want = q.getValue();
            if (want <= available) continue;
            int internal = remaining <= 0 ? 1 : available <= 0 ? 3 : want <= remaining ? 4 : 2;
            JsonObject v = new JsonObject();
            v.addProperty("entity_id", t.get("id").getAsInt());
            v.addProperty("internal_code", internal);
            validations.add(v);
        }
        if (validations.size() > 0) throw new ApiError(422, 613, "Some tickets are not available", validations);
        String code = "PT" + (nextId++) + newCode().substring(0, 6).toUpperCase(Locale.ROOT);
        p.addProperty("pre_transaction", code);
        p.addProperty("email", str(body, "email").trim());
        p.add("_user", userId == null ? JsonNull.INSTANCE : new JsonPrimitive(userId));
        p.addProperty("_created", System.currentTimeMillis());
        p.addProperty("state", "pending");
        preOrders.put(code, p);
        JsonObject o = new JsonObject();
        o.addProperty("pre_transaction", code);
        return o;
    }

    JsonObject preOrder(String code) {
        JsonObject p = code == null ? null : preOrders.get(code);
        if (p == null) throw new ApiError(404, "Unknown pre-order");
        return p;
    }

    /** Lines of a pre-order for the payment page: "2 x Name  20.00 EUR", plus the total. */
    List<String> summary(JsonObject p) {
        List<String> out = new ArrayList<>();
        double total = 0;
        for (JsonElement e : p.getAsJsonArray("tickets")) {
            JsonObject line = e.getAsJsonObject(), t = ticket(line.get("id").getAsInt());
            int q = line.get("quantity").getAsInt();
            total += q * t.get("price").getAsDouble();
            out.add(q + " x " + str(t, "name") + "  " + money(q * t.get("price").getAsDouble()));
        }
        out.add("Total: " + money(total));
        return out;
    }

    /** Pays a pending pre-order: sells its tickets and keeps the order with its PDF; returns the transaction. */
    String pay(JsonObject p) {
        if ("paid".equals(str(p, "state"))) return str(p, "transaction");
        if (!"pending".equals(str(p, "state"))) throw new ApiError(422, 2, "La reserva ya no es valida", null);
        if (p.get("_created").getAsLong() + RESERVATION_MILLIS < System.currentTimeMillis()) {
            p.addProperty("state", "expired");
            throw new ApiError(422, 2, "La reserva ha caducado", null);
        }
        String transaction = "T" + (nextId++) + newCode().substring(0, 6).toUpperCase(Locale.ROOT);
        JsonObject order = new JsonObject();
        order.addProperty("transaction", transaction);
        order.add("_user", p.get("_user"));
        order.add("email", p.get("email"));
        order.addProperty("date_time", now());
        List<String> pdf = new ArrayList<>(Arrays.asList("Entradas - " + editionName(), "Transaccion: " + transaction,
                "Email: " + str(p, "email"), ""));
        JsonArray userTickets = new JsonArray();
        int n = 0;
        for (Map.Entry<Integer, Integer> q : quantities(p).entrySet())
            if (checksStock(ticket(q.getKey()))) sold.merge(q.getKey(), q.getValue(), Integer::sum);
        for (JsonElement e : p.getAsJsonArray("tickets")) {
            JsonObject line = e.getAsJsonObject(), t = ticket(line.get("id").getAsInt());
            JsonObject ut = new JsonObject();
            ut.addProperty("transaction", transaction);
            ut.add("name", t.get("name"));
            ut.add("concept", t.get("concept"));
            ut.add("image", t.get("image"));
            ut.addProperty("code", transaction + "-" + (++n));
            ut.add("email", p.get("email"));
            ut.add("unit_price_including_vat", t.get("price"));
            ut.add("quantity", line.get("quantity"));
            if (line.has("dynamic_field") && line.get("dynamic_field").isJsonObject()) {
                JsonObject df = line.getAsJsonObject("dynamic_field").deepCopy();
                if (t.has("dynamic_field")) df.add("name", t.getAsJsonObject("dynamic_field").get("name"));
                ut.add("dynamic_field", df);
            }
            if (line.has("forms")) ut.add("forms", line.get("forms"));
            ut.addProperty("date_time", str(order, "date_time"));
            userTickets.add(ut);
            pdf.add(line.get("quantity").getAsInt() + " x " + str(t, "name") + " (" + str(t, "dates") + ")  "
                    + money(t.get("price").getAsDouble()) + "  codigo " + str(ut, "code"));
        }
        order.add("tickets", userTickets);
        orders.put(transaction, order);
        documents.put("order-" + transaction, pdf);
        p.addProperty("state", "paid");
        p.addProperty("transaction", transaction);
        return transaction;
    }

    void fail(JsonObject p) {
        if ("pending".equals(str(p, "state"))) p.addProperty("state", "failed");
    }

    JsonObject resumeOrder(Token t, String transaction) {
        JsonObject o = transaction == null ? null : orders.get(transaction);
        if (o == null || t.userId != null && !o.get("_user").isJsonNull() && o.get("_user").getAsInt() != t.userId)
            throw new ApiError(404, "Unknown transaction");
        return document("order-" + transaction);
    }

    JsonArray userTickets(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject o : orders.values())
            if (!o.get("_user").isJsonNull() && o.get("_user").getAsInt() == u.get("id").getAsInt())
                out.addAll(o.getAsJsonArray("tickets"));
        return out;
    }

    void addUserToken(JsonObject u, JsonObject body) {
        if (str(body, "token").isEmpty()) throw new ApiError(422, "token is required");
        keepPushToken(new LocalServer.PushToken("extranet", str(body, "token"), null, null, str(u, "username")));
    }

    // ---------------------------------------------------------------- contacts and comments

    JsonArray contacts(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject c : contacts) if (c.get("_owner").getAsInt() == u.get("id").getAsInt()) out.add(strip(c));
        return out;
    }

    /** Adds the user scanned from a QR code ({id, role}) to u's contacts; adding one twice keeps one. */
    void addContact(JsonObject u, JsonObject body) {
        int id;
        try { id = Integer.parseInt(str(body, "id").trim()); } catch (NumberFormatException e) { throw new ApiError(404, "Unknown contact"); }
        JsonObject other = null;
        for (JsonObject o : users) if (o.get("id").getAsInt() == id) other = o;
        if (other == null) throw new ApiError(404, "Unknown contact");
        if (other == u || !str(other, "role").equals(str(body, "role"))) throw new ApiError(422, "Not a valid contact");
        for (JsonObject c : contacts)
            if (c.get("_owner").getAsInt() == u.get("id").getAsInt() && c.get("_user").getAsInt() == id) return;
        boolean exhibitor = "exhibitor".equals(str(other, "role"));
        String reference = str(other, "exhibitor_reference");
        JsonObject ex = exhibitor ? exhibitor(reference) : null;
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("contact_id", exhibitor ? reference : other.get("id").getAsString());
        c.addProperty("name", ex != null ? str(ex, "name") : exhibitor ? str(other, "business_name") : fullName(other));
        c.addProperty("role", str(other, "role"));
        if (ex != null) c.addProperty("stand", standOf(ex.get("id").getAsInt()));
        c.addProperty("phone", str(other, "phone"));
        c.addProperty("email", str(other, "email"));
        c.addProperty("_owner", u.get("id").getAsInt());
        c.addProperty("_user", id);
        contacts.add(c);
    }

    private JsonObject contact(JsonObject u, int id) {
        for (JsonObject c : contacts)
            if (c.get("id").getAsInt() == id && c.get("_owner").getAsInt() == u.get("id").getAsInt()) return c;
        throw new ApiError(404, "Unknown contact");
    }

    void sendContactsByEmail(JsonObject u) {
        if (contacts(u).size() == 0) throw new ApiError(422, "There are no contacts to send");
    }

    JsonArray comments(JsonObject u, int contactId) {
        contact(u, contactId);
        JsonArray out = new JsonArray();
        for (JsonObject c : comments) if (c.get("_contact").getAsInt() == contactId) out.add(strip(c));
        return out;
    }

    void addComment(JsonObject u, int contactId, JsonObject body) {
        contact(u, contactId);
        String text = str(body, "text");
        if (text.trim().isEmpty()) throw new ApiError(422, "text is required");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("text", text);
        c.addProperty("date_time", body.has("date_time") && parseDate(str(body, "date_time")) != null ? str(body, "date_time") : now());
        c.addProperty("_contact", contactId);
        comments.add(c);
    }

    // ---------------------------------------------------------------- appointments

    /** A visitor's appointments, or those asked of an exhibitor user's exhibitor. */
    JsonArray appointments(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject a : appointments) if (party(u, a)) out.add(strip(a));
        return out;
    }

    private static boolean party(JsonObject u, JsonObject a) {
        return "exhibitor".equals(str(u, "role")) ? str(u, "exhibitor_reference").equals(str(a, "_exhibitor"))
                : a.get("_visitor").getAsInt() == u.get("id").getAsInt();
    }

    JsonObject createAppointment(JsonObject u, JsonObject body) {
        if ("exhibitor".equals(str(u, "role"))) throw new ApiError(422, "Only visitors ask for appointments");
        String reference = str(body, "exhibitor_id");
        JsonObject ex = exhibitor(reference);
        if (ex == null) throw new ApiError(404, "Unknown exhibitor " + reference);
        if (str(body, "subject").trim().isEmpty()) throw new ApiError(422, "subject is required");
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId++);
        a.addProperty("visitor_name", fullName(u));
        a.add("exhibitor_name", ex.get("name"));
        a.add("contact_person", ex.get("contact"));
        a.add("exhibitor_email", ex.get("email"));
        a.addProperty("status", "pending");
        a.addProperty("subject", str(body, "subject").trim());
        a.addProperty("start_date_time", checkedDate(str(body, "start_date_time")));
        a.addProperty("_visitor", u.get("id").getAsInt());
        a.addProperty("_exhibitor", reference);
        appointments.add(a);
        return strip(a);
    }

    JsonObject updateAppointment(JsonObject u, int id, JsonObject body) {
        for (JsonObject a : appointments) {
            if (a.get("id").getAsInt() != id || !party(u, a)) continue;
            if (!STATUSES.contains(str(body, "status"))) throw new ApiError(422, "status must be one of " + STATUSES);
            if (body.has("start_date_time") && !body.get("start_date_time").isJsonNull())
                a.addProperty("start_date_time", checkedDate(str(body, "start_date_time")));
            a.addProperty("status", str(body, "status"));
            if (body.has("response") && !body.get("response").isJsonNull()) a.add("exhibitor_response", body.get("response"));
            return strip(a);
        }
        throw new ApiError(404, "Unknown appointment " + id);
    }

    /** The date as sent, if it parses and falls within the contest's start and end dates; else 422. */
    private String checkedDate(String s) {
        OffsetDateTime d = parseDate(s);
        JsonObject c = contest(CONTEST_ID);
        if (d == null) throw new ApiError(422, "start_date_time must be an ISO-8601 date");
        if (d.isBefore(parseDate(str(c, "start_date")).truncatedTo(ChronoUnit.DAYS))
                || d.isAfter(parseDate(str(c, "end_date")).truncatedTo(ChronoUnit.DAYS).plusDays(1)))
            throw new ApiError(422, "The date is outside the fair's dates");
        return s;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject exhibitor(String reference) {
        for (JsonElement e : (JsonArray) editionPart(currentEdition(), "exhibitors"))
            if (str(e.getAsJsonObject(), "reference").equals(reference)) return e.getAsJsonObject();
        return null;
    }

    private String standOf(int exhibitorId) {
        for (JsonElement e : (JsonArray) editionPart(currentEdition(), "stands")) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("exhibitor") && s.getAsJsonObject("exhibitor").get("id").getAsInt() == exhibitorId) return str(s, "name");
        }
        return "";
    }

    String editionName() { return str(edition(currentEdition()).getAsJsonObject("contest_edition"), "name"); }

    private static String fullName(JsonObject u) {
        String n = (str(u, "name") + " " + str(u, "surname") + " " + str(u, "last_name")).trim().replaceAll(" +", " ");
        return n.isEmpty() ? (str(u, "business_name").isEmpty() ? str(u, "username") : str(u, "business_name")) : n;
    }

    /** A copy without the server's own keys (those starting with '_'). */
    private static JsonObject strip(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue());
        return c;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static OffsetDateTime parseDate(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            return OffsetDateTime.parse(s);
        } catch (Exception e) {
            try {
                return OffsetDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]XX"));
            } catch (Exception e2) {
                return null;
            }
        }
    }

    static String now() {
        return OffsetDateTime.now(ZONE).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f EUR", v); }

    private String newCode() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 24; i++) b.append(Character.forDigit(random.nextInt(36), 36));
        return b.toString();
    }
}
