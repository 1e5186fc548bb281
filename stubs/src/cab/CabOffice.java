/*
 * Stand-in for the cab office's web server that the app talks to (its mobapp/*.php endpoints, its
 * car pictures and the card payment answer). JDK only. It listens on this machine's loopback
 * ports 80 (http) and 443 (https, with stubs/cabserver.p12); stubs/hosts points the app's host
 * names here. Every answer is worked out from the request and the data in stubs/data, which it
 * loads at start and on reset(); accounts and bookings it is sent are kept in memory.
 * Card payments answer "Not paid" unless a test's own call to markPaid set that reference paid.
 * A test's own call to fail makes it answer every request with an error status, or drop it unanswered
 * as a broken connection does; it notes which endpoints were asked for over plain http.
 * Run alone with: java stubs/src/cab/CabOffice.java (as root, from the project folder).
 */
package cab;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CabOffice {
    static final Path DIR = Paths.get(System.getProperty("stub.dir", "stubs"));
    static final String[] CAR_TYPES = {"Saloon", "Estate", "Six_Seater", "Seven_Seater", "Eight_Seater",
            "Executive_Car", "Executive_MPV"};
    static final String[] STATUS = {"", "Pending", "Cancelled", "Completed"};
    static final String EMAIL_REFUSED = "Please enter Valid email address";
    static final String MISMATCH = "Password and confirm password are not the same";

    static boolean started;
    static Properties settings;
    static String version;
    static Map<String, Map<String, String>> accounts;
    static List<Map<String, String>> bookings;
    static Set<String> paid;
    static Set<String> plain;
    static int failure;
    static Map<String, List<String[]>> tables;

    public static synchronized void start() throws Exception {
        if (started)
            return;
        reset();
        InetAddress here = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(here, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(here, 443), 0);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(DIR.resolve("cabserver.p12").toFile()), "cabserver".toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "cabserver".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", CabOffice::handle);
            server.start();
        }
        started = true;
    }

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Loads the data files again and forgets what was sent since. */
    public static synchronized void reset() throws IOException {
        tables = new HashMap<>();
        settings = new Properties();
        settings.load(Files.newBufferedReader(DIR.resolve("data/settings.properties")));
        version = settings.getProperty("version");
        accounts = new LinkedHashMap<>();
        for (String[] a : rows("accounts.tsv"))
            accounts.put(a[1], record("uid", a[0], "email", a[1], "password", a[2], "fname", a[3], "lname", a[4],
                    "mobile", a[5], "telephone", a[6], "address", a[7]));
        bookings = new ArrayList<>();
        for (String[] b : rows("bookings.tsv"))
            bookings.add(record("ref", b[0], "email", b[1], "order_date", b[2], "status", b[3], "from", b[4],
                    "to", b[5], "cartype", b[6], "price", b[7], "arrival_date", b[8], "history", b[9]));
        paid = new HashSet<>();
        plain = new HashSet<>();
        failure = -1;
    }

    /** A test's own call: from now on every request is answered with this status, or dropped if it is 0. */
    public static synchronized void fail(int status) {
        failure = status;
    }

    /** The endpoints asked for over plain http since the last reset. */
    public static synchronized Set<String> plainRequests() {
        return new HashSet<>(plain);
    }

    /** The version currentversion.php reports from now on. */
    public static synchronized void setVersion(String newVersion) {
        version = newVersion;
    }

    /** A test's own call: the payment service reports this order reference paid. */
    public static synchronized void markPaid(String ref) {
        paid.add(ref);
    }

    public static synchronized Map<String, String> account(String email) {
        return accounts.get(email);
    }

    public static synchronized List<Map<String, String>> bookingsOf(String email) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> b : bookings)
            if (b.get("email").equals(email))
                found.add(b);
        return found;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), endpoint = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        int code = 200, failing;
        synchronized (CabOffice.class) {
            failing = failure;
            if (!(exchange instanceof HttpsExchange))
                plain.add(endpoint);
        }
        if (failing == 0)
            throw new IOException("dropped unanswered");
        if (failing > 0) {
            code = failing;
            body = "Server error".getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/images/appimages/")) {
            Path image = DIR.resolve("images").resolve(Paths.get(path).getFileName().toString());
            body = Files.exists(image) ? Files.readAllBytes(image) : new byte[0];
            code = body.length > 0 ? 200 : 404;
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else {
            Map<String, String> form = form(exchange);
            String answer;
            synchronized (CabOffice.class) {
                answer = answer(endpoint, form);
            }
            if (answer == null) {
                code = 404;
                answer = "Not found";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String answer(String endpoint, Map<String, String> f) {
        Map<String, String> account = accounts.get(f.getOrDefault("email", ""));
        switch (endpoint) {
        case "currentversion.php":
            return json(record("title", settings.getProperty("title"), "message", settings.getProperty("message"),
                    "version", version));
        case "login.php":
            if (account == null)
                return EMAIL_REFUSED;
            if (!account.get("password").equals(f.get("password")))
                return "Please enter Valid Password";
            return "Welcome " + account.get("fname") + " " + account.get("lname");
        case "forgotpassword.php":
            return account == null ? EMAIL_REFUSED : "Your password has been sent to " + account.get("email");
        case "registration.php":
            if (account != null)
                return "Already Existed";
            if (f.getOrDefault("email", "").isEmpty() || f.getOrDefault("password", "").isEmpty())
                return "Please fill the email and password";
            if (!f.get("password").equals(f.get("confpass")))
                return MISMATCH;
            account = record("uid", String.valueOf(accounts.size() + 1), "email", f.get("email"));
            accounts.put(f.get("email"), account);
            keepProfile(account, f);
            return "Successfull Registered with Northfieldtaxis";
        case "getdetails.php":
            return account == null ? "No user with that email" : json(account);
        case "changepassword.php":
        case "updateprofile.php":
            if (account == null)
                return EMAIL_REFUSED;
            if (f.getOrDefault("password", "").isEmpty() || !f.get("password").equals(f.get("confpass")))
                return MISMATCH;
            keepProfile(account, f);
            return "Successfully Updated";
        case "getdestination.php":
            return destinations(f.getOrDefault("destname", ""));
        case "getfare1.php":
            return fare(f);
        case "countries_list.php":
            List<String> ids = new ArrayList<>(), names = new ArrayList<>();
            for (String[] c : rows("countries.txt")) {
                ids.add(String.valueOf(ids.size() + 1));
                names.add(c[0]);
            }
            return json(record("id", ids, "name", names));
        case "billingdetails_upd.php":
            return book(f);
        case "bookinghistory.php":
            return bookingList("bookinghistory", f.get("email"), LocalDate.MIN, LocalDate.MAX, "4");
        case "bookinginfo.php":
            return bookingList("bookinginfo", f.get("email"), date(f.get("dfro")), date(f.get("dto")), f.get("status"));
        case "individualinfo.php":
            return bookingDetail(f.get("email"), f.getOrDefault("refno", ""));
        case "payment.php":
            return paid.contains(f.get("refnumber")) ? "Paid" : "Not paid";
        default:
            return null;
        }
    }

    /** Stores the profile fields that were sent; the ones not sent stay. */
    static void keepProfile(Map<String, String> account, Map<String, String> f) {
        for (String key : new String[] {"password", "fname", "lname", "mobile", "telephone", "address"})
            if (f.containsKey(key))
                account.put(key, f.get(key));
    }

    static String destinations(String route) {
        List<Object> places = new ArrayList<>();
        for (String[] r : rows("fares.tsv")) {
            if (!r[0].equals(route))
                continue;
            Map<String, Object> place = record("id", String.valueOf(places.size() + 1), "from", r[1], "to", r[2]);
            for (int i = 0; i < CAR_TYPES.length; i++)
                place.put(CAR_TYPES[i], r[3 + i].equals("-") ? "" : r[3 + i]);
            places.add(place);
        }
        List<Object> cars = new ArrayList<>();
        for (String[] c : rows("cars.tsv"))
            cars.add(record("cartype", c[0], "carname", c[1]));
        return json(record(route, places, "cars", cars));
    }

    static String fare(Map<String, String> f) {
        String route = f.getOrDefault("desttoname", ""), car = f.getOrDefault("cartype", "");
        String fare = "No Service";
        int column = List.of(CAR_TYPES).indexOf(car);
        for (String[] r : rows("fares.tsv"))
            if (column >= 0 && r[0].equals(route) && r[1].equals(f.get("from")) && r[2].equals(f.get("to"))
                    && !r[3 + column].equals("-"))
                fare = r[3 + column];
        String[] rule = {route, "", ""};
        for (String[] r : rows("routes.tsv"))
            if (r[0].equals(route))
                rule = r;
        String[] details = {car, car, "0", "0", "0", "0", ""};
        for (String[] c : rows("cars.tsv"))
            if (c[0].equals(car))
                details = c;
        return json(record("fare", List.of(record("fare", fare, "note", rule[2], "cardescription", details[6],
                "passengers", details[2], "suitcases", details[3], "paymentstats", rule[1], "handbags", details[4],
                "childseat", details[5]))));
    }

    static String book(Map<String, String> f) {
        int last = 100100;
        for (Map<String, String> b : bookings)
            last = Math.max(last, Integer.parseInt(b.get("ref")));
        String ref = String.valueOf(last + 1);
        Map<String, String> booking = new LinkedHashMap<>(f);
        booking.putAll(record("ref", ref, "order_date", LocalDate.now().toString(), "status", "1",
                "price", f.getOrDefault("price", "").trim(), "arrival_date",
                f.getOrDefault("arrivaldate", "").trim() + " " + f.get("hour") + ":" + f.get("min"),
                "history", "Customer:Pending"));
        bookings.add(booking);
        String payment = "4".equals(f.get("status")) ? "Card" : "Cash";
        return json(record("response", List.of(record("payment", payment, "status", STATUS[1], "refnumber", ref))));
    }

    /** The bookings of one email ordered between two dates with a status code (4 is any). */
    static String bookingList(String key, String email, LocalDate from, LocalDate to, String status) {
        List<Object> found = new ArrayList<>();
        for (Map<String, String> b : bookingsOf(email)) {
            LocalDate ordered = LocalDate.parse(b.get("order_date"));
            if (!ordered.isBefore(from) && !ordered.isAfter(to) && ("4".equals(status) || b.get("status").equals(status)))
                found.add(record("order_ref_number", b.get("ref"), "order_date", b.get("order_date"), "rfrom",
                        b.get("from"), "rto", b.get("to"), "price", b.get("price"), "car_name", b.get("cartype")));
        }
        return found.isEmpty() ? "No bookings found" : json(record(key, found));
    }

    static String bookingDetail(String email, String ref) {
        List<Object> info = new ArrayList<>(), history = new ArrayList<>();
        for (Map<String, String> b : bookingsOf(email)) {
            if (!b.get("ref").equals(ref))
                continue;
            info.add(record("order_ref_number", ref, "arrival_date", b.get("arrival_date"), "rfrom", b.get("from"),
                    "rto", b.get("to"), "price", b.get("price"), "car_name", b.get("cartype"), "email", email,
                    "status_name", STATUS[Integer.parseInt(b.get("status"))]));
            for (String step : b.get("history").split(";"))
                history.add(record("order_ref_number", ref, "updatedby", step.split(":")[0], "status_name",
                        step.split(":")[1]));
        }
        return json(record("bookinginfo", record("bookinginfo", info), "bookingstatusinfo",
                record("bookingstatusinfo", history)));
    }

    /** A date as the app sends it, "yyyy-M-d " with a trailing space. */
    static LocalDate date(String text) {
        String[] part = text.trim().split("-");
        return LocalDate.of(Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2]));
    }

    /** The fields of a multipart or url-encoded form. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
                if (headerEnd < 0 || name < 0)
                    continue;
                String value = part.substring(headerEnd + 4);
                form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else {
            for (String pair : body.split("&"))
                if (pair.contains("="))
                    form.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The tab separated rows of a data file, without its comment lines, read once after each reset. */
    static List<String[]> rows(String file) {
        return tables.computeIfAbsent(file, name -> {
            List<String[]> rows = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(DIR.resolve("data").resolve(name)))
                    if (!line.isBlank() && !line.startsWith("#"))
                        rows.add(line.split("\t"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return rows;
        });
    }

    @SuppressWarnings("unchecked")
    static <V> Map<String, V> record(Object... keysAndValues) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
        return map;
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                out.append(out.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            return out.length() == 0 ? "{}" : out.append('}').toString();
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value)
                out.append(out.length() == 0 ? "[" : ",").append(json(item));
            return out.length() == 0 ? "[]" : out.append(']').toString();
        }
        for (char c : String.valueOf(value).toCharArray())
            out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return "\"" + out + "\"";
    }
}
