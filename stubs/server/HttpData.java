package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server (stubs/server): answers http(s)://host/path from data/host/path.json, in the
 * format of StandInServer's comment ($cases, $store, $list, $pick, $latest, $count, $size, ${param}).
 */
public final class HttpData implements HttpHandler {
    private static final Pattern PARAM = Pattern.compile("\\$\\{([^}]+)\\}");

    private final Path dataDir;
    private final String bindAddress;
    private final byte[] plainPng;
    /** The lists that writes fill, by name; entries in the order written. */
    private final Map<String, List<Map<String, String>>> lists = new LinkedHashMap<>();
    /** The files uploaded, by the path that serves them back. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int seq;

    public HttpData(Path dataDir, String bindAddress, byte[] plainPng) {
        this.dataDir = dataDir;
        this.bindAddress = bindAddress;
        this.plainPng = plainPng;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String host = host(ex);
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> params = new LinkedHashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), params, StandardCharsets.UTF_8);
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseBody(ex.getRequestHeaders(), body, params, files);
            flattenJsonParams(params);
            // an uploaded file is kept and served back at the path that ${$upload} names
            files.forEach((name, bytes) -> params.put("$upload", keep(params.get(name), bytes)));
            byte[] upload = upload(path);
            if (upload != null) {
                log(ex, host, path, params, 200);
                send(ex, 200, isImage(path) ? imageType(path) : "application/octet-stream", upload);
                return;
            }

            Path json = dataDir.resolve(host).resolve(path + ".json");
            if (Files.isRegularFile(json)) {
                String text = Files.readString(json, StandardCharsets.UTF_8);
                Object answer = answer(text, params, json);
                log(ex, host, path, params, 200);
                if (answer instanceof String) {
                    send(ex, 200, "text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
                } else if (text.indexOf('$') < 0) {
                    // nothing to fill in: the file as it is
                    send(ex, 200, "application/json; charset=utf-8", text.trim().getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (isImage(path)) {
                log(ex, host, path, params, 200);
                send(ex, 200, "image/png", plainPng);
                return;
            }
            log(ex, host, path, params, 404);
            send(ex, 404, "text/plain; charset=utf-8",
                    ("no data file " + host + "/" + path + ".json").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            System.out.println("error " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            host = host.substring(0, colon);
        }
        return host.toLowerCase(Locale.ROOT);
    }

    private static void log(HttpExchange ex, String host, String path, Map<String, String> params, int code) {
        System.out.println(code + " " + ex.getRequestMethod() + " " + host + "/" + path + " " + params);
    }

    // ---- the data format ----

    @SuppressWarnings("unchecked")
    private Object answer(String text, Map<String, String> params, Path file) {
        Object doc;
        try {
            doc = Json.parse(text);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(file + ": " + e.getMessage());
        }
        if (doc instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) doc;
            if (m.containsKey("$store") || m.containsKey("$cases")) {
                Map<String, String> stored = null;
                if (m.containsKey("$store")) {
                    stored = store(String.valueOf(m.get("$store")), params,
                            (Map<String, Object>) m.get("$with"));
                }
                Object body = m.get("body");
                if (m.containsKey("$cases")) {
                    body = pickCase((List<Object>) m.get("$cases"), params);
                }
                // a write's answer may name the entry it stored (${$seq}, ${$time})
                return render(body, params, stored);
            }
        }
        return render(doc, params, null);
    }

    @SuppressWarnings("unchecked")
    private static Object pickCase(List<Object> cases, Map<String, String> params) {
        for (Object c : cases) {
            Map<String, Object> cm = (Map<String, Object>) c;
            Object when = cm.get("when");
            if (!(when instanceof Map) || matches((Map<String, Object>) when, params)) {
                return cm.get("body");
            }
        }
        return null;
    }

    /**
     * Whether every named request param equals its value ("when" of a case, "unless" of a $list);
     * a value "!v" wants any other value than v.
     */
    private static boolean matches(Map<String, Object> want, Map<String, String> params) {
        for (Map.Entry<String, Object> w : want.entrySet()) {
            String v = text(w.getValue());
            boolean other = v.startsWith("!");
            if (other == (other ? v.substring(1) : v).equals(params.get(w.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private synchronized Map<String, String> store(String list, Map<String, String> params,
            Map<String, Object> with) {
        Map<String, String> entry = new LinkedHashMap<>(params);
        if (with != null) {
            with.forEach((k, v) -> entry.put(k, text(render(v, params, null))));
        }
        entry.put("$time", String.valueOf(System.currentTimeMillis() / 1000));
        return add(list, entry);
    }

    /** Keeps an entry at the end of that list with its running number ($seq); ChatServer keeps its messages so. */
    synchronized Map<String, String> add(String list, Map<String, String> entry) {
        entry.put("$seq", String.valueOf(++seq));
        lists.computeIfAbsent(list, k -> new ArrayList<>()).add(entry);
        return entry;
    }

    private synchronized String keep(String filename, byte[] bytes) {
        int dot = filename.lastIndexOf('.');
        String path = "upload/" + (++seq) + (dot < 0 ? "" : filename.substring(dot));
        uploads.put(path, bytes);
        return path;
    }

    /** The uploaded file at that path, also when a size is asked for after its name ("_480x480_p.png", "0_80x80_p.png"). */
    private synchronized byte[] upload(String path) {
        return uploads.get(path.replaceFirst("^(upload/\\d+\\.\\w+?)0?_\\d+x\\d+_[a-z]\\.(png|jpg)$", "$1"));
    }

    /** Whether uid has buid on his private-message blacklist (his newest setBlack / cancelBlack of him). */
    synchronized boolean blacked(String uid, String buid) {
        String setblack = null;
        for (Map<String, String> e : lists.getOrDefault("mine_black", List.of())) {
            if (Objects.equals(uid, e.get("uid")) && Objects.equals(buid, e.get("buid"))) {
                setblack = e.get("setblack");
            }
        }
        return "1".equals(setblack);
    }

    private synchronized List<Map<String, String>> entries(String list) {
        return new ArrayList<>(lists.getOrDefault(list, List.of()));
    }

    /**
     * Fills a body: ${…} from the entry (inside a $list or $latest item) or the request, $list,
     * $latest and $count.
     */
    @SuppressWarnings("unchecked")
    private Object render(Object v, Map<String, String> params, Map<String, String> entry) {
        if (v instanceof String) {
            return fill((String) v, params, entry);
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                out.add(render(o, params, entry));
            }
            return out;
        }
        if (v instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) v;
            if (m.containsKey("$cases")) {
                // a nested {"$cases": [...]}: the picked case's body (a static value per request)
                return render(pickCase((List<Object>) m.get("$cases"), params), params, entry);
            }
            if (m.containsKey("$list")) {
                List<Object> out = new ArrayList<>();
                List<Map<String, String>> es = where(entries(String.valueOf(m.get("$list"))), m, params, entry);
                // "key": the newest entry of a key stands for it and for the static item of that key;
                // an entry stored with a "$drop" field takes them off the list. An entry whose key
                // field holds a JSON array (hash=["a","b"]) stands for each value in it. A kept entry
                // shows as the "rows" item of its key (static rows that only an entry brings in, such
                // as the user or room a follow names), else through "item", else as its "then" item.
                Object key = m.get("key");
                Set<String> keys = new HashSet<>();
                for (int k = es.size() - 1; k >= 0; k--) {
                    Map<String, String> e = es.get(k);
                    for (String kv : key == null ? Collections.<String>singletonList(null)
                            : values(e.get(key))) {
                        if (key != null && !keys.add(kv) || e.containsKey("$drop")) {
                            continue;
                        }
                        Map<String, String> one = e;
                        if (key != null) {
                            one = new LinkedHashMap<>(e);
                            one.put(String.valueOf(key), kv);
                        }
                        Object row = key == null ? null : keyed(m.get("rows"), key, kv);
                        if (row == null && !m.containsKey("item") && key != null) {
                            row = keyed(m.get("then"), key, kv);
                        }
                        if (row != null || m.containsKey("item")) {
                            out.add(render(row != null ? row : m.get("item"), params, one));
                        }
                    }
                }
                // "then" may itself be a {"$list": ...} of another list (new posts under the
                // deletions of my posts): rendered first, its items are kept or left out by key
                Object then = m.get("then") instanceof Map ? render(m.get("then"), params, entry) : m.get("then");
                // "unless": {"param": "value"}: for such a request the static "then" items are left out
                if (m.get("unless") instanceof Map && !(m.get("then") instanceof Map)
                        && matches((Map<String, Object>) m.get("unless"), params)) {
                    then = null;
                }
                if (then instanceof List) {
                    for (Object o : (List<Object>) then) {
                        Object ok = key != null && o instanceof Map ? ((Map<String, Object>) o).get(key) : null;
                        if (ok == null || !keys.contains(text(ok))) {
                            out.add(m.get("then") instanceof Map ? o : render(o, params, entry));
                        }
                    }
                }
                // "like": {"field": "${param}"} keeps the items whose field holds that text (a search)
                if (m.get("like") instanceof Map) {
                    Map<String, Object> like = (Map<String, Object>) render(m.get("like"), params, entry);
                    out.removeIf(o -> !(o instanceof Map) || like.entrySet().stream().anyMatch(l ->
                            !text(((Map<String, Object>) o).get(l.getKey())).contains(text(l.getValue()))));
                }
                // "before": {"field": "${param}"} orders the items by that number, newest first, and keeps
                // those below the param's (all for an empty one); "limit": n or "${param}" the first so many:
                // the page before the oldest item that the app has, or as many as a screen shows
                if (m.get("before") instanceof Map) {
                    Map.Entry<String, Object> b = ((Map<String, Object>) render(m.get("before"), params, entry))
                            .entrySet().iterator().next();
                    Function<Object, BigDecimal> at = o -> new BigDecimal(text(((Map<String, Object>) o).get(b.getKey())));
                    out.sort(Comparator.comparing(at).reversed());
                    if (!text(b.getValue()).isEmpty()) {
                        out.removeIf(o -> at.apply(o).compareTo(new BigDecimal(text(b.getValue()))) >= 0);
                    }
                }
                String limit = m.containsKey("limit") ? text(render(m.get("limit"), params, entry)) : "";
                if (!limit.isEmpty() && out.size() > Integer.parseInt(limit)) {
                    out.subList(Integer.parseInt(limit), out.size()).clear();
                }
                return out;
            }
            if (m.containsKey("$pick")) {
                // the item of the "$pick" list whose "key" field has the "value", with the fields of
                // "with" added (those that every item shares); "else" while no item has it
                Object item = keyed(m.get("$pick"), m.get("key"), text(render(m.get("value"), params, entry)));
                if (item == null) {
                    return render(m.get("else"), params, entry);
                }
                Map<String, Object> out = (Map<String, Object>) render(item, params, entry);
                if (m.get("with") instanceof Map) {
                    out.putAll((Map<String, Object>) render(m.get("with"), params, entry));
                }
                return out;
            }
            if (m.containsKey("$latest")) {
                List<Map<String, String>> es = where(entries(String.valueOf(m.get("$latest"))), m, params, entry);
                return es.isEmpty() ? render(m.get("else"), params, entry)
                        : render(m.get("item"), params, es.get(es.size() - 1));
            }
            if (m.containsKey("$count")) {
                // "plus": the number it starts from (the replies a fixed post had before those written)
                BigDecimal plus = new BigDecimal(m.containsKey("plus") ? text(render(m.get("plus"), params, entry)) : "0");
                // with "key": the number of items that the same $list shows (a count beside its
                // list, as 我的关注 4 beside the four follows)
                if (m.containsKey("key")) {
                    Map<String, Object> list = new LinkedHashMap<>(m);
                    list.put("$list", list.remove("$count"));
                    return new BigDecimal(((List<?>) render(list, params, entry)).size()).add(plus);
                }
                List<Map<String, String>> es = where(entries(String.valueOf(m.get("$count"))), m, params, entry);
                return new BigDecimal(es.size()).add(plus);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : m.entrySet()) {
                out.put(e.getKey(), render(e.getValue(), params, entry));
            }
            // {"$size": "field"}: the number of items in that field of the same object (rows beside results)
            out.replaceAll((k, o) -> o instanceof Map && ((Map<String, Object>) o).containsKey("$size")
                    ? new BigDecimal(((List<?>) out.get(text(((Map<String, Object>) o).get("$size")))).size()) : o);
            return out;
        }
        return v;
    }

    /** "where": {"field": "${param}"} keeps the entries whose field has that value (each value of a list). */
    @SuppressWarnings("unchecked")
    private List<Map<String, String>> where(List<Map<String, String>> es, Map<String, Object> m,
            Map<String, String> params, Map<String, String> entry) {
        if (m.get("where") instanceof Map) {
            Map<String, Object> where = (Map<String, Object>) render(m.get("where"), params, entry);
            // a list wants each of its values (the two users of a private chat, in either order)
            es.removeIf(e -> where.entrySet().stream().anyMatch(w -> !values(e.get(w.getKey())).containsAll(
                    w.getValue() instanceof List ? (List<Object>) w.getValue() : List.of(String.valueOf(w.getValue())))));
        }
        return es;
    }

    /**
     * The values a stored field stands for: those of a JSON array (the app sends some lists of
     * keys as hash=["room8801","room8802"]), else the field itself.
     */
    @SuppressWarnings("unchecked")
    private static List<String> values(String v) {
        if (v != null && v.startsWith("[") && v.endsWith("]")) {
            List<String> out = new ArrayList<>();
            for (Object o : (List<Object>) Json.parse(v)) {
                out.add(text(o));
            }
            return out;
        }
        return Collections.singletonList(v);
    }

    private static String text(Object o) {
        return o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : String.valueOf(o);
    }

    /** The item of a static list whose field key has the value kv, or null. */
    @SuppressWarnings("unchecked")
    private static Object keyed(Object items, Object key, String kv) {
        if (items instanceof List) {
            for (Object o : (List<Object>) items) {
                if (o instanceof Map && ((Map<String, Object>) o).containsKey(key)
                        && text(((Map<String, Object>) o).get(key)).equals(kv)) {
                    return o;
                }
            }
        }
        return null;
    }

    private String fill(String s, Map<String, String> params, Map<String, String> entry) {
        if (s.indexOf("${") < 0) {
            return s;
        }
        Matcher m = PARAM.matcher(s);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(b, Matcher.quoteReplacement(lookup(m.group(1), params, entry)));
        }
        m.appendTail(b);
        return b.toString();
    }

    private String lookup(String name, Map<String, String> params, Map<String, String> entry) {
        if ("$addr".equals(name)) {
            return bindAddress;
        }
        if (name.startsWith("md5:")) {
            // the md5 hex of a param, as the app hashes a password that another form sends in plain
            try {
                byte[] d = MessageDigest.getInstance("MD5")
                        .digest(lookup(name.substring(4), params, entry).getBytes(StandardCharsets.UTF_8));
                return String.format("%032x", new BigInteger(1, d));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        if (entry != null && entry.containsKey(name)) {
            return entry.get(name);
        }
        // "param:name" is the request's own param where a stored entry has a field of that name
        String v = params.get(name.startsWith("param:") ? name.substring(6) : name);
        return v == null ? "" : v;
    }

    // ---- requests ----

    /**
     * A param that holds a JSON object ("params" of many requests) lends its fields as params too,
     * a list field as its JSON text.
     */
    @SuppressWarnings("unchecked")
    private static void flattenJsonParams(Map<String, String> params) {
        for (String v : new ArrayList<>(params.values())) {
            if (!v.startsWith("{")) {
                continue;
            }
            Object o;
            try {
                o = Json.parse(v);
            } catch (RuntimeException e) {
                continue;
            }
            for (Map.Entry<String, Object> f : ((Map<String, Object>) o).entrySet()) {
                Object fv = f.getValue();
                if (fv instanceof List) {
                    // a list (the stocks and friends a post names) as its JSON text
                    params.putIfAbsent(f.getKey(), Json.write(fv));
                } else if (fv != null && !(fv instanceof Map)) {
                    params.putIfAbsent(f.getKey(), fv instanceof BigDecimal
                            ? ((BigDecimal) fv).toPlainString() : String.valueOf(fv));
                }
            }
        }
    }

    private static void parseBody(Headers headers, byte[] body, Map<String, String> params,
            Map<String, byte[]> files) {
        if (body.length == 0) {
            return;
        }
        String type = headers.getFirst("Content-Type");
        String lower = type.toLowerCase(Locale.ROOT);
        Charset cs = charset(type);
        if (lower.startsWith("multipart/")) {
            String boundary = attribute(type, "boundary");
            if (boundary != null) {
                parseMultipart(body, boundary, params, files, cs);
            }
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, cs), params, cs);
        }
    }

    private static Charset charset(String type) {
        String cs = attribute(type, "charset");
        return cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs);
    }

    private static String attribute(String header, String name) {
        for (String part : header.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    static void parseUrlEncoded(String s, Map<String, String> params, Charset cs) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
            } catch (IllegalArgumentException e) {
                params.put(k, v);
            }
        }
    }

    /** Form fields of a multipart body; a file field keeps its file name as the value, its bytes in files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
            Map<String, byte[]> files, Charset cs) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf(delim, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start, next);
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = null;
                String filename = null;
                Charset partCs = cs;
                for (String line : head.split("\r\n")) {
                    String l = line.toLowerCase(Locale.ROOT);
                    if (l.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        filename = attribute(line, "filename");
                    } else if (l.startsWith("content-type:") && attribute(line, "charset") != null) {
                        partCs = charset(line.substring(line.indexOf(':') + 1));
                    }
                }
                if (name != null) {
                    name = new String(name.getBytes(StandardCharsets.ISO_8859_1), cs);
                    if (filename != null) {
                        params.put(name, new String(filename.getBytes(StandardCharsets.ISO_8859_1), cs));
                        files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    } else {
                        params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), partCs));
                    }
                }
            }
            pos = next;
        }
    }

    private static boolean isImage(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif");
    }

    private static String imageType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : "image/jpeg";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
