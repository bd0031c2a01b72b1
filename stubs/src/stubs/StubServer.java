// Stand-in server (JDK only, com.sun.net.httpserver) for the services the app and its audio engine
// call, which can't be had here. One server answers under a path prefix for each:
//   accounts/     the app's accounts service (api/MABLAuthService.kt: fwae_authenticate)
//   portal/v2/    the app's middleware (api/WhiteLabelService.kt: auth)
//   content/      the app's content API (api/AudioEngineService.kt: v5/accounts/{account}/audiobooks
//                 and v5/accounts/{account}/purchases)
//   engine/v4/    the audio engine's API (io/audioengine/mobile/AudioEngineService.kt: audiobooks/{id},
//                 audiobooks/{id}/playlists, accounts/{account}/audiobooks)
//   listening/v4/ the listening tracker's upload (io/audioengine/mobile/ListeningTracker.java)
//   audio/        chapter audio files named by playlists (see Audio.java); covers/ cover images.
// Every answer is computed from stubs/data (catalogue.json, accounts.json) and the request.
// Start in-process with StubServer.start(0, Paths.get("stubs/data")), or on its own with
// stubs/run-server.sh [port].
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final long PLAYLIST_LIFETIME_MS = 24L * 60 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Map<String, Object>> books;
    private final List<Map<String, Object>> accounts;
    /** Session key -> account (as in accounts.json). */
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    private final Map<String, Playlist> playlists = new ConcurrentHashMap<>();
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<>());

    /** What a playlist handed out: its book, chunk size (null: plain), expiry, chapter keys and files. */
    private static final class Playlist {
        final Map<String, Object> book;
        final Integer chunkSize;
        final long expires;
        final Map<String, String> keys = new ConcurrentHashMap<>();
        final Map<String, byte[]> files = new ConcurrentHashMap<>();

        Playlist(Map<String, Object> book, Integer chunkSize, long expires) {
            this.book = book;
            this.chunkSize = chunkSize;
            this.expires = expires;
        }
    }

    /** One answer: status, content type, body and extra headers. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private StubServer(int port, Path dataDir) throws IOException {
        books = list(read(dataDir.resolve("catalogue.json")), "audiobooks");
        accounts = list(read(dataDir.resolve("accounts.json")), "accounts");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on port (0: a free port) on the loopback address, with data from dataDir. */
    public static StubServer start(int port, Path dataDir) throws IOException {
        StubServer server = new StubServer(port, dataDir);
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Bodies the listening upload accepted (answered 200), in order. */
    public List<String> listeningUploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    /** Signs in as the portal does and returns the new session key, or null for bad credentials. */
    public String signIn(String username, String password) {
        Map<String, Object> account = account(username, password);
        return account == null ? null : newSession(account);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** args: [port (default 8080)] [data directory (default stubs/data)] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        StubServer server = start(port, data);
        System.out.println("Stand-in server at " + server.baseUrl() + " (data " + data.toAbsolutePath() + ")");
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath().substring(1));
        } catch (IllegalArgumentException e) {
            reply = error(400, e.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, e.toString());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        boolean noBody = reply.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply route(HttpExchange ex, String method, String path) throws IOException {
        boolean get = method.equals("GET") || method.equals("HEAD");
        boolean post = method.equals("POST");
        Matcher m;
        if (path.equals("accounts/fwae_authenticate")) return post ? fwaeAuthenticate(ex) : notAllowed(method);
        if (path.equals("portal/v2/auth")) return post ? portalAuth(ex) : notAllowed(method);
        if ((m = match("content/v5/accounts/([^/]+)/audiobooks", path)) != null) {
            return get ? accountAudiobooks(ex, m.group(1), true) : notAllowed(method);
        }
        if ((m = match("content/v5/accounts/([^/]+)/purchases", path)) != null) {
            return get ? purchases(ex, m.group(1)) : notAllowed(method);
        }
        if ((m = match("engine/v4/accounts/([^/]+)/audiobooks", path)) != null) {
            return get ? accountAudiobooks(ex, m.group(1), false) : notAllowed(method);
        }
        if ((m = match("engine/v4/audiobooks/([^/]+)", path)) != null) {
            return get ? audiobook(ex, m.group(1)) : notAllowed(method);
        }
        if ((m = match("engine/v4/audiobooks/([^/]+)/playlists", path)) != null) {
            return post ? playlist(ex, m.group(1)) : notAllowed(method);
        }
        if ((m = match("audio/([^/]+)/(\\d+)-(\\d+)\\.mp3", path)) != null) {
            return get ? audio(ex, m.group(1), Long.parseLong(m.group(2)), Long.parseLong(m.group(3))) : notAllowed(method);
        }
        if ((m = match("covers/([^/]+)\\.png", path)) != null) return get ? cover(m.group(1)) : notAllowed(method);
        if (path.startsWith("listening/v4/")) return post ? listeningUpload(ex) : notAllowed(method);
        return error(404, "No such path: /" + path);
    }

    private static Reply notAllowed(String method) {
        return error(405, method + " not allowed here.");
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    // ---- sign-in ----

    /** MABLAuthService: FWAEAuthKey header; {"myaudiobooklibrary_account","password"} -> {"session_key","fwae_account_id"}. */
    private Reply fwaeAuthenticate(HttpExchange ex) throws IOException {
        String authKey = ex.getRequestHeaders().getFirst("FWAEAuthKey");
        if (authKey == null || authKey.isEmpty()) return fwaeError(401, "Missing FWAEAuthKey header.");
        Map<String, Object> body = jsonBody(ex);
        Map<String, Object> account = account(str(body.get("myaudiobooklibrary_account")), str(body.get("password")));
        if (account == null) return fwaeError(401, "Invalid account or password.");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("session_key", newSession(account));
        out.put("fwae_account_id", account.get("account_id"));
        return json(200, out);
    }

    private static Reply fwaeError(int status, String description) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("error_code", status);
        e.put("error_description", description);
        return json(status, Collections.singletonMap("error", e));
    }

    /** WhiteLabelService: {partner, username, password, ststoken} -> audioengine_session_key/account/consumer_key. */
    private Reply portalAuth(HttpExchange ex) throws IOException {
        Map<String, Object> body = jsonBody(ex);
        if (str(body.get("partner")) == null) return error(400, "partner is required.");
        String sts = str(body.get("ststoken"));
        Map<String, Object> account = null;
        if (sts != null && !sts.isEmpty()) {
            for (Map<String, Object> a : accounts) if (sts.equals(a.get("sts_token"))) account = a;
        } else {
            if (str(body.get("username")) == null || str(body.get("password")) == null) {
                return error(400, "username and password, or ststoken, are required.");
            }
            account = account(str(body.get("username")), str(body.get("password")));
        }
        if (account == null) return error(401, "Invalid username or password.");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("audioengine_session_key", newSession(account));
        out.put("audioengine_account", account.get("account_id"));
        out.put("audioengine_consumer_key", account.get("consumer_key"));
        return json(200, out);
    }

    /** The account with this user name (or account id) and password, or null. */
    private Map<String, Object> account(String username, String password) {
        if (username == null || password == null) return null;
        for (Map<String, Object> a : accounts) {
            boolean named = username.equalsIgnoreCase(str(a.get("username"))) || username.equals(str(a.get("account_id")));
            if (named && password.equals(a.get("password"))) return a;
        }
        return null;
    }

    private String newSession(Map<String, Object> account) {
        String key = randomHex(16);
        sessions.put(key, account);
        return key;
    }

    /** The account of the request's Session-Key, or null when it is missing or was never issued. */
    private Map<String, Object> session(HttpExchange ex) {
        String key = ex.getRequestHeaders().getFirst("Session-Key");
        return key == null ? null : sessions.get(key);
    }

    // ---- content and engine ----

    /** An account's audiobooks, sorted and paged: AudiobookResponse items (content) or Content (engine). */
    private Reply accountAudiobooks(HttpExchange ex, String accountId, boolean wrapped) {
        Map<String, Object> account = session(ex);
        if (account == null) return error(401, "Missing or invalid Session-Key.");
        if (!accountId.equals(str(account.get("account_id")))) return error(403, "Session does not belong to account " + accountId + ".");
        Map<String, String> q = query(ex);
        long page = number(q, "page", 1);
        long pageSize = number(q, "page_size", 25);
        if (page < 1 || pageSize < 1) throw new IllegalArgumentException("page and page_size must be at least 1.");
        String sortField = "title";
        int direction = 1;
        if (q.get("sort") != null) {
            Object sort = Json.parse(q.get("sort"));
            if (!(sort instanceof Map) || ((Map<?, ?>) sort).size() != 1) throw new IllegalArgumentException("sort must be one {\"field\":1|-1}.");
            Map.Entry<?, ?> e = ((Map<?, ?>) sort).entrySet().iterator().next();
            if (!(e.getValue() instanceof Number)) throw new IllegalArgumentException("sort direction must be 1 or -1.");
            sortField = String.valueOf(e.getKey());
            direction = ((Number) e.getValue()).intValue() < 0 ? -1 : 1;
        }
        List<Map<String, Object>> owned = new ArrayList<>();
        for (Map<String, Object> entry : library(account)) owned.add(book(str(entry.get("audiobook"))));
        final String field = sortField;
        final int dir = direction;
        owned.sort((a, b) -> {
            int c = dir * compare(a.get(field), b.get(field));
            return c != 0 ? c : str(a.get("id")).compareTo(str(b.get("id")));
        });
        int from = (int) Math.min(owned.size(), (page - 1) * pageSize);
        int to = (int) Math.min(owned.size(), from + pageSize);
        String base = base(ex);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> b : owned.subList(from, to)) {
            items.add(wrapped ? libraryItem(account, b, base) : bookJson(b, base));
        }
        Reply reply = json(200, items);
        long lastPage = Math.max(1, (owned.size() + pageSize - 1) / pageSize);
        String self = base + ex.getRequestURI().getPath().substring(1) + "?page_size=" + pageSize
            + (q.get("sort") != null ? "&sort=" + URLEncoder.encode(q.get("sort"), StandardCharsets.UTF_8) : "") + "&page=";
        String link = "<" + self + "1>; rel=\"first\", <" + self + lastPage + ">; rel=\"last\"";
        if (page < lastPage) link = "<" + self + (page + 1) + ">; rel=\"next\", " + link;
        reply.headers.put("Link", link);
        reply.headers.put("X-Total-Count", String.valueOf(owned.size()));
        return reply;
    }

    /** The account's library entries marked "purchased", as AudiobookResponse items. */
    private Reply purchases(HttpExchange ex, String accountId) {
        Map<String, Object> account = session(ex);
        if (account == null) return error(401, "Missing or invalid Session-Key.");
        if (!accountId.equals(str(account.get("account_id")))) return error(403, "Session does not belong to account " + accountId + ".");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> entry : library(account)) {
            if (Boolean.TRUE.equals(entry.get("purchased"))) items.add(libraryItem(account, book(str(entry.get("audiobook"))), base(ex)));
        }
        return json(200, items);
    }

    /** engine/v4/audiobooks/{id} -> {"audiobook": Content}. */
    private Reply audiobook(HttpExchange ex, String id) {
        if (session(ex) == null) return error(401, "Missing or invalid Session-Key.");
        Map<String, Object> book = book(id);
        if (book == null) return error(404, "No audiobook " + id + ".");
        return json(200, Collections.singletonMap("audiobook", bookJson(book, base(ex))));
    }

    /** POST engine/v4/audiobooks/{id}/playlists {"license_id","encryption_chunk_size"} -> {"playlist","expires","playlist_token"}. */
    private Reply playlist(HttpExchange ex, String id) throws IOException {
        Map<String, Object> account = session(ex);
        if (account == null) return error(401, "Missing or invalid Session-Key.");
        Map<String, Object> book = book(id);
        if (book == null) return error(404, "No audiobook " + id + ".");
        Map<String, Object> body = jsonBody(ex);
        String license = str(body.get("license_id"));
        Map<String, Object> entry = null;
        for (Map<String, Object> e : library(account)) if (id.equals(e.get("audiobook"))) entry = e;
        if (entry == null || license == null || !license.equals(entry.get("license"))) {
            return error(403, "License " + license + " does not cover audiobook " + id + " for this account.");
        }
        Object chunk = body.get("encryption_chunk_size");
        if (chunk != null && (!(chunk instanceof Long) || (Long) chunk < 1)) {
            throw new IllegalArgumentException("encryption_chunk_size must be a positive integer or null.");
        }
        Integer chunkSize = chunk == null ? null : ((Long) chunk).intValue();
        long expires = System.currentTimeMillis() + PLAYLIST_LIFETIME_MS;
        Playlist playlist = new Playlist(book, chunkSize, expires);
        String token = randomHex(16);
        List<Object> chapters = new ArrayList<>();
        for (Map<String, Object> ch : chapters(book)) {
            String name = ch.get("part_number") + "-" + ch.get("chapter_number");
            long plain = Audio.wavSize(num(ch.get("duration")));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("part_number", ch.get("part_number"));
            c.put("chapter_number", ch.get("chapter_number"));
            c.put("duration", ch.get("duration"));
            c.put("size", chunkSize == null ? plain : Audio.encryptedSize(plain, chunkSize));
            if (chunkSize != null) {
                String key = Audio.newKey();
                playlist.keys.put(name, key);
                c.put("key", key);
            }
            c.put("url", base(ex) + "audio/" + token + "/" + name + ".mp3");
            chapters.add(c);
        }
        playlists.put(token, playlist);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("playlist", chapters);
        out.put("expires", utc(expires));
        out.put("playlist_token", token);
        return json(200, out);
    }

    /** A chapter's audio for a playlist: the WAV tone, encrypted when the playlist asked for a chunk size. */
    private Reply audio(HttpExchange ex, String token, long part, long chapter) {
        Playlist playlist = playlists.get(token);
        if (playlist == null) return error(404, "No playlist " + token + ".");
        if (System.currentTimeMillis() > playlist.expires) return error(403, "Playlist " + token + " has expired.");
        List<Map<String, Object>> chapters = chapters(playlist.book);
        Map<String, Object> ch = null;
        int index = 0;
        for (int k = 0; k < chapters.size(); k++) {
            if (num(chapters.get(k).get("part_number")) == part && num(chapters.get(k).get("chapter_number")) == chapter) {
                ch = chapters.get(k);
                index = k;
            }
        }
        if (ch == null) return error(404, "No part " + part + " chapter " + chapter + " in this playlist.");
        final Map<String, Object> found = ch;
        final double hz = 330 + 110 * index;
        String name = part + "-" + chapter;
        byte[] bytes = playlist.files.computeIfAbsent(name, k -> {
            byte[] wav = Audio.tone(num(found.get("duration")), hz);
            return playlist.chunkSize == null ? wav : Audio.encrypt(wav, playlist.keys.get(name), playlist.chunkSize);
        });
        String type = playlist.chunkSize == null ? "audio/wav" : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only a single range of the form bytes=first- or bytes=first-last is honoured. A suffix
        // range such as bytes=-500, a list of ranges, or another unit matches nothing and gets the
        // whole file with 200, which HTTP allows a server to send in place of a partial answer.
        Matcher m = range == null ? null : match("bytes=(\\d+)-(\\d*)", range.trim());
        if (m == null) {
            Reply r = new Reply(200, type, bytes);
            r.headers.put("Accept-Ranges", "bytes");
            return r;
        }
        long start = Long.parseLong(m.group(1));
        long end = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Long.parseLong(m.group(2)));
        if (start >= bytes.length || start > end) {
            Reply r = new Reply(416, type, new byte[0]);
            r.headers.put("Content-Range", "bytes */" + bytes.length);
            return r;
        }
        byte[] part206 = new byte[(int) (end - start + 1)];
        System.arraycopy(bytes, (int) start, part206, 0, part206.length);
        Reply r = new Reply(206, type, part206);
        r.headers.put("Accept-Ranges", "bytes");
        r.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        return r;
    }

    private Reply cover(String id) {
        if (book(id) == null) return error(404, "No audiobook " + id + ".");
        return new Reply(200, "image/png", Audio.png(64, id.hashCode() & 0x7f7f7f | 0x404040));
    }

    /** AudiobookResponse: {"audiobook": Audiobook, "licenses": [{"id"}]}. */
    private Map<String, Object> libraryItem(Map<String, Object> account, Map<String, Object> book, String base) {
        List<Object> licenses = new ArrayList<>();
        for (Map<String, Object> e : library(account)) {
            if (book.get("id").equals(e.get("audiobook"))) {
                Map<String, Object> l = new LinkedHashMap<>();
                l.put("id", e.get("license"));
                licenses.add(l);
            }
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("audiobook", bookJson(book, base));
        item.put("licenses", licenses);
        return item;
    }

    /** The catalogue entry with the computed fields: actual_size, cover_url and each chapter's size. */
    private static Map<String, Object> bookJson(Map<String, Object> book, String base) {
        Map<String, Object> out = new LinkedHashMap<>(book);
        List<Object> chapters = new ArrayList<>();
        long total = 0;
        for (Map<String, Object> ch : chapters(book)) {
            Map<String, Object> c = new LinkedHashMap<>(ch);
            long size = Audio.wavSize(num(ch.get("duration")));
            c.put("size", size);
            total += size;
            chapters.add(c);
        }
        out.put("chapters", chapters);
        out.put("actual_size", total);
        out.put("cover_url", base + "covers/" + book.get("id") + ".png");
        return out;
    }

    // ---- listening ----

    /** POST listening/v4/...: records the body and answers 200, or refuses (401 bad key, 503 account flagged). */
    private Reply listeningUpload(HttpExchange ex) throws IOException {
        Map<String, Object> account = session(ex);
        if (account == null) return error(401, "Missing or invalid Session-Key.");
        if (Boolean.TRUE.equals(account.get("listening_refused"))) return error(503, "Listening uploads refused for this account.");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object parsed = Json.parse(body);
        if (!(parsed instanceof Map)) throw new IllegalArgumentException("Body must be a JSON object.");
        Object events = ((Map<?, ?>) parsed).get("events");
        uploads.add(body);
        return json(200, Collections.singletonMap("received", events instanceof List ? ((List<?>) events).size() : 0));
    }

    // ---- helpers ----

    private Map<String, Object> book(String id) {
        for (Map<String, Object> b : books) if (id.equals(b.get("id"))) return b;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> chapters(Map<String, Object> book) {
        Object c = book.get("chapters");
        return c == null ? Collections.emptyList() : (List<Map<String, Object>>) c;
    }

    private List<Map<String, Object>> library(Map<String, Object> account) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : list(account, "library")) if (book(str(e.get("audiobook"))) != null) out.add(e);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? Collections.emptyList() : (List<Map<String, Object>>) v;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(Path file) throws IOException {
        return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> jsonBody(HttpExchange ex) throws IOException {
        Object o = Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!(o instanceof Map)) throw new IllegalArgumentException("Body must be a JSON object.");
        return (Map<String, Object>) o;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static long number(Map<String, String> q, String name, long fallback) {
        String v = q.get(name);
        if (v == null) return fallback;
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + " must be a number.");
        }
    }

    /** Sort order of two field values: numbers by value, lists by their joined text, text without case. */
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return String.CASE_INSENSITIVE_ORDER.compare(text(a), text(b));
    }

    private static String text(Object v) {
        if (v == null) return "";
        if (v instanceof List) {
            StringBuilder b = new StringBuilder();
            for (Object o : (List<?>) v) b.append(b.length() == 0 ? "" : ", ").append(o);
            return b.toString();
        }
        return String.valueOf(v);
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static long num(Object o) {
        return ((Number) o).longValue();
    }

    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return "http://" + host + "/";
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    /** {"error":{"code","message"}}, the error body the middleware's AuthenticationError reads. */
    private static Reply error(int status, String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", status);
        e.put("message", message);
        return json(status, Collections.singletonMap("error", e));
    }
}
