/*
 * Stand-in for the app's remote hosts, which can't be reached here: the sports feeds and the
 * Stats API, the club's JSON, the push/alert registration service, Instagram API v1 and Twitter
 * API 1.1 (with their OAuth sign-in). One small server (the JDK's HTTP server, JSON through Gson)
 * answers for all of them on this machine: HTTP on port 80, HTTPS on port 443. The host names
 * reach it through the JVM flag -Djdk.net.hosts.file=stubs/hosts; the HTTPS key is
 * <build dir>/stubs.jks (made by stubs/keystore.sh, password changeit), the same file the
 * clients use as their trust store (-Djavax.net.ssl.trustStore); without it only HTTP runs.
 *
 * Use: StandIn.start(dataDir) (one server per JVM, a second start reuses it and, for another
 * folder, switches to it), reset() (held data back to the folder's).
 *
 * What it serves, by request (the host is the request's Host header, without port):
 *
 * 1. Stats API: POST <any host>/.../StatsAPI.svc/GetStats, form fields StatsOp and StatsPar (a JSON
 *    object, e.g. {"teamId":"12","seasonId":2024,"competitionId":-1,"matchId":""}).
 *    Answer: from <data>/statsapi/<StatsOp>.json, a JSON array of
 *      {"params": {"teamId": "12", "seasonId": 2024}, "response": <any JSON>}
 *    the "response" of the first entry whose params are all equal to StatsPar's values (compared
 *    as text, so 12 equals "12"; keys the entry leaves out match anything). None: 404.
 *
 * 2. Alerts and push registration (any host; documented ones: www.soccerdata.example for GSM
 *    alerts, push.example for the push API). <kind> is any word: match, team, tag, device, ...
 *    Parameters are the query and/or the form body, any method.
 *    - /alerts/<kind>/register    uid=<registration or user id>, id=<id>[,<id>...], any other
 *                                 fields: one record per id, holding every field as given (with
 *                                 "id" set to that one id); an existing record (kind, uid, id) is
 *                                 replaced. Answer {"success":true,"flux":[records]}.
 *    - /alerts/<kind>/unregister  uid, id=<id>[,<id>...]. Answer {"success":true,"removed":<n>}.
 *    - /alerts/<kind>/list        uid. Answer {"flux":[records]}, in register order.
 *    - /gsmsocceralertes/getalertsteam/<uid>/<app>/1.ijson  = /alerts/team/list?uid=<uid> (the
 *      path GetTeamAlertsWorker reads: team records should carry TeamAlert's field names).
 *    Records are held in memory only; reset() clears them.
 *
 * 3. Instagram v1, host api.instagram.com. Data: <data>/instagram/self.json (the signed-in user)
 *    and <data>/instagram/media.json (array of media objects, newest first, each with "id",
 *    "user", "likes":{"count","data"}, "comments":{"count","data"}, "user_has_liked", ...).
 *    Answers are {"meta":{"code":200}, "data":...}; unknown media: 404 with meta code 400.
 *    - GET  /oauth/authorize?redirect_uri=..  302 to redirect_uri?code=<code>
 *    - POST /oauth/access_token               {"access_token":"<token>","user":<self>}; without
 *                                             a code: 400 OAuthException
 *    - GET  /v1/users/self/feed               data = all media
 *    - GET  /v1/users/<id|self>/media/recent  data = media whose user.id is <id>
 *      (lists: count (0 = 20), max_id = older than that id, min_id = newer than that id)
 *    - GET  /v1/media/<id>                    data = the media
 *    - POST /v1/media/<id>/likes, DELETE .../likes   like / unlike for self (user_has_liked,
 *                                             likes.count, likes.data); data = null
 *    - GET  /v1/media/<id>/comments           data = comments; POST text=..: adds a comment by self
 *                                             (comments.count, comments.data), data = the comment
 *    Liking, unliking and commenting need an access token (access_token parameter or OAuth
 *    header), else 400.
 *
 * 4. Twitter 1.1, host api.twitter.com. Data: <data>/twitter/self.json (the signed-in user) and
 *    <data>/twitter/tweets.json (array of tweets, newest first, Twitter 1.1 shape: id, id_str,
 *    created_at, text, user, entities, retweet_count, favorite_count, favorited, retweeted,
 *    retweeted_status, current_user_retweet). OAuth 1.0a, any signature accepted:
 *    - POST /oauth/request_token   oauth_token, oauth_token_secret, oauth_callback_confirmed
 *    - GET  /oauth/authorize?oauth_token=..  302 to the oauth_callback given with the request
 *                                  token, ?oauth_token=..&oauth_verifier=..
 *    - POST /oauth/access_token    oauth_token, oauth_token_secret, user_id, screen_name (of self)
 *    Lists (count (default 20), since_id: newer than, max_id: up to and with), newest first:
 *    - GET  /1.1/statuses/user_timeline.json   screen_name
 *    - GET  /1.1/search/tweets.json?q=..       {"statuses":[tweets whose text holds every word
 *                                              of q, any case]}
 *    - GET  /1.1/statuses/show.json?id=..
 *    These need a user token (oauth_token in the Authorization header), else 401 code 89:
 *    - GET  /1.1/account/verify_credentials.json   self
 *    - POST /1.1/statuses/update.json  status=..   the new tweet
 *    - POST /1.1/statuses/retweet/<id>.json   the retweet (original: retweeted, retweet_count,
 *                                              current_user_retweet); twice: 403 code 327
 *    - POST /1.1/favorites/create.json  id=..   the tweet (favorited, favorite_count); twice:
 *                                              403 code 139
 *    Unknown tweet: 404 code 144. Errors: {"errors":[{"code":..,"message":..}]}.
 *
 * 5. Everything else (feeds, club JSON, images, ads, ...): GET <host>/<path>[?<query>] serves the
 *    file <data>/<host>/<path> (the query is not used). Content type by extension (.json/.ijson,
 *    or no known extension and a body starting with { or [: application/json); 404 if missing.
 *    Files are read at each request.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {

    private static final String INSTAGRAM_HOST = "api.instagram.com";
    private static final String TWITTER_HOST = "api.twitter.com";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static StandIn running;

    private final HttpServer http;
    private final HttpsServer https;
    private File dataDir;
    private int counter;

    // alerts: kind -> "uid\nid" -> record
    private final Map<String, Map<String, Map<String, Object>>> alerts = new HashMap<String, Map<String, Map<String, Object>>>();
    private Map<String, Object> igSelf;
    private List<Object> igMedia;
    private Map<String, Object> twSelf;
    private List<Object> tweets;
    private final Map<String, String> requestTokens = new HashMap<String, String>();

    private StandIn(File dataDir) throws Exception {
        this.dataDir = dataDir;
        reset();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        File keys = new File(System.getProperty("javax.net.ssl.trustStore", ""));
        if (keys.isFile()) {
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keys)) {
                ks.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::handle);
            https.setExecutor(http.getExecutor());
        } else {
            https = null;
            System.err.println("standin: no key store " + keys + ", HTTPS not served");
        }
    }

    /** Starts the server on the data folder, or reuses the one running in this JVM. */
    public static synchronized StandIn start(File dataDir) {
        if (running != null) {
            if (!running.dataDir.getAbsoluteFile().equals(dataDir.getAbsoluteFile())) {
                synchronized (running) {
                    running.dataDir = dataDir;
                    running.reset();
                }
            }
            return running;
        }
        try {
            final StandIn s = new StandIn(dataDir);
            // started from a daemon thread, so the servers' own threads don't keep the JVM alive
            Thread starter = new Thread(() -> {
                s.http.start();
                if (s.https != null) {
                    s.https.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = s;
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    /** Puts the held data (Instagram, Twitter) back to the folder's and forgets alerts and tokens. */
    public synchronized void reset() {
        alerts.clear();
        requestTokens.clear();
        igSelf = object(read("instagram/self.json", "{}"));
        igMedia = array(read("instagram/media.json", "[]"));
        twSelf = object(read("twitter/self.json", "{}"));
        tweets = array(read("twitter/tweets.json", "[]"));
    }

    private Object read(String name, String missing) {
        File f = new File(dataDir, name);
        try {
            return Json.parse(f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : missing);
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + f, e);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Req {
        String method;
        String host;
        String path;
        String rawQuery;
        Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, String> oauth = new HashMap<String, String>();

        String param(String name) {
            return params.get(name);
        }

        String token() {
            String t = oauth.get("oauth_token");
            if (t == null || t.isEmpty()) {
                t = params.get("oauth_token");
            }
            if (t == null || t.isEmpty()) {
                t = params.get("access_token");
            }
            return t == null || t.isEmpty() ? null : t;
        }

        int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    private static final class Res {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Res json(int status, Object value) {
        return new Res(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Res text(int status, String type, String body) {
        return new Res(status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Res redirect(String location) {
        Res r = text(302, "text/plain", location);
        r.location = location;
        return r;
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod().toUpperCase(Locale.US);
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "localhost" : host.toLowerCase(Locale.US);
            req.host = host.replaceFirst(":\\d+$", "");
            req.path = ex.getRequestURI().getPath();
            req.rawQuery = ex.getRequestURI().getRawQuery();
            parseForm(req.rawQuery, req.params);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (contentType == null || contentType.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("OAuth ")) {
                for (String part : auth.substring(6).split(",")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        req.oauth.put(part.substring(0, eq).trim(), decode(part.substring(eq + 1).trim().replace("\"", "")));
                    }
                }
            }
            synchronized (this) {
                res = route(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = text(500, "text/plain", String.valueOf(e));
        }
        if (res.location != null) {
            ex.getResponseHeaders().set("Location", res.location);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Res route(Req r) throws IOException {
        Res res = null;
        if (r.path.startsWith("/alerts/") || r.path.startsWith("/gsmsocceralertes/getalertsteam/")) {
            res = alerts(r);
        } else if (r.path.endsWith("/StatsAPI.svc/GetStats") && r.method.equals("POST")) {
            res = stats(r);
        } else if (r.host.equals(INSTAGRAM_HOST)) {
            res = instagram(r);
        } else if (r.host.equals(TWITTER_HOST)) {
            res = twitter(r);
        }
        return res != null ? res : file(r);
    }

    // ---------------------------------------------------------------- feeds (files)

    private Res file(Req r) throws IOException {
        String rel = r.path.replaceFirst("^/+", "");
        File f = new File(new File(dataDir, r.host), rel);
        if (!f.isFile()) {
            return text(404, "text/plain", "no file " + r.host + "/" + rel);
        }
        byte[] body = Files.readAllBytes(f.toPath());
        String name = f.getName().toLowerCase(Locale.US);
        String type;
        if (name.endsWith(".json") || name.endsWith(".ijson")) {
            type = "application/json; charset=utf-8";
        } else if (name.endsWith(".png")) {
            type = "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (body.length > 0 && (body[0] == '{' || body[0] == '[')) {
            type = "application/json; charset=utf-8";
        } else {
            type = "application/octet-stream";
        }
        return new Res(200, type, body);
    }

    // ---------------------------------------------------------------- Stats API

    private Res stats(Req r) {
        String op = r.param("StatsOp");
        Map<String, Object> par = object(Json.parse(r.params.containsKey("StatsPar") ? r.param("StatsPar") : "{}"));
        if (op != null && op.matches("\\w+")) {
            for (Object o : array(read("statsapi/" + op + ".json", "[]"))) {
                Map<String, Object> entry = object(o);
                boolean all = true;
                for (Map.Entry<String, Object> p : object(entry.get("params")).entrySet()) {
                    all &= same(p.getValue(), par.get(p.getKey()));
                }
                if (all) {
                    return json(200, entry.get("response"));
                }
            }
        }
        Map<String, Object> err = new LinkedHashMap<String, Object>();
        err.put("error", "no answer for StatsOp " + op + " with StatsPar " + Json.write(par));
        return json(404, err);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : b != null && Json.write(a).replace("\"", "").equals(Json.write(b).replace("\"", ""));
    }

    // ---------------------------------------------------------------- alerts

    private Res alerts(Req r) {
        String kind;
        String action;
        String uid = r.param("uid");
        String[] parts = r.path.split("/");
        if (parts[1].equals("gsmsocceralertes")) {
            kind = "team";
            action = "list";
            uid = parts[3];
        } else if (parts.length == 4) {
            kind = parts[2];
            action = parts[3];
        } else {
            return null;
        }
        Map<String, Map<String, Object>> records = alerts.get(kind);
        if (records == null) {
            records = new LinkedHashMap<String, Map<String, Object>>();
            alerts.put(kind, records);
        }
        String ids = r.param("id");
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        List<Object> flux = new ArrayList<Object>();
        if (action.equals("register")) {
            for (String id : ids.split(",")) {
                Map<String, Object> record = new LinkedHashMap<String, Object>(r.params);
                record.put("id", id.trim());
                records.put(uid + "\n" + id.trim(), record);
                flux.add(record);
            }
            answer.put("success", true);
            answer.put("flux", flux);
        } else if (action.equals("unregister")) {
            int removed = 0;
            for (Iterator<String> it = records.keySet().iterator(); it.hasNext(); ) {
                String[] key = it.next().split("\n", 2);
                if (key[0].equals(uid) && contains(ids.split(","), key[1])) {
                    it.remove();
                    removed++;
                }
            }
            answer.put("success", true);
            answer.put("removed", removed);
        } else if (action.equals("list")) {
            for (Map.Entry<String, Map<String, Object>> e : records.entrySet()) {
                if (e.getKey().startsWith(uid + "\n")) {
                    flux.add(e.getValue());
                }
            }
            answer.put("flux", flux);
        } else {
            return null;
        }
        return json(200, answer);
    }

    private static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (v.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- Instagram v1

    private Res instagram(Req r) {
        String path = r.path.replaceFirst("/+$", "");
        String[] p = path.split("/");
        // The redirect comes back at once with a fresh code and no sign-in or consent page.
        // Instagram first shows its own login and authorization screen. client_id and
        // response_type are not read here.
        if (path.equals("/oauth/authorize")) {
            String back = r.param("redirect_uri");
            if (back == null) {
                return text(400, "text/plain", "redirect_uri needed");
            }
            return redirect(back + (back.contains("?") ? "&" : "?") + "code=igcode" + (++counter));
        }
        if (path.equals("/oauth/access_token") && r.method.equals("POST")) {
            // Any non-empty code passes, even one never issued or already used, and client_id,
            // client_secret and redirect_uri are not checked. Instagram rejects a code it did not
            // issue for that client.
            if (r.param("code") == null || r.param("code").isEmpty()) {
                return igError(400, 400, "OAuthException", "No matching code found.");
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("access_token", "igtoken" + (++counter) + "." + igSelf.get("id"));
            answer.put("user", igSelf);
            return json(200, answer);
        }
        if (p.length < 3 || !p[1].equals("v1")) {
            return null;
        }
        if (p[2].equals("users") && p.length >= 4) {
            String id = p[3].equals("self") ? String.valueOf(igSelf.get("id")) : p[3];
            if (p.length == 5 && p[3].equals("self") && p[4].equals("feed")) {
                return igPage(r, igMedia);
            }
            if (p.length == 6 && p[4].equals("media") && p[5].equals("recent")) {
                List<Object> mine = new ArrayList<Object>();
                for (Object m : igMedia) {
                    if (id.equals(String.valueOf(object(object(m).get("user")).get("id")))) {
                        mine.add(m);
                    }
                }
                return igPage(r, mine);
            }
            return null;
        }
        if (!p[2].equals("media") || p.length < 4) {
            return null;
        }
        Map<String, Object> media = null;
        for (Object m : igMedia) {
            if (p[3].equals(String.valueOf(object(m).get("id")))) {
                media = object(m);
            }
        }
        if (media == null) {
            return igError(404, 400, "APINotFoundError", "invalid media id");
        }
        if (p.length == 4) {
            return igData(media);
        }
        boolean write = !r.method.equals("GET");
        // Only writes need a token here, and any non-empty value passes unchecked. Instagram's v1
        // API asked for an access_token or client_id on every call, reads included, and validated
        // the token.
        if (write && r.token() == null) {
            return igError(400, 400, "OAuthParameterException", "Missing client_id or access_token URL parameter.");
        }
        if (p[4].equals("likes")) {
            Map<String, Object> likes = child(media, "likes");
            List<Object> data = childArray(likes, "data");
            boolean liked = Boolean.TRUE.equals(media.get("user_has_liked"));
            if (r.method.equals("POST") && !liked) {
                data.add(0, igSelf);
                likes.put("count", number(likes.get("count")) + 1);
                media.put("user_has_liked", true);
            } else if (r.method.equals("DELETE") && liked) {
                for (Iterator<Object> it = data.iterator(); it.hasNext(); ) {
                    if (String.valueOf(igSelf.get("id")).equals(String.valueOf(object(it.next()).get("id")))) {
                        it.remove();
                    }
                }
                likes.put("count", Math.max(0, number(likes.get("count")) - 1));
                media.put("user_has_liked", false);
            }
            return igData(null);
        }
        if (p[4].equals("comments")) {
            Map<String, Object> comments = child(media, "comments");
            List<Object> data = childArray(comments, "data");
            if (!write) {
                return igData(data);
            }
            String textParam = r.param("text");
            if (textParam == null || textParam.trim().isEmpty()) {
                return igError(400, 400, "APIInvalidParametersError", "Missing 'text'");
            }
            Map<String, Object> comment = new LinkedHashMap<String, Object>();
            comment.put("created_time", String.valueOf(System.currentTimeMillis() / 1000));
            comment.put("text", textParam);
            comment.put("from", igSelf);
            comment.put("id", String.valueOf(nextCommentId()));
            data.add(comment);
            comments.put("count", number(comments.get("count")) + 1);
            return igData(comment);
        }
        return null;
    }

    private long nextCommentId() {
        long max = 0;
        for (Object m : igMedia) {
            for (Object c : childArray(child(object(m), "comments"), "data")) {
                try {
                    max = Math.max(max, Long.parseLong(String.valueOf(object(c).get("id"))));
                } catch (NumberFormatException ignore) {
                }
            }
        }
        return max + 1;
    }

    private Res igPage(Req r, List<Object> list) {
        int from = 0;
        int to = list.size();
        String maxId = r.param("max_id");
        String minId = r.param("min_id");
        for (int i = 0; i < list.size(); i++) {
            String id = String.valueOf(object(list.get(i)).get("id"));
            if (id.equals(maxId)) {
                from = i + 1;
            }
            if (id.equals(minId)) {
                to = i;
            }
        }
        int count = r.intParam("count", 0);
        count = count > 0 ? count : 20;
        List<Object> page = new ArrayList<Object>(list.subList(Math.min(from, to), Math.min(to, from + count)));
        return igData(page);
    }

    private static Map<String, Object> meta(int code) {
        Map<String, Object> meta = new LinkedHashMap<String, Object>();
        meta.put("code", code);
        return meta;
    }

    private static Res igData(Object data) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("meta", meta(200));
        answer.put("data", data);
        return json(200, answer);
    }

    private static Res igError(int status, int code, String type, String message) {
        Map<String, Object> meta = meta(code);
        meta.put("error_type", type);
        meta.put("error_message", message);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("meta", meta);
        return json(status, answer);
    }

    // ---------------------------------------------------------------- Twitter 1.1

    private Res twitter(Req r) {
        String path = r.path;
        if (path.equals("/oauth/request_token")) {
            String token = "rt" + (++counter);
            String callback = r.oauth.containsKey("oauth_callback") ? r.oauth.get("oauth_callback") : r.param("oauth_callback");
            requestTokens.put(token, callback);
            return text(200, "application/x-www-form-urlencoded",
                    "oauth_token=" + token + "&oauth_token_secret=rs" + counter + "&oauth_callback_confirmed=true");
        }
        // There is no sign-in page: the redirect with a verifier comes straight back, where
        // Twitter shows its login and authorize screen first. The request token also stays usable
        // after this step.
        if (path.equals("/oauth/authorize")) {
            String token = r.param("oauth_token");
            String callback = requestTokens.get(token);
            if (callback == null) {
                return text(401, "text/html", "<html><body>Invalid request token.</body></html>");
            }
            return redirect(callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + encode(token)
                    + "&oauth_verifier=v" + token);
        }
        // Neither the request token nor oauth_verifier is read, so this returns self's credentials
        // even with no earlier steps. Twitter requires an authorized request token and its
        // matching verifier.
        if (path.equals("/oauth/access_token")) {
            return text(200, "application/x-www-form-urlencoded", "oauth_token=" + twSelf.get("id_str") + "-at" + (++counter)
                    + "&oauth_token_secret=as" + counter + "&user_id=" + twSelf.get("id_str")
                    + "&screen_name=" + encode(String.valueOf(twSelf.get("screen_name"))));
        }
        if (!path.startsWith("/1.1/")) {
            return null;
        }
        path = path.substring(4);
        boolean userContext = path.equals("/account/verify_credentials.json") || path.startsWith("/statuses/update")
                || path.startsWith("/statuses/retweet/") || path.equals("/favorites/create.json");
        // Only the presence of a token counts: any non-empty oauth_token or access_token passes
        // unchecked. Timelines, search and show need none here, whereas Twitter 1.1 requires an
        // authenticated request on every endpoint.
        if (userContext && r.token() == null) {
            return twError(401, 89, "Invalid or expired token.");
        }
        if (path.equals("/account/verify_credentials.json")) {
            return json(200, twSelf);
        }
        if (path.equals("/statuses/user_timeline.json")) {
            String name = r.param("screen_name");
            List<Object> list = new ArrayList<Object>();
            for (Object t : tweets) {
                Map<String, Object> user = object(object(t).get("user"));
                if (name.equalsIgnoreCase(String.valueOf(user.get("screen_name")))) {
                    list.add(t);
                }
            }
            return json(200, twPage(r, list));
        }
        if (path.equals("/search/tweets.json")) {
            // A missing or blank q matches every tweet, because splitting the empty text yields
            // one empty word and every text contains it. Twitter answers a missing q with an error
            // (code 25).
            String q = r.param("q") == null ? "" : r.param("q").toLowerCase(Locale.ROOT);
            List<Object> list = new ArrayList<Object>();
            for (Object t : tweets) {
                String tweetText = String.valueOf(object(t).get("text")).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : q.trim().split("\\s+")) {
                    all &= tweetText.contains(word);
                }
                if (all) {
                    list.add(t);
                }
            }
            // The answer holds only statuses, without the search_metadata object Twitter returns
            // beside it.
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("statuses", twPage(r, list));
            return json(200, answer);
        }
        // Neither length nor repeats are checked. Twitter refuses a duplicate of a recent status
        // (403 code 187) and text over its length limit; both are accepted here.
        if (path.equals("/statuses/update.json") && r.method.equals("POST")) {
            String status = r.param("status");
            if (status == null || status.trim().isEmpty()) {
                return twError(403, 170, "Missing required parameter: status.");
            }
            Map<String, Object> tweet = newTweet(status);
            tweets.add(0, tweet);
            return json(200, tweet);
        }
        // the rest acts on one tweet
        String id = null;
        if (path.equals("/statuses/show.json") || path.equals("/favorites/create.json")) {
            id = r.param("id");
        } else if (path.matches("/statuses/retweet/\\w+\\.json")) {
            id = path.replaceAll(".*/(\\w+)\\.json$", "$1");
        }
        if (id == null) {
            return null;
        }
        Map<String, Object> tweet = tweet(id);
        if (tweet == null) {
            return twError(404, 144, "No status found with that ID.");
        }
        if (path.equals("/statuses/show.json")) {
            return json(200, tweet);
        }
        if (!r.method.equals("POST")) {
            return null;
        }
        if (path.equals("/favorites/create.json")) {
            if (Boolean.TRUE.equals(tweet.get("favorited"))) {
                return twError(403, 139, "You have already favorited this status.");
            }
            tweet.put("favorited", true);
            tweet.put("favorite_count", number(tweet.get("favorite_count")) + 1);
            return json(200, tweet);
        }
        if (path.startsWith("/statuses/retweet/")) {
            if (tweet.get("retweeted_status") != null) {
                tweet = object(tweet.get("retweeted_status"));
            }
            if (Boolean.TRUE.equals(tweet.get("retweeted"))) {
                return twError(403, 327, "You have already retweeted this Tweet.");
            }
            Map<String, Object> user = object(tweet.get("user"));
            Map<String, Object> retweet = newTweet("RT @" + user.get("screen_name") + ": " + tweet.get("text"));
            retweet.put("retweeted_status", tweet);
            retweet.put("retweeted", true);
            tweet.put("retweeted", true);
            tweet.put("retweet_count", number(tweet.get("retweet_count")) + 1);
            Map<String, Object> mine = new LinkedHashMap<String, Object>();
            mine.put("id", retweet.get("id"));
            mine.put("id_str", retweet.get("id_str"));
            tweet.put("current_user_retweet", mine);
            tweets.add(0, retweet);
            return json(200, retweet);
        }
        return null;
    }

    private Map<String, Object> newTweet(String status) {
        long id = 0;
        for (Object t : tweets) {
            id = Math.max(id, number(object(t).get("id")));
        }
        id++;
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // These entity lists are always empty, even when the status holds hashtags, links or
        // @mentions, which Twitter parses out into these arrays.
        Map<String, Object> entities = new LinkedHashMap<String, Object>();
        entities.put("hashtags", new ArrayList<Object>());
        entities.put("urls", new ArrayList<Object>());
        entities.put("user_mentions", new ArrayList<Object>());
        Map<String, Object> tweet = new LinkedHashMap<String, Object>();
        tweet.put("created_at", format.format(new Date()));
        tweet.put("id", id);
        tweet.put("id_str", String.valueOf(id));
        tweet.put("text", status);
        tweet.put("entities", entities);
        tweet.put("user", twSelf);
        tweet.put("retweet_count", 0);
        tweet.put("favorite_count", 0);
        tweet.put("favorited", false);
        tweet.put("retweeted", false);
        return tweet;
    }

    private Map<String, Object> tweet(String id) {
        for (Object t : tweets) {
            if (String.valueOf(object(t).get("id_str")).equals(id)) {
                return object(t);
            }
        }
        return null;
    }

    private static List<Object> twPage(Req r, List<Object> list) {
        // count has no upper bound here, while Twitter caps it (200 for user_timeline, 100 for
        // search).
        int count = r.intParam("count", 20);
        long sinceId = r.params.containsKey("since_id") ? number(r.param("since_id")) : Long.MIN_VALUE;
        long maxId = r.params.containsKey("max_id") ? number(r.param("max_id")) : Long.MAX_VALUE;
        List<Object> page = new ArrayList<Object>();
        for (Object t : list) {
            long id = number(object(t).get("id"));
            if (id > sinceId && id <= maxId && page.size() < count) {
                page.add(t);
            }
        }
        return page;
    }

    private static Res twError(int status, int code, String message) {
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("code", code);
        error.put("message", message);
        List<Object> errors = new ArrayList<Object>();
        errors.add(error);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("errors", errors);
        return json(status, answer);
    }

    // ---------------------------------------------------------------- JSON values

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> array(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
    }

    private static Map<String, Object> child(Map<String, Object> parent, String name) {
        if (!(parent.get(name) instanceof Map)) {
            parent.put(name, new LinkedHashMap<String, Object>());
        }
        return object(parent.get(name));
    }

    private static List<Object> childArray(Map<String, Object> parent, String name) {
        if (!(parent.get(name) instanceof List)) {
            parent.put(name, new ArrayList<Object>());
        }
        return array(parent.get(name));
    }

    private static long number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** JSON through Gson: objects are maps, arrays lists, numbers Long or Double. */
    static final class Json {
        private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .serializeNulls().disableHtmlEscaping().create();

        static Object parse(String text) {
            return GSON.fromJson(text, Object.class);
        }

        static String write(Object v) {
            return GSON.toJson(v);
        }
    }
}
