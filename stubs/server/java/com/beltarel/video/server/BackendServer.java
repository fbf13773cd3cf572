/*
 * Stand-in for the app's own backend server: a small working replacement behind the four host names
 * the app calls (www.video-host.example, www.videosite.example, www.courses.example,
 * www.videoapp.example). It is a JDK HttpServer on a loopback port that receives proxy-form
 * requests (the JVM's http.proxyHost/http.proxyPort point at it) and tells the hosts apart by the
 * Host header. Every answer is computed from server-data.json on the class path and wrapped in the
 * envelope {"code": ..., "data": ..., "content": "message"}. HTTPS (the user name and password login,
 * which it takes over TLS only) comes through a CONNECT tunnel on a second port (https.proxyHost/
 * https.proxyPort) to an HttpsServer whose self-signed certificate, made with the JDK's keytool, the
 * JVM is told to trust.
 */
package com.beltarel.video.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class BackendServer {
    public static final String HOST_VIDEO_HOST = "www.video-host.example";
    public static final String HOST_VIDEOSITE = "www.videosite.example";
    public static final String HOST_COURSES = "www.courses.example";
    public static final String HOST_VIDEOAPP = "www.videoapp.example";

    /** Name of the session cookie a login sets. */
    public static final String SESSION_COOKIE = "VSESSION";

    public static final int CODE_NEED_RECHARGE = 100;
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_FAIL = 400;
    public static final int CODE_NEED_LOGIN = 600;

    private static final Pattern RECOMMEND = Pattern.compile("/album/recommend/(\\d+)");
    private static final Pattern NEWS = Pattern.compile("/album/news/(\\d+)/(\\d+)");
    private static final Pattern AFFIX = Pattern.compile("/album/affix/([^/]+)/(\\d+)/(\\d+)");
    private static final Pattern VIDEO_LIST = Pattern.compile("/album/video/list/(\\d+)");
    private static final Pattern RELATED = Pattern.compile("/album/related/([^/]+)/(\\d+)");
    private static final Pattern PLAY_URL = Pattern.compile("/video/play/url/(\\d+)");
    private static final Pattern IMAGE = Pattern.compile("/img/([^/]+)\\.png");

    private final JSONObject mData;
    private final JSONObject mMessages;
    /** Every user: the data file's and those made on a third-party login. */
    private final List<JSONObject> mUsers = new CopyOnWriteArrayList<JSONObject>();
    /** "qq:openId" or "sina:openId" to the user made for it. */
    private final Map<String, JSONObject> mOpenIdUsers = new HashMap<String, JSONObject>();
    /** Session cookie value to the logged-in user. */
    private final Map<String, JSONObject> mSessions = new ConcurrentHashMap<String, JSONObject>();

    private static final char[] KEY_PASSWORD = "backend".toCharArray();
    /** Serves with the self-signed key and trusts its certificate; made once. */
    private static SSLContext sTls;

    private HttpServer mServer;
    private HttpsServer mTlsServer;
    private ServerSocket mTunnel;
    private ExecutorService mExecutor;

    /** Reads server-data.json from the class path. */
    public BackendServer() {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("server-data.json")) {
            mData = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read server-data.json", e);
        }
        mMessages = mData.getJSONObject("messages");
        for (Object user : mData.getJSONArray("users")) {
            mUsers.add((JSONObject) user);
        }
    }

    /** Starts listening on a free loopback port. */
    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.start();
        mTlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mTlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        mTlsServer.createContext("/", this::handle);
        mTlsServer.setExecutor(mExecutor);
        mTlsServer.start();
        mTunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        mExecutor.execute(this::acceptTunnels);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The port that answers CONNECT, as an HTTPS proxy does. */
    public int getTunnelPort() {
        return mTunnel.getLocalPort();
    }

    /**
     * Stops listening. The proxy settings are left as they are, so later requests fail to
     * connect (the app's network-error path).
     */
    public void stop() {
        mServer.stop(0);
        mTlsServer.stop(0);
        try {
            mTunnel.close();
        } catch (IOException e) {
            // already closed
        }
        mExecutor.shutdownNow();
    }

    /**
     * Starts a server and points the JVM's HTTP proxy settings at it, so the app's URLs reach it.
     */
    public static BackendServer startWithProxy() throws IOException {
        BackendServer server = new BackendServer();
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.clearProperty("http.nonProxyHosts");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getTunnelPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        return server;
    }

    /** A key store with a self-signed certificate for the four hosts, made with the JDK's keytool. */
    private static synchronized SSLContext tls() throws IOException {
        if (sTls == null) {
            File store = File.createTempFile("backend", ".p12");
            store.delete();
            store.deleteOnExit();
            String hosts = String.join(",dns:", HOST_VIDEO_HOST, HOST_VIDEOSITE, HOST_COURSES, HOST_VIDEOAPP);
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass",
                    new String(KEY_PASSWORD), "-alias", "backend", "-keyalg", "RSA", "-validity", "30",
                    "-dname", "CN=" + HOST_VIDEO_HOST, "-ext", "san=dns:" + hosts).redirectErrorStream(true).start();
            try {
                try (InputStream in = keytool.getInputStream()) {
                    readAll(in);
                }
                keytool.waitFor();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream keys = new FileInputStream(store)) {
                    keyStore.load(keys, KEY_PASSWORD);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keyStore, KEY_PASSWORD);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keyStore);
                sTls = SSLContext.getInstance("TLS");
                sTls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return sTls;
    }

    private void acceptTunnels() {
        while (!mTunnel.isClosed()) {
            try {
                Socket client = mTunnel.accept();
                mExecutor.execute(() -> tunnel(client));
            } catch (IOException e) {
                return; // stop() closed it
            }
        }
    }

    /** Reads the CONNECT request up to its empty line, answers 200, then joins the app to the HTTPS server. */
    private void tunnel(Socket client) {
        try (Socket app = client; Socket server = new Socket(InetAddress.getLoopbackAddress(),
                mTlsServer.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            for (int ends = 0; ends < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                ends = b == "\r\n".charAt(ends % 2) ? ends + 1 : (b == '\r' ? 1 : 0);
            }
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            mExecutor.execute(() -> {
                try {
                    server.getInputStream().transferTo(app.getOutputStream());
                } catch (IOException e) {
                    // either side closed
                }
            });
            in.transferTo(server.getOutputStream());
        } catch (IOException e) {
            // either side closed
        }
    }

    /** Runs the server by itself and prints its port. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        server.start();
        System.out.println("port " + server.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", "server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = uri.getHost();
        }
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        String path = uri.getPath();
        boolean get = "GET".equals(exchange.getRequestMethod());
        boolean post = "POST".equals(exchange.getRequestMethod());
        Matcher m;

        if (HOST_VIDEOAPP.equals(host) && get) {
            if ((m = RECOMMEND.matcher(path)).matches()) {
                sendEnvelope(exchange, CODE_SUCCESS, recommend(Integer.parseInt(m.group(1))), message("success"));
                return;
            } else if ((m = NEWS.matcher(path)).matches()) {
                List<JSONObject> albums = newestFirst(allAlbums());
                sendEnvelope(exchange, CODE_SUCCESS,
                        page(albums, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))), message("success"));
                return;
            } else if ((m = IMAGE.matcher(path)).matches()) {
                send(exchange, 200, "image/png", png(m.group(1)));
                return;
            }
        } else if (HOST_COURSES.equals(host) && get) {
            if ("/album/list".equals(path)) {
                sendEnvelope(exchange, CODE_SUCCESS, affixItems(), message("success"));
                return;
            } else if ((m = AFFIX.matcher(path)).matches()) {
                sendEnvelope(exchange, CODE_SUCCESS, affixAlbum(m.group(1), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3))), message("success"));
                return;
            } else if ("/register/".equals(path)) {
                sendHtml(exchange, "register");
                return;
            }
        } else if (HOST_VIDEOSITE.equals(host) && get) {
            if ((m = VIDEO_LIST.matcher(path)).matches()) {
                sendEnvelope(exchange, CODE_SUCCESS, videos(Long.parseLong(m.group(1))), message("success"));
                return;
            } else if ((m = RELATED.matcher(path)).matches()) {
                sendEnvelope(exchange, CODE_SUCCESS, related(m.group(1), Long.parseLong(m.group(2))),
                        message("success"));
                return;
            } else if ((m = PLAY_URL.matcher(path)).matches()) {
                playUrl(exchange, Long.parseLong(m.group(1)));
                return;
            }
        } else if (HOST_VIDEO_HOST.equals(host)) {
            if (post && "/account/login".equals(path) && exchange instanceof HttpsExchange) {
                Map<String, String> form = readForm(exchange);
                JSONObject user = null;
                for (JSONObject u : mUsers) {
                    if (u.getString("username") != null && u.getString("username").equals(form.get("username"))
                            && u.getString("password").equals(form.get("password"))) {
                        user = u;
                    }
                }
                login(exchange, user, "loginFailed");
                return;
            } else if (post && ("/qq/login".equals(path) || "/sina/login".equals(path))) {
                Map<String, String> form = readForm(exchange);
                String platform = path.startsWith("/qq/") ? "qq" : "sina";
                login(exchange, openIdUser(platform, form.get("openId"), form.get("accessToken")), "authFailed");
                return;
            } else if (get && "/".equals(path)) {
                sendHtml(exchange, "recharge");
                return;
            }
        }
        send(exchange, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    // ---- answers computed from the data ----

    private List<JSONObject> allAlbums() {
        List<JSONObject> albums = new ArrayList<JSONObject>();
        for (Object album : mData.getJSONArray("albums")) {
            albums.add((JSONObject) album);
        }
        return albums;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> albums) {
        albums.sort(Comparator.comparing((JSONObject a) -> a.getString("createTime")).reversed());
        return albums;
    }

    /** Items (page - 1) * count up to page * count; pages start at 1. */
    private static List<JSONObject> page(List<JSONObject> items, int page, int count) {
        int from = Math.min(Math.max(page - 1, 0) * count, items.size());
        int to = Math.min(from + count, items.size());
        return new ArrayList<JSONObject>(items.subList(from, to));
    }

    /** Up to n albums, in the order of the data's recommendIds. */
    private List<JSONObject> recommend(int n) {
        List<JSONObject> albums = new ArrayList<JSONObject>();
        for (Object id : mData.getJSONArray("recommendIds")) {
            JSONObject album = album(((Number) id).longValue());
            if (album != null && albums.size() < n) {
                albums.add(album);
            }
        }
        return albums;
    }

    private JSONObject album(long id) {
        for (JSONObject album : allAlbums()) {
            if (album.getLongValue("id") == id) {
                return album;
            }
        }
        return null;
    }

    /** One AffixItem per affix type: {affixMap: {name, affixs}, albums: that type's albums, newest first}. */
    private JSONArray affixItems() {
        JSONArray items = new JSONArray();
        for (Object o : mData.getJSONArray("affixes")) {
            JSONObject affixMap = (JSONObject) o;
            List<String> values = new ArrayList<String>();
            for (Object affix : affixMap.getJSONArray("affixs")) {
                values.add(((JSONObject) affix).getString("value"));
            }
            List<JSONObject> albums = new ArrayList<JSONObject>();
            for (JSONObject album : allAlbums()) {
                if (values.contains(album.getString("affix"))) {
                    albums.add(album);
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("affixMap", affixMap);
            item.put("albums", newestFirst(albums));
            items.add(item);
        }
        return items;
    }

    /** AffixAlbum {data, current, next}: next equals current on the last page. */
    private JSONObject affixAlbum(String value, int page, int count) {
        List<JSONObject> albums = new ArrayList<JSONObject>();
        for (JSONObject album : allAlbums()) {
            if (value.equals(album.getString("affix"))) {
                albums.add(album);
            }
        }
        newestFirst(albums);
        JSONObject result = new JSONObject(true);
        result.put("data", page(albums, page, count));
        result.put("current", page);
        result.put("next", page * count < albums.size() ? page + 1 : page);
        return result;
    }

    /** The albums of the same affix, the album itself left out, newest first. */
    private List<JSONObject> related(String affix, long albumId) {
        List<JSONObject> albums = new ArrayList<JSONObject>();
        for (JSONObject album : allAlbums()) {
            if (affix.equals(album.getString("affix")) && album.getLongValue("id") != albumId) {
                albums.add(album);
            }
        }
        return newestFirst(albums);
    }

    private List<JSONObject> videos(long albumId) {
        List<JSONObject> videos = new ArrayList<JSONObject>();
        for (Object o : mData.getJSONArray("videos")) {
            JSONObject video = (JSONObject) o;
            if (video.getLongValue("albumId") == albumId) {
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * A free video answers its URL. A paid one needs a logged-in session (else 600) whose user has
     * at least playCost ingots (else 100).
     */
    private void playUrl(HttpExchange exchange, long videoId) throws IOException {
        JSONObject video = null;
        for (Object o : mData.getJSONArray("videos")) {
            if (((JSONObject) o).getLongValue("id") == videoId) {
                video = (JSONObject) o;
            }
        }
        if (video == null) {
            sendEnvelope(exchange, CODE_FAIL, null, message("noVideo"));
            return;
        }
        int cost = video.getIntValue("playCost");
        if (cost > 0) {
            JSONObject user = sessionUser(exchange);
            if (user == null) {
                sendEnvelope(exchange, CODE_NEED_LOGIN, null, message("needLogin"));
                return;
            } else if (user.getIntValue("ingot") < cost) {
                sendEnvelope(exchange, CODE_NEED_RECHARGE, null, message("needRecharge"));
                return;
            }
        }
        sendEnvelope(exchange, CODE_SUCCESS, String.format(mData.getString("mediaUrl"), videoId), message("success"));
    }

    /** The user of a third-party openId, made on first sight; null without openId or token. */
    private JSONObject openIdUser(String platform, String openId, String accessToken) {
        if (openId == null || openId.isEmpty() || accessToken == null || accessToken.isEmpty()) {
            return null;
        }
        synchronized (mOpenIdUsers) {
            JSONObject user = mOpenIdUsers.get(platform + ":" + openId);
            if (user == null) {
                JSONObject template = mData.getJSONObject("newUser");
                long id = 0;
                for (JSONObject u : mUsers) {
                    id = Math.max(id, u.getLongValue("id"));
                }
                user = new JSONObject(true);
                user.put("id", id + 1);
                user.put("nickName", template.getString(platform + "NickName")
                        + openId.substring(Math.max(0, openId.length() - 4)));
                user.put("avatar", template.getString("avatar"));
                user.put("ingot", template.getIntValue("ingot"));
                user.put("pay", template.getFloatValue("pay"));
                mUsers.add(user);
                mOpenIdUsers.put(platform + ":" + openId, user);
            }
            return user;
        }
    }

    /** Answers UserInfo {id, nickName, avatar, ingot, pay} and a session cookie, or 400. */
    private void login(HttpExchange exchange, JSONObject user, String failMessage) throws IOException {
        if (user == null) {
            sendEnvelope(exchange, CODE_FAIL, null, message(failMessage));
            return;
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        mSessions.put(session, user);
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"id", "nickName", "avatar", "ingot", "pay"}) {
            info.put(key, user.get(key));
        }
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly");
        sendEnvelope(exchange, CODE_SUCCESS, info, message("success"));
    }

    private JSONObject sessionUser(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && SESSION_COOKIE.equals(pair[0]) && mSessions.containsKey(pair[1])) {
                        return mSessions.get(pair[1]);
                    }
                }
            }
        }
        return null;
    }

    private String message(String key) {
        return mMessages.getString(key);
    }

    // ---- HTTP plumbing ----

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return form;
    }

    private static void sendEnvelope(HttpExchange exchange, int code, Object data, String content) throws IOException {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", code);
        envelope.put("data", data);
        envelope.put("content", content);
        String json = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue);
        send(exchange, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void sendHtml(HttpExchange exchange, String page) throws IOException {
        send(exchange, 200, "text/html; charset=UTF-8",
                mData.getJSONObject("pages").getString(page).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /** A 48x48 PNG of one colour, the colour taken from the image name. */
    static byte[] png(String name) throws IOException {
        int size = 48;
        int rgb = name.hashCode() & 0xFFFFFF;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, size);
        writeInt(ihdr, size);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
        writeChunk(png, "IHDR", ihdr.toByteArray());
        writeChunk(png, "IDAT", idat.toByteArray());
        writeChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
