/*
 * One accept thread hands each socket to its own daemon thread, which reads one JSON request per
 * line, rereads the data file for every request, and sends all answers to that line in a single
 * UTF-8 write. A line that fails to parse ends that client's connection. answer checks opreate and
 * msgtype and wraps each reply with response; changeRate sets the rank order, and kdata derives
 * open, high and low from the last price.
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (stubs/server): the quote feed that hqstatic/getrecvserver names, talked to by
 * standin.QuoteClient (behind libHQSocket). One JSON object per UTF-8 line each way:
 *   client: {"op":"login","user":…} -> {"msgtype":-1,"state":7,…} (ClientStates.CS_LOGINED);
 *           {"op":"request", the AppRequest's fields} -> for opreate 0 (subscribe) and the
 *           request's msgtype: 0 one {"msgtype":0,"phqdata":HQ} per known code, 1 the code's
 *           ticks ({"msgtype":1,"ptickdata":TICK}, oldest first), 2 the code's current K row
 *           ({"msgtype":2,"pkdata":KDATA}) of the kdcycle, 3 one {"msgtype":3,"prankdata":RANK}:
 *           codes[0]'s group ordered by change (rankdirection desc/asc) from rankindex, rankcount
 *           long. Unsubscribing (opreate 1, 2) answers nothing.
 * Quotes come from data/quotes.json: "stocks" (HQ fields; has_<field> is set for each field
 * given), "ticks" (code -> TICK rows), "ranks" (group code -> member codes). K rows are made
 * from the stock's prices.
 */
public final class QuoteServer {
    private final ServerSocket server;
    private final Path file;

    public QuoteServer(InetAddress addr, int port, Path file) throws IOException {
        this.server = new ServerSocket(port, 50, addr);
        this.file = file;
    }

    public void start() {
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    Thread r = new Thread(() -> serve(s), "quote-client");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    System.out.println("quotes accept: " + e);
                }
            }
        }, "quote-accept");
        t.start();
    }

    @SuppressWarnings("unchecked")
    private void serve(Socket s) {
        try (Socket socket = s;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            OutputStream out = socket.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                Map<String, Object> req = (Map<String, Object>) Json.parse(line);
                List<Object> answers = new ArrayList<>();
                if ("login".equals(req.get("op"))) {
                    Map<String, Object> st = new LinkedHashMap<>();
                    st.put("msgtype", -1);
                    st.put("state", 7);
                    st.put("stateDescription", "登录成功");
                    answers.add(st);
                    System.out.println("quotes: login " + req.get("user"));
                } else if ("request".equals(req.get("op"))) {
                    answers.addAll(answer(req, (Map<String, Object>) Json.parse(Files.readString(file, StandardCharsets.UTF_8))));
                    System.out.println("quotes: " + Json.write(req) + " -> " + answers.size() + " answers");
                }
                StringBuilder b = new StringBuilder();
                for (Object a : answers) {
                    b.append(Json.write(a)).append('\n');
                }
                out.write(b.toString().getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            if (!(e instanceof IOException)) {
                System.out.println("quotes: " + e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> answer(Map<String, Object> req, Map<String, Object> data) {
        List<Object> out = new ArrayList<>();
        if (num(req.get("opreate")) != 0) {
            return out;
        }
        List<String> codes = new ArrayList<>();
        for (Object c : (List<Object>) req.get("codes")) {
            codes.add(String.valueOf(c));
        }
        Map<String, Map<String, Object>> stocks = new LinkedHashMap<>();
        for (Object o : (List<Object>) data.getOrDefault("stocks", List.of())) {
            Map<String, Object> m = (Map<String, Object>) o;
            stocks.put(String.valueOf(m.get("code")), m);
        }
        int msgtype = (int) num(req.get("msgtype"));
        switch (msgtype) {
            case 0:
                for (String code : codes) {
                    Map<String, Object> hq = stocks.get(code);
                    if (hq != null) {
                        Map<String, Object> h = new LinkedHashMap<>(hq);
                        for (String k : hq.keySet()) {
                            h.put("has_" + k, Boolean.TRUE);
                        }
                        out.add(response(0, "phqdata", h));
                    }
                }
                break;
            case 1: {
                Map<String, Object> ticks = (Map<String, Object>) data.getOrDefault("ticks", Map.of());
                for (String code : codes) {
                    for (Object t : (List<Object>) ticks.getOrDefault(code, List.of())) {
                        Map<String, Object> tick = new LinkedHashMap<>();
                        tick.put("code", code);
                        tick.putAll((Map<String, Object>) t);
                        out.add(response(1, "ptickdata", tick));
                    }
                }
                break;
            }
            case 2: {
                int cycle = (int) num(req.get("kdcycle"));
                for (String code : codes) {
                    Map<String, Object> hq = stocks.get(code);
                    if (hq != null) {
                        out.add(response(2, "pkdata", kdata(code, hq, cycle)));
                    }
                }
                break;
            }
            case 3: {
                String group = codes.get(0);
                Map<String, Object> ranks = (Map<String, Object>) data.getOrDefault("ranks", Map.of());
                List<Map<String, Object>> members = new ArrayList<>();
                for (Object c : (List<Object>) ranks.getOrDefault(group, List.of())) {
                    if (stocks.containsKey(String.valueOf(c))) {
                        members.add(stocks.get(String.valueOf(c)));
                    }
                }
                String dir = String.valueOf(req.getOrDefault("rankdirection", "desc"));
                Comparator<Map<String, Object>> byChange = Comparator.comparingDouble(QuoteServer::changeRate);
                members.sort("asc".equalsIgnoreCase(dir) ? byChange : byChange.reversed());
                int start = Math.max(0, (int) num(req.get("rankindex")));
                int want = Math.max(0, (int) num(req.get("rankcount")));
                List<Object> page = new ArrayList<>();
                for (int i = start; i < members.size() && page.size() < want; i++) {
                    page.add(members.get(i).get("code"));
                }
                Map<String, Object> rank = new LinkedHashMap<>();
                rank.put("groupcode", group);
                rank.put("start", start);
                rank.put("count", page.size());
                rank.put("direction", dir);
                rank.put("totalcount", members.size());
                rank.put("codes", page);
                out.add(response(3, "prankdata", rank));
                break;
            }
            default:
                break;
        }
        return out;
    }

    private static Map<String, Object> response(int msgtype, String part, Map<String, Object> value) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("msgtype", msgtype);
        r.put(part, value);
        return r;
    }

    private static double changeRate(Map<String, Object> hq) {
        double pre = num(hq.get("preclose"));
        return pre == 0 ? 0 : (num(hq.get("last")) - pre) / pre;
    }

    /** The current K row of the kdcycle (KDataCycle 1..5 minutes, else days) on the quotes' day, at the stock's last price. */
    private static Map<String, Object> kdata(String code, Map<String, Object> hq, int cycle) {
        double last = num(hq.get("last"));
        long vol = (long) num(hq.get("vol"));
        boolean minutes = cycle >= 1 && cycle <= 5;
        // Every K row carries this same fixed timestamp whatever the clock says, so repeated
        // requests always return the same date.
        LocalDateTime end = LocalDateTime.of(2016, 3, 18, 15, 0);
        DateTimeFormatter f = DateTimeFormatter.ofPattern(minutes ? "yyyyMMddHHmm00" : "yyyyMMdd");
        double open = last * 0.95;
        double high = Math.max(open, last) * 1.008;
        double low = Math.min(open, last) * 0.992;
        Map<String, Object> k = new LinkedHashMap<>();
        k.put("timeunit", cycle);
        k.put("code", code);
        k.put("date", f.format(end));
        k.put("open", round(open));
        k.put("high", round(high));
        k.put("low", round(low));
        k.put("close", round(last));
        k.put("preclose", round(open));
        k.put("vol", vol);
        k.put("amt", round(vol * (open + last) / 2));
        k.put("adjfactor", 1);
        k.put("avg", round((open + last + high + low) / 4));
        return k;
    }

    private static BigDecimal round(double d) {
        return BigDecimal.valueOf(Math.round(d * 100) / 100.0);
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : 0;
    }
}
