// Stand-in for the app's shop server that can't be had: HTTP (80) and HTTPS (443) front of Shop, static images,
// uploads and the admin hooks (own code, written from the app's calls).
package shopstub;

import com.alibaba.fastjson.JSON;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {
    private static final String API = "/public/index.php/";
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static Shop shop;
    private static HttpServer http;
    private static HttpsServer https;

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        if (shop == null) {
            String catalog = new String(read(ShopServer.class.getResourceAsStream("catalog.json")), StandardCharsets.UTF_8);
            shop = new Shop(catalog, new File(System.getProperty("shop.data", "target/shop-data")));
        }
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("shop.keystore", "target/shop-stub.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(managers.getKeyManagers(), null, null);
            // Sets up the JDK's TLS tables now: once Robolectric puts Conscrypt first among the JVM's providers they
            // fail to set up (its EC parameters lack some curves), and every handshake of this server would fail.
            ssl.createSSLEngine();
            // Listens where the hosts setting points the shop's names (127.0.0.1 in stubs/hosts).
            InetAddress address = InetAddress.getByName("shop.example");
            http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            http.createContext("/", ShopServer::handle);
            https.createContext("/", ShopServer::handle);
            http.start();
            https.start();
        } catch (Exception e) {
            stop();
            throw e;
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Shop stand-in listening on :80 and :443 (admin: /admin/pay, /admin/ship, /admin/refund, /admin/sms, /admin/feedback)");
    }

    private static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        try {
            Map<String, String> p = params(x.getRequestURI().getRawQuery());
            if (path.startsWith(API)) {
                if ("POST".equals(x.getRequestMethod())) {
                    p.putAll(params(new String(read(x.getRequestBody()), StandardCharsets.UTF_8)));
                }
                String endpoint = path.substring(API.length());
                if (endpoint.equals("goodsDetail")) {
                    String page = shop.detailPage(p.get("id"));
                    send(x, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "<html><body>商品不存在</body></html>" : page);
                } else {
                    send(x, 200, JSON_TYPE, JSON.toJSONString(shop.call(endpoint, p)));
                }
            } else if (path.startsWith("/admin/")) {
                try {
                    send(x, 200, "text/plain; charset=utf-8", shop.admin(path.substring(7), p));
                } catch (IllegalArgumentException e) {
                    send(x, 409, "text/plain; charset=utf-8", e.getMessage());
                }
            } else {
                byte[] file = file(path.substring(1));
                if (file == null) {
                    send(x, 404, "text/plain; charset=utf-8", "not found");
                } else {
                    String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                            : path.endsWith(".gif") ? "image/gif" : path.endsWith(".webp") ? "image/webp" : "application/octet-stream";
                    send(x, 200, type, file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, JSON_TYPE, "{\"code\":500,\"message\":\"服务器错误\",\"data\":{}}");
        }
    }

    /** Catalogue images come from the class path (shopstub/images), uploads from the shop.data directory. */
    private static byte[] file(String relative) throws IOException {
        if (relative.contains("..")) {
            return null;
        }
        if (relative.startsWith("images/")) {
            InputStream in = ShopServer.class.getResourceAsStream(relative);
            return in == null ? null : read(in);
        }
        File f = new File(shop.data, relative);
        return relative.startsWith("uploads/") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void send(HttpExchange x, int status, String type, String body) throws IOException {
        send(x, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        OutputStream out = x.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
