// Stand-in for the maker's web services that Utils/Volley.java names (see README): the news feed,
// the pairing look-up, the setup-instructions request and the internet check. One HTTPS server on
// 127.0.0.1:443 answers for all their host names (a hosts file maps them to loopback, and a
// certificate for them is made at start with the JDK's keytool and set as the trust store). It
// serves the items of the feed file it is given, answers pairings from the passcodes registered
// with it and records each setup request.
package com.garvenor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VendorServices {
    public static final String PASSWORD = "vendorstub";
    private final File feed;
    private final Map<String, String> pairings = new HashMap<>();
    private final List<Map<String, String>> setupRequests = new ArrayList<>();
    private HttpsServer server;

    /** feed: a JSON Feed file whose items the news address serves. */
    public VendorServices(File feed) {
        this.feed = feed;
    }

    /** Registers a computer's passcode with the answer its pairing look-up gives (a JSON object). */
    public void register(String passcode, String answer) {
        pairings.put(passcode, answer);
    }

    public synchronized List<Map<String, String>> setupRequests() {
        return new ArrayList<>(setupRequests);
    }

    /**
     * Makes the certificate, writes trustStore and makes it this JVM's trust store (before its
     * first TLS connection), then starts answering.
     */
    public void start(File trustStore) throws Exception {
        File keyStore = new File(trustStore.getParentFile(), "vendor-key.p12");
        File cert = new File(trustStore.getParentFile(), "vendor.cer");
        keyStore.delete();
        trustStore.delete();
        keytool("-genkeypair", "-alias", "vendor", "-keyalg", "RSA", "-dname", "CN=vendor", "-validity", "2",
                "-ext", "SAN=dns:blog.remote-vendor.example,dns:pair.remote-vendor.example,dns:setuphelp.remote-vendor.example,dns:google.com",
                "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        keytool("-exportcert", "-alias", "vendor", "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "vendor", "-file", cert.getPath(), "-keystore", trustStore.getPath(),
                "-storetype", "PKCS12", "-storepass", PASSWORD);
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (host.equals("google.com")) {
            reply(exchange, 200, "text/html", "<html><body>online</body></html>");
        } else if (host.equals("blog.remote-vendor.example") && path.endsWith("/feed/json")) {
            reply(exchange, 200, "application/json", new String(Files.readAllBytes(feed.toPath()), StandardCharsets.UTF_8));
        } else if (host.equals("pair.remote-vendor.example") && path.equals("/pair/find")) {
            String answer = pairings.get(query.get("passcode"));
            reply(exchange, answer == null ? 404 : 200, "application/json", answer == null ? "{\"error\":\"unknown passcode\"}" : answer);
        } else if (host.equals("setuphelp.remote-vendor.example") && path.equals("/setup_request/create")) {
            if (query.getOrDefault("email", "").isEmpty()) {
                reply(exchange, 400, "application/json", "{\"error\":\"email missing\"}");
                return;
            }
            synchronized (this) {
                setupRequests.add(query);
            }
            reply(exchange, 200, "application/json", "{\"status\":\"created\"}");
        } else {
            reply(exchange, 404, "text/plain", "not found");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }
}
