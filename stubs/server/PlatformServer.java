// Stand-in for the platform server that the SDK talks to (init, accounts and sessions, codes by
// mail/SMS, third-party login, pay flag, orders and pay notifies, gifts, help tickets, tracking).
// JDK only, state in memory, loopback only. Each request is printed as one line, and each code it
// would mail or text as "CODE <way> <address> <code>". Run from the project root:
//   java stubs/server/PlatformServer.java [--port 18631] [--appkey f3a9c2d7e41b6085] [--payflag 0] [--latest 1.0.0]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PlatformServer {
    static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8",
            EXPIRED = "session expired, please log in again", ALNUM = "abcdefghijkmnpqrstuvwxyz23456789";
    static String key = "f3a9c2d7e41b6085", payflag = "0", latest = "1.0.0", base;
    static Map<String, String> P;
    static final Random rnd = new SecureRandom();
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, Sess> sessions = new HashMap<>();
    static final Map<String, Order> orders = new HashMap<>();
    static final Map<String, List<Gift>> gifts = new HashMap<>();
    static final List<Ticket> tickets = new ArrayList<>();
    static int nextUid = 10000, nextGuest, nextOrder = 100000;

    static class User {
        String uid, name, pwd, type, email = "", mobile = "", gamedata;
        Map<String, String[]> pending = new HashMap<>(); // way -> {address, code}
    }
    record Sess(User u, boolean reset) {}
    static class Order { String id, uid, product, cp, token; } // token: the purchase that paid it
    static class Gift {
        String id, name, remark; int total = 10; Map<String, String> keys = new HashMap<>(); // role -> key
        Gift(String id, String name, String remark) { this.id = id; this.name = name; this.remark = remark; }
    }
    static class Ticket { int id, score; String uid, type, content, time; byte[] pic; List<String[]> msgs = new ArrayList<>(); }
    record J(String s) { public String toString() { return s; } }
    record Res(int code, String type, byte[] body) {
        Res(int code, String type, String body) { this(code, type, body.getBytes(UTF_8)); }
    }

    public static void main(String[] a) throws IOException {
        int port = 18631;
        for (int i = 0; i + 1 < a.length; i += 2) {
            switch (a[i]) {
                case "--port" -> port = Integer.parseInt(a[i + 1]);
                case "--appkey" -> key = a[i + 1];
                case "--payflag" -> payflag = a[i + 1];
                case "--latest" -> latest = a[i + 1];
                default -> throw new IllegalArgumentException("unknown option " + a[i]);
            }
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", PlatformServer::handle); // one dispatcher thread: no locking needed
        s.start();
        log("LISTEN " + port + " appkey " + key + " payflag " + payflag + " latest " + latest);
    }

    static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        P = form(x.getRequestURI().getRawQuery());
        P.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8)));
        base = "http://" + x.getRequestHeaders().getFirst("Host");
        Object r;
        try {
            r = route(path);
        } catch (RuntimeException e) {
            r = fail("server error: " + e);
        }
        Res res = r instanceof Res ? (Res) r : new Res(200, JSON, r.toString());
        StringBuilder line = new StringBuilder(x.getRequestMethod() + " " + path);
        for (Map.Entry<String, String> e : new TreeMap<>(P).entrySet()) {
            if (!Set.of("os", "appid", "appID", "uuid", "time", "sign", "lang", "phpsessid", "model", "imei", "devicebrand",
                    "systemversion", "mnos", "agent_id", "placeid", "cplaceid", "site_id", "device_data").contains(e.getKey())) {
                line.append(' ').append(e.getKey()).append('=').append(cut(e.getValue(), 80));
            }
        }
        log(line + " -> " + (res.type.startsWith("image") ? res.body.length + " bytes" : cut(new String(res.body, UTF_8), 300)));
        x.getResponseHeaders().set("Content-Type", res.type);
        x.sendResponseHeaders(res.code, res.body.length);
        x.getResponseBody().write(res.body);
        x.close();
    }

    static Object route(String path) {
        switch (path) {
            case "/download": return html("Update " + latest, "Version " + latest + " is ready to download.");
            case "/webpay": {
                Order o = orders.get(v("orderID"));
                return o == null ? new Res(404, HTML, "unknown order") : html("Order " + o.id, "Product: " + o.product);
            }
            case "/paystatus": return new Res(200, "text/plain; charset=utf-8", md5(v("appid") + v("time") + "3").equals(v("sign")) ? payflag : "-1");
            case "/gettoken": return token();
            case "/getorder": return order();
            case "/paynotify": return payNotify();
        }
        if (path.startsWith("/issue/pic/")) {
            Ticket t = tickets.stream().filter(k -> path.equals("/issue/pic/" + k.id)).findFirst().orElse(null);
            if (t == null || t.pic == null) return new Res(404, HTML, "no picture");
            return new Res(200, t.pic[0] == (byte) 0x89 ? "image/png" : t.pic[0] == (byte) 0xFF ? "image/jpeg" : "image/*", t.pic);
        }
        if (!List.of("/api", "/event", "/gift", "/issue").contains(path)) return new Res(404, JSON, fail("not found").s);
        if (!md5(key + v("time")).equals(v("sign"))) return fail("sign error");
        String d = v("do");
        if (path.equals("/api")) return api(d);
        User u = user();
        if (path.equals("/event")) {
            if (d.equals("gamedata") && u != null) u.gamedata = new TreeMap<>(P).toString();
            return List.of("firebase", "gamedata", "adjust").contains(d) ? ok(null) : fail("unknown action");
        }
        if (u == null) return fail(EXPIRED);
        return path.equals("/gift") ? gift(u, d) : issue(u, d);
    }

    static Object api(String d) {
        User u = users.get(v("uname"));
        String m;
        switch (d) {
            case "init":
                return ok(o("is_update", older(v("sdk_version_code"), latest) ? 1 : 0, "update_url", base + "/download",
                        "sessionid", session(null, false), "android_float", "1"));
            case "login":
                if (u == null) return fail("Account does not exist");
                if (u.pwd == null || !("2".equals(v("type")) ? md5(u.pwd).equalsIgnoreCase(v("pwd")) : u.pwd.equals(v("pwd")))) return fail("Wrong password");
                return loggedIn(u, false);
            case "reg":
                if ((m = check(v("uname"), v("pwd"))) != null) return fail(m);
                return loggedIn(newUser(v("uname"), v("pwd"), "1"), false);
            case "fastreg": {
                String n;
                do n = "guest" + ++nextGuest; while (users.containsKey(n));
                return loggedIn(newUser(n, rand(8, ALNUM), "0"), true);
            }
            case "get_user_info_nologin":
                if (u == null) return fail("Account does not exist");
                return ok(o("uname", u.name, "email", u.email, "mobile", u.mobile));
            case "getpwd_send_code": {
                if (u == null) return fail("Account does not exist");
                String way = v("way"), to = way.equals("email") ? u.email : way.equals("mobile") ? u.mobile : "";
                if (to.isEmpty()) return fail("No " + way + " is bound to this account");
                u.pending.put("reset", new String[]{to, code(way, to)});
                return ok(null);
            }
            case "getpwd_check_code": {
                if (u == null) return fail("Account does not exist");
                String[] pe = u.pending.get("reset");
                if (pe == null || !pe[1].equals(v("code"))) return fail("Wrong code");
                u.pending.remove("reset");
                return ok(o("sessionid", session(u, true)));
            }
            case "getpwd_mail_reset": {
                Sess s = sessions.get(v("phpsessid"));
                if (s == null || !s.reset) return fail(EXPIRED);
                if ((m = checkPwd(v("newpwd"))) != null) return fail(m);
                s.u.pwd = v("newpwd");
                sessions.remove(v("phpsessid"));
                return ok(null);
            }
        }
        if ((u = user()) == null) return fail(EXPIRED);
        switch (d) {
            case "password":
                if (u.pwd == null || !u.pwd.equals(v("pwd"))) return fail("Wrong password");
                if ((m = checkPwd(v("newpwd"))) != null) return fail(m);
                u.pwd = v("newpwd");
                return ok(null);
            case "bind_mail_code":
                if (!v("mail").matches("[^@\\s]+@[^@\\s]+")) return fail("Please enter a valid email");
                u.pending.put("email", new String[]{v("mail"), code("email", v("mail"))});
                return ok(null);
            case "bind_phone_code": {
                if (!v("phone").matches("\\d{4,15}")) return fail("Please enter a valid phone number");
                String to = "+" + v("country").replaceAll("\\D", "") + " " + v("phone");
                u.pending.put("mobile", new String[]{to, code("mobile", to)});
                return ok(null);
            }
            case "bind_mail":
            case "bind_phone": {
                String way = d.equals("bind_mail") ? "email" : "mobile";
                String[] pe = u.pending.get(way);
                if (pe == null || !pe[1].equals(v("code"))) return fail("Wrong code");
                u.pending.remove(way);
                if (way.equals("email")) u.email = pe[0]; else u.mobile = pe[0];
                return ok(null);
            }
            case "update_account":
                if (!u.uid.equals(v("uid"))) return fail("Account mismatch");
                if (!u.type.equals("0")) return fail("Only a guest account can be upgraded");
                if ((m = check(v("uname"), v("pwd"))) != null) return fail(m);
                users.remove(u.name);
                u.name = v("uname");
                u.pwd = v("pwd");
                u.type = "1";
                users.put(u.name, u);
                return ok(o("uid", u.uid, "uname", u.name, "sessionid", v("phpsessid")));
        }
        return fail("unknown action");
    }

    static Object token() {
        String ch = v("channelID"), ext = v("extension");
        if (!md5("appID=" + v("appID") + "channelID=" + ch + "extension=" + ext + key).equals(v("sign"))) return fail("sign error");
        String pre = ch.equals("2") ? "fb_" : ch.equals("4") ? "gg_" : null, id = jv(ext, "openid");
        if (pre == null) return fail("Unknown channel");
        if (id.isEmpty() || jv(ext, "access_token").isEmpty()) return fail("Login failed, please try again");
        User u = users.get(pre + id);
        if (u == null) u = newUser(pre + id, null, ch.equals("2") ? "3" : "4");
        return ok(o("sdkUserID", u.uid, "username", u.name, "token", session(u, false), "type", u.type));
    }

    static Object order() {
        if (users.values().stream().noneMatch(u -> u.uid.equals(v("uid")))) return fail("Unknown user");
        Order o = new Order();
        o.product = jv(v("cp_data"), "productID");
        if (o.product.isEmpty()) return fail("No product in the order");
        o.id = "" + ++nextOrder;
        o.uid = v("uid");
        o.cp = v("cp_data");
        orders.put(o.id, o);
        return ok(o("orderID", o.id, "pkey", rand(16, "0123456789abcdef")).s);
    }

    static Object payNotify() {
        if (!md5(key + v("time")).equals(v("sign"))) return fail("sign error");
        Order o = orders.get(v("orderID"));
        String pd = v("purchaseData"), prod = v("productId").isEmpty() ? jv(pd, "productId") : v("productId"),
                token = v("purchaseToken").isEmpty() ? jv(pd, "purchaseToken") : v("purchaseToken");
        if (o == null) return fail("Unknown order");
        if (!o.id.equals(jv(pd, "obfuscatedAccountId"))) return fail("Purchase is for another order");
        if (!o.product.equals(prod) || !o.product.equals(jv(pd, "productId"))) return fail("Product does not match the order");
        if (token.isEmpty()) return fail("No purchase token");
        // the purchase that paid the order may come again (Budan resends when an answer is lost)
        if (o.token != null) return o.token.equals(token) ? ok(null) : fail("order already paid");
        o.token = token;
        return ok(null);
    }

    static Object gift(User u, String d) {
        String role = v("serverid") + "/" + v("role_id");
        List<Gift> list = gifts.computeIfAbsent(v("serverid"), k -> List.of(
                new Gift("1", "Starter pack", "Coins x1000 and a speed-up"),
                new Gift("2", "Daily pack", "Energy x5"),
                new Gift("3", "VIP pack", "A rare mount")));
        switch (d) {
            case "typelist":
                return ok(a(list.stream().map(g -> giftJ(g, role)).collect(Collectors.toList())));
            case "recordlist":
                return ok(a(list.stream().filter(g -> g.keys.containsKey(role)).map(g -> giftJ(g, role)).collect(Collectors.toList())));
            case "get": {
                Gift g = list.stream().filter(k -> k.id.equals(v("type_id"))).findFirst().orElse(null);
                if (g == null) return fail("Unknown gift");
                if (v("role_id").isEmpty()) return fail("Please enter the game with a role first");
                if (g.keys.containsKey(role)) return fail("You have already claimed this gift");
                if (g.keys.size() >= g.total) return fail("No codes left");
                String k = rand(12, ALNUM.toUpperCase());
                g.keys.put(role, k);
                return ok(o("key", k));
            }
        }
        return fail("unknown action");
    }

    static J giftJ(Gift g, String role) {
        String k = g.keys.get(role);
        return o("id", g.id, "name", g.name, "remark", g.remark, "remain", "" + (g.total - g.keys.size()) * 100 / g.total,
                "limit_usetime", "2099-12-31", "icon", "", "is_get", k == null ? "0" : "1", "key", k == null ? "" : k);
    }

    static Object issue(User u, String d) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (d.equals("list")) {
            List<J> l = new ArrayList<>();
            for (Ticket t : tickets) {
                if (t.uid.equals(u.uid)) l.add(0, o("id", "" + t.id, "type", t.type, "content", t.content, "status", t.score > 0 ? "1" : "0", "time", t.time));
            }
            return ok(a(l));
        }
        if (d.equals("email") || d.equals("create")) {
            if (v("content").trim().isEmpty()) return fail("Please describe your question");
            if (d.equals("email")) return ok(null);
            Ticket t = new Ticket();
            try {
                t.pic = v("pic").isEmpty() ? null : Base64.getMimeDecoder().decode(v("pic"));
                if (t.pic != null && t.pic.length == 0) throw new IllegalArgumentException();
            } catch (IllegalArgumentException e) {
                return fail("The picture could not be read");
            }
            t.id = tickets.size() + 1;
            t.uid = u.uid;
            t.type = v("type");
            t.content = v("content");
            t.time = now;
            t.msgs.add(new String[]{"user", t.content, t.pic == null ? "" : "1", now});
            tickets.add(t);
            return ok(o("id", "" + t.id));
        }
        Ticket t = tickets.stream().filter(k -> k.uid.equals(u.uid) && v("id").equals("" + k.id)).findFirst().orElse(null);
        if (t == null) return d.matches("detail|reply|rate") ? fail("Unknown ticket") : fail("unknown action");
        switch (d) {
            case "detail": {
                List<J> l = new ArrayList<>();
                for (String[] m : t.msgs) l.add(o("from", m[0], "content", m[1], "pic", m[2].isEmpty() ? "" : base + "/issue/pic/" + t.id, "time", m[3]));
                return ok(o("id", "" + t.id, "type", t.type, "content", t.content, "score", "" + t.score, "msgs", a(l)));
            }
            case "reply":
                if (v("content").trim().isEmpty()) return fail("Please enter a message");
                t.msgs.add(new String[]{"user", v("content"), "", now});
                return ok(null);
            default: // rate
                if (!v("score").matches("[1-5]")) return fail("Please choose one to five stars");
                t.score = Integer.parseInt(v("score"));
                return ok(null);
        }
    }

    static User user() {
        Sess s = sessions.get(v("phpsessid"));
        return s == null || s.reset ? null : s.u;
    }

    static String session(User u, boolean reset) {
        String id = rand(32, "0123456789abcdef");
        sessions.put(id, new Sess(u, reset));
        return id;
    }

    static User newUser(String name, String pwd, String type) {
        User u = new User();
        u.uid = "" + ++nextUid;
        u.name = name;
        u.pwd = pwd;
        u.type = type;
        users.put(name, u);
        return u;
    }

    static J loggedIn(User u, boolean withPwd) {
        String sid = session(u, false);
        return ok((withPwd ? o("uid", u.uid, "uname", u.name, "pwd", u.pwd, "sessionid", sid, "type", u.type)
                : o("uid", u.uid, "uname", u.name, "sessionid", sid, "type", u.type)).s);
    }

    static String check(String name, String pwd) {
        if (!name.matches("[A-Za-z0-9]{4,20}")) return "The account must be 4-20 letters or digits";
        if (users.containsKey(name)) return "This account name is already taken";
        return checkPwd(pwd);
    }

    static String checkPwd(String pwd) {
        return pwd.length() < 6 || pwd.length() > 20 ? "The password must be 6-20 characters" : null;
    }

    static String code(String way, String to) {
        String c = String.format("%06d", rnd.nextInt(1000000));
        log("CODE " + way + " " + to + " " + c);
        return c;
    }

    /** a < b, as dotted numbers. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) return d < 0;
        }
        return false;
    }

    static int num(String[] x, int i) {
        try {
            return Integer.parseInt(x[i].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String v(String k) {
        return P.getOrDefault(k, "");
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                m.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
            }
        }
        return m;
    }

    /** The value of a key in a JSON text, wherever it sits; "" when absent or null. */
    static String jv(String json, String k) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(k) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\]\\s]+))").matcher(json);
        if (!m.find()) return "";
        if (m.group(1) == null) return m.group(2).equals("null") ? "" : m.group(2);
        StringBuilder b = new StringBuilder();
        String s = m.group(1);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                if (c == 'u' && i + 4 < s.length()) {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') c = '\n'; else if (c == 't') c = '\t'; else if (c == 'r') c = '\r';
            }
            b.append(c);
        }
        return b.toString();
    }

    static J o(Object... kv) {
        StringJoiner b = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) b.add(q(kv[i]) + ":" + (kv[i + 1] instanceof String ? q(kv[i + 1]) : kv[i + 1]));
        return new J(b.toString());
    }

    static J a(List<J> l) {
        return new J(l.stream().map(J::s).collect(Collectors.joining(",", "[", "]")));
    }

    static String q(Object o) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static J ok(Object data) {
        return data == null ? o("ret", 1, "msg", "ok") : o("ret", 1, "msg", "ok", "data", data);
    }

    static J fail(String msg) {
        return o("ret", 0, "msg", msg);
    }

    static Res html(String title, String text) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;"), x = text.replace("&", "&amp;").replace("<", "&lt;");
        return new Res(200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>"
                + t + "</h1><p>" + x + "</p></body></html>");
    }

    static String rand(int n, String chars) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(rnd.nextInt(chars.length())));
        return b.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String cut(String s, int n) {
        s = s.replace('\n', ' ').replace('\r', ' ');
        return s.length() <= n ? s : s.substring(0, n) + "...(" + s.length() + " chars)";
    }

    static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
