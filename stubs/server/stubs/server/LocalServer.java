// Local stand-in for the app's two backends, which cannot be reached here: the "Kukkia" content API
// (/kukkia/v1/, token at POST /kukkia/v1/oauth/token), the extranet user/shop API (/extranet/v1/),
// its OAuth endpoint (POST /auth/oauth/token), the payment page ({extranet}/users/me/pay-pre-order)
// and the images, PDFs and pages its data links to (/files/...). JDK HttpServer + Gson, on 127.0.0.1.
//
// Start:  java -cp <classes>:<gson.jar> stubs.server.LocalServer [port]   (port 0 or none = any free port;
//         prints "LocalServer listening on port N (http://127.0.0.1:N/)")
// From Java: LocalServer s = LocalServer.start(0); s.port(); s.url(); s.pushTokens(); s.stop();
// Users (seed.json): visitor 12345678Z / visitor1, exhibitor C-2027-0101 / exhibitor1.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class LocalServer {

    /** A push token received by K14 (source "kukkia": editions, platform) or by the extranet (source "extranet": username). */
    public static final class PushToken {
        public final String source;
        public final String token;
        public final List<Integer> contestEditions;
        public final Integer platform;
        public final String username;

        PushToken(String source, String token, List<Integer> contestEditions, Integer platform, String username) {
            this.source = source;
            this.token = token;
            this.contestEditions = contestEditions;
            this.platform = platform;
            this.username = username;
        }

        @Override
        public String toString() {
            return source + ":" + token + (username != null ? " user=" + username : " editions=" + contestEditions + " platform=" + platform);
        }
    }

    private static final String PAY_PAGE = "/extranet/v1/users/me/pay-pre-order";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Color[] PALETTE = {new Color(0x2e7d32), new Color(0x1565c0), new Color(0xc62828), new Color(0xf9a825),
            new Color(0x6a1b9a), new Color(0x00838f), new Color(0xef6c00), new Color(0x5d4037)};

    private final HttpServer server;
    private final ExecutorService executor;
    private final Backend backend;
    private boolean verbose;
    private final Map<String, com.sun.net.httpserver.Headers> received = new java.util.concurrent.ConcurrentHashMap<>();

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        JsonObject seed = new JsonParser().parse(readSeed().replace("{base}", base)).getAsJsonObject();
        backend = new Backend(seed, base);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 at this port (0 = any free port). */
    public static LocalServer start(int port) throws IOException {
        LocalServer s = new LocalServer(port);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    /** http://127.0.0.1:PORT/ ; the APIs are at kukkia/v1/, extranet/v1/ and auth/ under it. */
    public String url() { return backend.base + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The push tokens received so far, oldest first. */
    public List<PushToken> pushTokens() {
        synchronized (backend) {
            return new ArrayList<>(backend.pushTokens);
        }
    }

    /** Adds a ticket (seed.json's fields, without id) to the current edition; returns its id. */
    public int addTicket(String json) {
        synchronized (backend) {
            return backend.addTicket(new JsonParser().parse(json).getAsJsonObject());
        }
    }

    /** The headers of the last request to this path (e.g. "/kukkia/v1/contests/12"), or null. */
    public com.sun.net.httpserver.Headers received(String path) {
        return received.get(path);
    }

    /** Moves the current edition's last update date of this entity (a key of last_entities_updates) one minute on. */
    public void entityUpdated(String key) {
        synchronized (backend) {
            JsonObject dates = backend.editionPart(backend.currentEdition(), "last-entities-updates").getAsJsonObject();
            dates.addProperty(key, java.time.OffsetDateTime.parse(dates.get(key).getAsString()).plusMinutes(1)
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")));
        }
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.verbose = true;
        System.out.println("LocalServer listening on port " + s.port() + " (" + s.url() + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp r;
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        received.put(path, ex.getRequestHeaders());
        try {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (backend) {
                r = route(method, path, query(ex.getRequestURI().getRawQuery()), body, ex);
            }
        } catch (Backend.ApiError e) {
            r = error(e);
        } catch (RuntimeException e) {
            r = error(new Backend.ApiError(e instanceof IllegalStateException || e instanceof ClassCastException
                    || e instanceof NumberFormatException || e instanceof com.google.gson.JsonParseException ? 400 : 500,
                    "Bad request: " + e));
        }
        if (verbose) System.out.println(method + " " + ex.getRequestURI() + " -> " + r.status);
        ex.getResponseHeaders().set("Content-Type", r.type);
        if (r.location != null) ex.getResponseHeaders().set("Location", r.location);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private Resp route(String method, String path, Map<String, String> q, byte[] body, HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (method.equals("POST") && path.equals("/auth/oauth/token"))
            return json(backend.issueToken(form(body), false));
        if (method.equals("POST") && path.equals("/kukkia/v1/oauth/token"))
            return json(backend.issueToken(form(body), true));
        if (path.startsWith("/kukkia/v1/")) return kukkia(method, path.substring(11).split("/"), body, backend.bearer(auth));
        if (path.startsWith(PAY_PAGE)) return payment(path.substring(PAY_PAGE.length()), q);
        if (path.startsWith("/extranet/v1/")) return extranet(method, path.substring(13).split("/"), q, body, auth);
        if (path.startsWith("/files/") && method.equals("GET")) return file(path.substring(7));
        throw new Backend.ApiError(404, "Not found: " + path);
    }

    private Resp kukkia(String method, String[] s, byte[] body, Backend.Token token) {
        String p = String.join("/", s);
        if (method.equals("POST") && p.equals("contesteditions/notifications/tokens")) {
            backend.addEditionsToken(jsonBody(body));
            return ok(new JsonObject());
        }
        if (method.equals("GET") && s.length == 2 && s[0].equals("contests")) return ok(backend.contest(Integer.parseInt(s[1])));
        if (method.equals("GET") && s.length == 2 && s[0].equals("contesteditions"))
            return ok(backend.editionPart(Integer.parseInt(s[1]), "contest_edition"));
        if (method.equals("GET") && s.length == 3 && s[0].equals("contesteditions") && !s[2].equals("contest_edition"))
            return ok(backend.editionPart(Integer.parseInt(s[1]), s[2]));
        throw new Backend.ApiError(404, "Not found: " + method + " " + p);
    }

    private Resp extranet(String method, String[] s, Map<String, String> q, byte[] body, String auth) {
        Backend.Token token = backend.bearer(auth);
        String p = String.join("/", s).replaceAll("contacts/\\d+/", "contacts/*/").replaceAll("appointments/\\d+$", "appointments/*");
        switch (method + " " + p) {
            case "GET countries": return ok(backend.countries());
            case "GET tickets": return ok(backend.tickets());
            case "POST users": return ok(backend.createUser(jsonBody(body)));
            case "POST users/me/create-pre-order": return ok(backend.createPreOrder(token.userId, jsonBody(body)));
            case "GET users/me/resume-order": return ok(backend.resumeOrder(token, q.get("transaction")));
            default:
        }
        JsonObject u = backend.user(token);
        switch (method + " " + p) {
            case "GET accreditations": return ok(backend.accreditations());
            case "GET accreditation": return ok(backend.accreditation(u, q.get("promotional_code")));
            case "POST discount-voucher": return ok(backend.discountVoucher(u, jsonBody(body)));
            case "GET users/me": return ok(backend.publicUser(u));
            case "PUT users/me": return ok(backend.updateUser(u, jsonBody(body)));
            case "PUT users/me/password": backend.updatePassword(u, jsonBody(body)); return ok(new JsonObject());
            case "GET users/me/role": return ok(backend.role(u));
            case "GET users/me/tickets": return ok(backend.userTickets(u));
            case "POST users/me/notification-tokens": backend.addUserToken(u, jsonBody(body)); return ok(new JsonObject());
            case "GET users/me/contacts": return ok(backend.contacts(u));
            case "POST users/me/contacts": backend.addContact(u, jsonBody(body)); return ok(new JsonObject());
            case "POST users/me/contacts/send-by-email": backend.sendContactsByEmail(u); return ok(new JsonObject());
            case "GET users/me/contacts/*/comments": return ok(backend.comments(u, Integer.parseInt(s[3])));
            case "POST users/me/contacts/*/comments":
                backend.addComment(u, Integer.parseInt(s[3]), jsonBody(body));
                return ok(new JsonObject());
            case "GET users/me/appointments": return ok(backend.appointments(u));
            case "POST users/me/appointments": return ok(backend.createAppointment(u, jsonBody(body)));
            case "PUT users/me/appointments/*": return ok(backend.updateAppointment(u, Integer.parseInt(s[3]), jsonBody(body)));
            default:
        }
        throw new Backend.ApiError(404, "Not found: " + method + " " + String.join("/", s));
    }

    /**
     * The payment gateway page. "" shows the pre-order with a pay link and a fail link (and keeps the
     * redirect URIs the app gave); "/pay" and "/fail" settle it and redirect to
     * redirect_uri_ok?transaction=T or redirect_uri_ko?error_code=N&error_message=M.
     */
    private Resp payment(String action, Map<String, String> q) {
        JsonObject p;
        try {
            p = backend.preOrder(q.get("pre_transaction"));
        } catch (Backend.ApiError e) {
            return html(404, "Pago", "<p>La reserva no existe.</p>");
        }
        if (q.containsKey("redirect_uri_ok")) p.addProperty("_ok", q.get("redirect_uri_ok"));
        if (q.containsKey("redirect_uri_ko")) p.addProperty("_ko", q.get("redirect_uri_ko"));
        String state = Backend.str(p, "state");
        if (action.equals("/fail") && state.equals("pending")) {
            backend.fail(p);
            return redirectKo(p, 1, "Pago denegado");
        }
        if (action.equals("/pay") || !state.equals("pending")) {
            try {
                return redirect(with(Backend.str(p, "_ok"), "transaction=" + enc(backend.pay(p))));
            } catch (Backend.ApiError e) {
                return redirectKo(p, e.code, e.getMessage());
            }
        }
        if (!action.isEmpty()) throw new Backend.ApiError(404, "Not found");
        StringBuilder b = new StringBuilder("<p>Pedido " + esc(q.get("pre_transaction")) + " para " + esc(Backend.str(p, "email")) + "</p><ul>");
        for (String line : backend.summary(p)) b.append("<li>").append(esc(line)).append("</li>");
        String code = enc(q.get("pre_transaction"));
        b.append("</ul><p><a id=\"pay\" href=\"").append(PAY_PAGE).append("/pay?pre_transaction=").append(code)
                .append("\">Pagar</a></p><p><a id=\"fail\" href=\"").append(PAY_PAGE).append("/fail?pre_transaction=")
                .append(code).append("\">Simular pago denegado</a></p>");
        return html(200, "Pasarela de pago", b.toString());
    }

    private Resp redirectKo(JsonObject p, int code, String message) {
        return redirect(with(Backend.str(p, "_ko"), "error_code=" + code + "&error_message=" + enc(message)));
    }

    private static String with(String uri, String query) { return uri + (uri.contains("?") ? "&" : "?") + query; }

    private static Resp redirect(String location) {
        Resp r = html(302, "Redirigiendo", "<p><a href=\"" + esc(location) + "\">Continuar</a></p>");
        r.location = location;
        return r;
    }

    // ---------------------------------------------------------------- files

    /** img/NAME.png (a solid colour), pdf/NAME.pdf (a one-page PDF naming it), docs/NAME.pdf (issued documents), page/NAME.html. */
    private Resp file(String path) {
        int slash = path.indexOf('/'), dot = path.lastIndexOf('.');
        if (slash < 0 || dot < slash) throw new Backend.ApiError(404, "Not found: /files/" + path);
        String kind = path.substring(0, slash), name = path.substring(slash + 1, dot), ext = path.substring(dot + 1);
        switch (kind + "." + ext) {
            case "img.png": return new Resp(200, "image/png", png(PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)]));
            case "pdf.pdf": return new Resp(200, "application/pdf", pdf(Arrays.asList(backend.editionName(), name.replace('-', ' '))));
            case "docs.pdf":
                List<String> lines = backend.documents.get(name);
                if (lines == null) throw new Backend.ApiError(404, "Unknown document " + name);
                return new Resp(200, "application/pdf", pdf(lines));
            case "page.html":
                StringBuilder b = new StringBuilder("<p>" + esc(backend.editionName()) + "</p>");
                if (name.equals("general-plane")) {
                    for (JsonElement e : backend.editionPart(backend.currentEdition(), "locations").getAsJsonArray()) {
                        JsonObject l = e.getAsJsonObject();
                        b.append("<p><a href=\"").append(esc(Backend.str(l, "pdf"))).append("\">").append(esc(Backend.str(l, "name"))).append("</a></p>");
                    }
                }
                return html(200, name.replace('-', ' '), b.toString());
            default:
                throw new Backend.ApiError(404, "Not found: /files/" + path);
        }
    }

    private static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A valid one-page A4 PDF showing the lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 20 TL 56 780 Td");
        for (String line : lines)
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        text.append(" ET");
        byte[] stream = text.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + stream.length + " >>\nstream\n" + new String(stream, StandardCharsets.ISO_8859_1) + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(b.length());
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- helpers

    private static Resp ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return json(o);
    }

    private static Resp json(JsonObject o) { return json(200, o); }

    private static Resp json(int status, JsonObject o) {
        return new Resp(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Resp error(Backend.ApiError e) {
        JsonObject err = new JsonObject();
        err.addProperty("code", e.code);
        err.addProperty("source", "local-server");
        err.addProperty("detail", e.getMessage());
        if (e.validations != null) err.add("validations", e.validations);
        JsonObject o = new JsonObject();
        o.add("error", err);
        return json(e.status, o);
    }

    private static Resp html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Resp(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject jsonBody(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        return s.isEmpty() ? new JsonObject() : new JsonParser().parse(s).getAsJsonObject();
    }

    /** A token request's form-encoded fields. */
    private static Map<String, String> form(byte[] body) {
        return query(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** seed.json from the classpath (next to this class), else -Dstubs.server.seed=FILE, else stubs/server/stubs/server/seed.json under the working directory. */
    private static String readSeed() throws IOException {
        InputStream in = LocalServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            File f = new File(System.getProperty("stubs.server.seed", "stubs/server/stubs/server/seed.json"));
            if (!f.isFile()) throw new IOException("seed.json not found on the classpath nor at " + f.getAbsolutePath());
            in = new FileInputStream(f);
        }
        try (InputStream s = in) {
            return new String(readAll(s), StandardCharsets.UTF_8);
        }
    }
}
