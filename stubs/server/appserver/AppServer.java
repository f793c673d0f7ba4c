/*
 * start() calls stop() (clearing users, sessions and feedback), loads Content and binds /api/.
 * handle decodes the query, reads a body starting with "{" as JSON, and runs answer under the
 * class lock, so the shared maps see one request at a time. answer switches on the path after
 * "/api/", finds the user from sid and passes other names to ListenAnswers; it returns JSON, or
 * null once it has sent a file. A Fail answers its status with {"msg"}, other errors 500. Each
 * upload raises the user's logId and stamps records with _log; reads return copies stamped later
 * than the client's logid.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's server (the real one can't be had), on loopback. It keeps users,
 * sessions, balances, purchases and each user's synced study and listening data in memory, and
 * serves the content of Content. Calls are "/api/<method>"; session calls carry "?sid=". Errors
 * answer an HTTP status with {"msg": text}. Paid parts answer unpaid: a balance is 0 and a
 * purchase is refused unless a test sets a balance with setBalance.
 */
public final class AppServer {
    /** The private half of the key whose public half is the app's Constants.RSA_MODULUS. */
    private static final String RSA_MODULUS = "cc2108eb4509b4c55caec9cc9a8b61b81ec9d570fcd6ca4a2bbc6d41968932e3e9de781f7fb252f670f8967e390ebf6b71cec01ced8b77d3e7f7fe22d58b691c9d84cb722490c954bf3a021b7ed4e75553d1f2595ffbc100fd11372b53a2ceca45b722c2ccc694df21b2e807e82b1d42d13277a457afeb3b0322ab40e1ae2257";
    private static final String RSA_PRIVATE = "8cf2727a211d6698b03a7054ba916b53face5a76bdde81a75d33aa2d1388807f26c8da20c5c797c95a900b39f4a3de408e40b81e41577fd1ede62ab05acafc33ecb0b3f40db8423728ca752e5d79487d87ef3e3f98046f68a98ab4511f9a396a34f3761ee84d3589ba03a13222fb23d2771039875dd36efc55e6f459d90aee01";
    /** The app version the update check offers; the system property spark.latestVersion sets it for a run. */
    public static String latestVersion = System.getProperty("spark.latestVersion", "1.0");

    private static HttpServer server;
    private static Content content;
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, User> sessions = new HashMap<>();
    private static final ArrayList<JSONObject> feedback = new ArrayList<>();

    /** One account and what it bought and synced; log ids order its changes. */
    static final class User {
        String name, pwd, nickname, uid;
        double balance;
        int logId;
        final ArrayList<Integer> books = new ArrayList<>();
        final ArrayList<JSONObject> buyInfo = new ArrayList<>();
        /** Keyed by book name, word, "<book name>\n<word>", "<paper>/<subject>/<question>", paper id. */
        final Map<String, JSONObject> groups = new TreeMap<>(), memos = new TreeMap<>(), words = new TreeMap<>(),
                collect = new TreeMap<>(), special = new TreeMap<>();
    }

    /** An error answer. */
    static final class Fail extends Exception {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("app server on " + base());
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the port. */
    public static synchronized int start(int port) throws Exception {
        stop();
        content = new Content(new File(System.getProperty("appserver.data", "stubs/server/appserver/data")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", AppServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        users.clear();
        sessions.clear();
        feedback.clear();
    }

    /** "http://127.0.0.1:<port>/", the domain that logins answer. */
    public static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** For tests: the user's balance (0 unless set here). */
    public static synchronized void setBalance(String user, double balance) {
        users.get(user).balance = balance;
    }

    public static synchronized ArrayList<JSONObject> getFeedback() {
        return new ArrayList<>(feedback);
    }

    private static void handle(HttpExchange ex) {
        int status = 200;
        byte[] body;
        try {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String kv : raw == null ? new String[0] : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject in = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
            String method = ex.getRequestMethod(), name = ex.getRequestURI().getPath().substring(5);
            Object out;
            synchronized (AppServer.class) {
                out = answer(name, method, q, in, ex);
            }
            if (out == null) {
                return; // a file, already sent
            }
            body = out.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Fail f) {
            status = f.status;
            body = json("msg", f.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = json("msg", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        send(ex, status, body, "application/json; charset=UTF-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** Sends audio with Last-Modified and Range support, as the app's resuming downloaders expect. */
    private static Object sendFile(HttpExchange ex, byte[] data) {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        ex.getResponseHeaders().set("Last-Modified", "Mon, 01 Jan 2024 00:00:00 GMT");
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        send(ex, range != null ? 206 : 200, Arrays.copyOfRange(data, Math.min(from, data.length), data.length), "audio/wav");
        return null;
    }

    static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    static String now(int addDays, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, addDays);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    static User session(Map<String, String> q) throws Fail {
        User u = sessions.get(q.get("sid"));
        if (u == null) {
            throw new Fail(401, "Please log in again");
        }
        return u;
    }

    private static String decryptPassword(String hex) throws Fail {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new RSAPrivateKeySpec(new BigInteger(RSA_MODULUS, 16), new BigInteger(RSA_PRIVATE, 16))));
            return new String(rsa.doFinal(hexBytes(hex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(400, "Bad password data");
        }
    }

    private static byte[] hexBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static JSONObject loginReply(User u, String sid) {
        return json("sid", sid, "uid", u.uid, "nickname", u.nickname, "domain", base(), "stime", now(0, "yyyy-MM-dd HH:mm:ss"));
    }

    /** True if the user may use the paid papers of a level now. */
    static boolean isVip(User u, int grade) throws Exception {
        for (JSONObject b : u == null ? new ArrayList<JSONObject>() : u.buyInfo) {
            if (b.getInt("iGrade") == grade && b.getString("matime").compareTo(now(0, "yyyy-MM-dd")) >= 0) {
                return true;
            }
        }
        return false;
    }

    static void checkPaper(User u, JSONObject paper) throws Exception {
        if (paper == null) {
            throw new Fail(404, "No such paper");
        }
        if (paper.getInt("bFree") == 0 && !isVip(u, paper.getInt("iGrade"))) {
            throw new Fail(403, "This paper needs a membership");
        }
    }

    /** Copies of the records changed after logId, without the server's own fields and the client's ids. */
    static JSONArray changed(Map<String, JSONObject> map, int logId, String... drop) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : map.values()) {
            if (o.getInt("_log") > logId) {
                JSONObject c = new JSONObject(o.toString());
                c.remove("_log");
                for (String d : drop) {
                    c.remove(d);
                }
                out.put(c);
            }
        }
        return out;
    }

    private static JSONArray page(JSONArray list, int offset, int count) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = offset; i < Math.min(list.length(), offset + count); i++) {
            out.put(list.get(i));
        }
        return out;
    }

    private static Object answer(String name, String method, Map<String, String> q, JSONObject in, HttpExchange ex) throws Exception {
        switch (name) {
        // Accounts
        case "register": {
            String user = in.getString("user");
            if (user.isEmpty() || users.containsKey(user)) {
                throw new Fail(409, "This user name is taken");
            }
            User u = new User();
            u.name = user;
            u.pwd = decryptPassword(in.getString("pwd"));
            u.nickname = in.optString("nickname", user);
            u.uid = Integer.toString(100000 + users.size());
            users.put(user, u);
            return json();
        }
        case "login": {
            User u = users.get(in.getString("user"));
            if (u == null || !u.pwd.equals(decryptPassword(in.getString("pwd")))) {
                throw new Fail(403, "Wrong user name or password");
            }
            String sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, u);
            return loginReply(u, sid);
        }
        case "getdomain": {
            User u = session(json2q(in));
            return json("domain", base(), "uid", u.uid);
        }
        case "checksid": {
            User u = session(json2q(in));
            if (!in.optString("user").isEmpty() && !in.optString("user").equals(u.name)) {
                throw new Fail(401, "The session belongs to another user");
            }
            return loginReply(u, in.getString("sid"));
        }
        case "feedback":
            feedback.add(in);
            return json();
        case "checkupgrade":
            if (compareVersions(latestVersion, q.getOrDefault("ver", "")) <= 0) {
                throw new Fail(404, "You have the latest version");
            }
            return json("current_version", latestVersion, "download_url", base() + "api/apk", "detail", "Version " + latestVersion);
        case "apk": // the package of the offered version
            send(ex, 200, ("Spark English " + latestVersion).getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
            return null;
        case "getwlsid":
            return json("wlsid", "wl" + session(q).uid + q.get("sid").substring(0, 8));
        // Word books
        case "getlatestdict": {
            session(q);
            JSONArray list = new JSONArray();
            for (int i = 0; i < content.books.length(); i++) {
                JSONObject b = content.books.getJSONObject(i);
                if (b.getString("sNote").compareTo(q.getOrDefault("maxlog", "")) > 0) {
                    list.put(Content.bookInfo(b));
                }
            }
            return json("dictlist", list);
        }
        case "getdownloadcheck": {
            JSONArray ids = new JSONArray();
            for (int id : session(q).books) {
                ids.put(Integer.toString(id));
            }
            return json("dictlist", ids);
        }
        case "getbalanceandprice": {
            User u = session(q);
            JSONObject b = book(q);
            double price = Double.parseDouble(b.getString("price"));
            return json("balance", String.format("%.2f", u.balance), "price", b.getString("price"), "res",
                    u.balance >= price ? "1" : "0", "orginprice", b.getString("orginprice"), "desc", b.getString("desc"));
        }
        case "buydict": {
            User u = session(q);
            JSONObject b = book(json2q(json("dictid", in.getString("dictid"))));
            double price = Double.parseDouble(b.getString("price"));
            if (b.getInt("bFree") == 0 && !u.books.contains(b.getInt("lDictID"))) {
                if (u.balance < price) {
                    throw new Fail(402, "Your balance is not enough");
                }
                u.balance -= price;
                u.books.add(b.getInt("lDictID"));
            }
            return json("balance", String.format("%.2f", u.balance));
        }
        case "validateorder":
            session(q);
            throw new Fail(402, "The order is not paid");
        case "checkdictdownload":
            allowed(session(q), book(q));
            return json();
        case "getfilesize": {
            JSONObject b = fileBook(q);
            return json("size", Long.toString(b.getLong("lSize")), "md5", b.getString("MD5"));
        }
        case "downloadfile": {
            JSONObject b = fileBook(q);
            byte[] data = Files.readAllBytes(new File(content.dir, q.get("file")).toPath());
            int off = Integer.parseInt(q.get("offset")), len = Integer.parseInt(q.get("len"));
            send(ex, 200, Arrays.copyOfRange(data, Math.min(off, data.length), Math.min(data.length, off + len)), "application/octet-stream");
            return null;
        }
        case "getdictwordlist": {
            session(q);
            JSONArray words = book(q).getJSONArray("words"), wo = new JSONArray(), id = new JSONArray();
            for (int i = 0; i < words.length(); i++) {
                wo.put(words.getJSONArray(i).getString(0));
                id.put(i + 1);
            }
            return json("wo", wo, "id", id);
        }
        case "voice":
            if (!content.hasWord(q.getOrDefault("word", ""))) {
                throw new Fail(404, "No pronunciation");
            }
            send(ex, 200, Content.encryptAudio(Content.wav(300)), "application/octet-stream");
            return null;
        // Study data
        case "getsynlogid":
            return json("logid", Integer.toString(session(q).logId));
        case "putstudydata": {
            User u = session(q);
            u.logId++;
            JSONArray groups = in.getJSONArray("groups"), memos = in.getJSONArray("memos");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i), old = u.groups.get(g.getString("sDictName"));
                JSONObject rec = old != null ? old : json("lDictID", g.getInt("lDictID"), "sDictName", g.getString("sDictName"));
                for (String k : new String[] {"pDictGroup", "pPlanPara", "pPlanWordInfo"}) {
                    if (g.has(k)) {
                        rec.put(k, g.get(k));
                    }
                }
                u.groups.put(g.getString("sDictName"), rec.put("_log", u.logId));
            }
            for (int i = 0; i < memos.length(); i++) {
                u.memos.put(memos.getJSONObject(i).getString("sWord"), memos.getJSONObject(i).put("_log", u.logId));
            }
            return json("logid", Integer.toString(u.logId));
        }
        case "putnewdict": {
            User u = session(q);
            u.logId++;
            String book = in.getString("name");
            JSONArray words = in.getJSONArray("words");
            for (int i = 0; i < words.length(); i++) {
                u.words.put(book + "\n" + words.getJSONObject(i).getString("sWord"), words.getJSONObject(i).put("_log", u.logId).put("_book", book));
            }
            JSONObject g = u.groups.get(book);
            if (g == null) {
                g = json("lDictID", 9999, "sDictName", book, "pDictGroup", json("sDictName", book));
            }
            u.groups.put(book, g.put("_log", u.logId));
            return json("logid", Integer.toString(u.logId));
        }
        case "getplanparam": {
            User u = session(q);
            int log = Integer.parseInt(q.get("logid"));
            JSONArray groups = changed(u.groups, log, "pPlanWordInfo");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i), dg = g.optJSONObject("pDictGroup");
                if (dg != null) {
                    dg.remove("lDictID");
                    dg.put("lSynCnt", bookWords(u, g.getString("sDictName"), log).length());
                }
            }
            return json("logid", Integer.toString(u.logId), "vecDictGroup", groups, "wmcnt", changed(u.memos, log).length());
        }
        case "getplanpara": {
            User u = session(q);
            JSONArray plans = new JSONArray(), groups = changed(u.groups, Integer.parseInt(q.get("logid")));
            for (int i = 0; i < groups.length(); i++) {
                if (groups.getJSONObject(i).has("pPlanPara")) {
                    plans.put(groups.getJSONObject(i).getJSONObject("pPlanPara"));
                }
            }
            return json("planpara", plans);
        }
        case "getwordmemo":
            return page(changed(session(q).memos, Integer.parseInt(q.get("logid")), "lID"),
                    Integer.parseInt(q.get("offset")), Integer.parseInt(q.get("count")));
        case "createsplitdict": {
            int size = Integer.parseInt(q.get("size"));
            return page(bookWords(session(q), q.get("name"), Integer.parseInt(q.get("logid"))), Integer.parseInt(q.get("page")) * size, size);
        }
        // Articles
        case "getarticle":
            return content.articleGroups(q.getOrDefault("dmod", ""));
        case "getarticletext": {
            JSONArray text = content.articleText(Integer.parseInt(q.get("id")));
            if (text == null) {
                throw new Fail(404, "No such article");
            }
            return text;
        }
        case "articleaudio": {
            JSONObject a = content.article(Integer.parseInt(q.get("id")));
            if (a == null) {
                throw new Fail(404, "No such article");
            }
            return sendFile(ex, Content.wav(content.articleMillis(a)));
        }
        // Listening
        case "listenaudio": {
            JSONObject p = content.paper(Integer.parseInt(q.get("pid")));
            checkPaper(sessions.get(q.get("sid")), p);
            return sendFile(ex, Content.wav(2000));
        }
        default:
            return ListenAnswers.answer(name, method, q, in, content);
        }
    }

    /** Compares dotted version names number by number: "1.10" is after "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static Map<String, String> json2q(JSONObject in) {
        Map<String, String> q = new HashMap<>();
        q.put("sid", in.optString("sid"));
        q.put("dictid", in.optString("dictid"));
        return q;
    }

    private static JSONObject book(Map<String, String> q) throws Exception {
        JSONObject b = content.book(Integer.parseInt(q.get("dictid")));
        if (b == null) {
            throw new Fail(404, "No such word book");
        }
        return b;
    }

    private static void allowed(User u, JSONObject b) throws Exception {
        if (b.getInt("bFree") == 0 && !u.books.contains(b.getInt("lDictID"))) {
            throw new Fail(403, "Please buy this word book first");
        }
    }

    private static JSONObject fileBook(Map<String, String> q) throws Exception {
        JSONObject b = content.bookByFile(q.getOrDefault("file", ""));
        if (b == null) {
            throw new Fail(404, "No such file");
        }
        allowed(session(q), b);
        return b;
    }

    /** The words of the user's own book changed after logId. */
    private static JSONArray bookWords(User u, String book, int logId) throws Exception {
        JSONArray all = changed(u.words, logId, "lWordID"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (book.equals(all.getJSONObject(i).remove("_book"))) {
                out.put(all.getJSONObject(i));
            }
        }
        return out;
    }
}
