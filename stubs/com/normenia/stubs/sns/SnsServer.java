/*
 * Stand-in for AWS SNS (Amazon Simple Notification Service), a server that can't be had here.
 *
 * A small HTTPS server on 127.0.0.1 that answers the SNS query actions the app calls
 * (CreatePlatformEndpoint, Subscribe, Unsubscribe, GetEndpointAttributes, DeleteEndpoint) in
 * SNS's XML response format, keeping platform endpoints and subscriptions in memory.
 *
 * The app's AmazonSNSClient (aws-android-sdk-sns) reaches it through settings only. SnsServer.start()
 * sets these JVM system properties:
 *   com.amazonaws.regions.RegionUtils.fileOverride  a regions file whose ap-southeast-2 entry gives
 *                                                    sns the host 127.0.0.1:PORT
 *   javax.net.ssl.trustStore / trustStorePassword /  a PKCS12 trust store holding this server's
 *   trustStoreType                                   certificate (SAN ip:127.0.0.1, made by the
 *                                                    JDK's keytool) and the JDK's default CAs
 * Call start() before the SDK first reads its regions (the AmazonSNSClient constructor already
 * does) and before the JVM's default TLS context is first made; the SDK caches the regions once
 * read, so there is one server per JVM (per class loader) and start() is idempotent.
 */
package com.normenia.stubs.sns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class SnsServer {

    /** One subscription of an endpoint to a topic. */
    public record Subscription(String subscriptionArn, String topicArn, String protocol, String endpoint) {}

    /** The region whose sns endpoint the regions file points here. */
    public static final String REGION = "ap-southeast-2";

    private static final String PASSWORD = "snsstub";
    /** Shared by every class loader in the JVM: the JVM's TLS trust is read once, so the certificate must not change. */
    private static final String STORE_DIR_PROPERTY = "com.normenia.stubs.sns.dir";
    private static final String NS = "https://sns.amazonaws.com/doc/2010-03-31/";

    private static SnsServer instance;

    private final HttpsServer server;
    /** endpoint ARN -> attributes (Enabled, Token, CustomUserData) */
    private final Map<String, Map<String, String>> endpoints = new LinkedHashMap<>();
    /** subscription ARN -> subscription */
    private final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
    /** names of the actions received, in order */
    private final List<String> actions = new ArrayList<>();

    /**
     * Starts the server (once per JVM/class loader): makes the certificate, binds 127.0.0.1 on a
     * free port, writes the regions file and sets the JVM properties. Returns the running server.
     */
    public static synchronized SnsServer start() {
        if (instance == null) {
            try {
                instance = new SnsServer(storeDir());
            } catch (Exception e) {
                throw new IllegalStateException("SNS stand-in failed to start", e);
            }
        }
        return instance;
    }

    private SnsServer(Path dir) throws Exception {
        Path keyStore = dir.resolve("sns-server.p12");
        Path trustStore = dir.resolve("sns-trust.p12");
        if (!Files.exists(trustStore)) {
            makeStores(keyStore, trustStore);
            keyStore.toFile().deleteOnExit();
            trustStore.toFile().deleteOnExit();
        }

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        // The first installed TLS provider, as the client gets: under Robolectric that is Conscrypt,
        // and the JDK's own TLS (SunJSSE) then fails to initialise its EC groups.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sns-stub");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        // The dispatcher thread takes its daemon flag from the thread that starts it: start it from
        // a daemon thread so the server never keeps the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        int port = server.getAddress().getPort();

        Path regions = dir.resolve("regions-" + port + ".xml");
        Files.writeString(regions, "<XmlResponse><Regions><Region><Name>" + REGION + "</Name>"
                + "<Domain>amazonaws.com</Domain><Endpoint><ServiceName>sns</ServiceName>"
                + "<Http>false</Http><Https>true</Https><Hostname>127.0.0.1:" + port + "</Hostname>"
                + "</Endpoint></Region></Regions></XmlResponse>\n");
        regions.toFile().deleteOnExit();

        System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regions.toString());
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static synchronized Path storeDir() throws IOException {
        String dir = System.getProperty(STORE_DIR_PROPERTY);
        if (dir != null && new File(dir).isDirectory()) {
            return Path.of(dir);
        }
        Path created = Files.createTempDirectory("sns-stub");
        created.toFile().deleteOnExit(); // files registered later are deleted first
        System.setProperty(STORE_DIR_PROPERTY, created.toString());
        return created;
    }

    /** keytool makes the server's key pair; the trust store gets its certificate plus the JDK's CAs. */
    private static void makeStores(Path keyStore, Path trustStore) throws Exception {
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "sns", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keyStore.toString(),
                "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("sns-stub", ks.getCertificate("sns"));
        // Keep other TLS in this JVM working: copy the JDK's default CAs (best effort).
        File cacerts = Path.of(System.getProperty("java.home"), "lib", "security", "cacerts").toFile();
        try {
            KeyStore ca = KeyStore.getInstance(cacerts, "changeit".toCharArray());
            for (String alias : Collections.list(ca.aliases())) {
                if (ca.isCertificateEntry(alias)) {
                    trust.setCertificateEntry("ca-" + alias, ca.getCertificate(alias));
                }
            }
        } catch (Exception ignored) {
            // only this server is trusted then
        }
        try (OutputStream out2 = Files.newOutputStream(trustStore)) {
            trust.store(out2, PASSWORD.toCharArray());
        }
    }

    // ---- state for tests and the start example ----

    /** Copy of the endpoints held: endpoint ARN -> attributes (Enabled, Token, CustomUserData). */
    public synchronized Map<String, Map<String, String>> endpoints() {
        Map<String, Map<String, String>> copy = new LinkedHashMap<>();
        endpoints.forEach((arn, attrs) -> copy.put(arn, new LinkedHashMap<>(attrs)));
        return copy;
    }

    /** Copy of the subscriptions held: subscription ARN -> subscription. */
    public synchronized Map<String, Subscription> subscriptions() {
        return new LinkedHashMap<>(subscriptions);
    }

    /** Names of the actions received so far, in order (e.g. "GetEndpointAttributes"). */
    public synchronized List<String> actions() {
        return new ArrayList<>(actions);
    }

    /** Creates an endpoint as CreatePlatformEndpoint does (same token: the existing one); returns its ARN. */
    public synchronized String createEndpoint(String platformApplicationArn, String token) {
        if (!platformApplicationArn.matches("arn:aws:sns:[^:]*:[^:]*:app/[^/]+/[^/]+")) {
            throw new IllegalArgumentException("not a platform application ARN: " + platformApplicationArn);
        }
        String existing = endpointByToken(platformApplicationArn, token);
        return existing != null ? existing : newEndpoint(platformApplicationArn, token, new HashMap<>());
    }

    /** Sets an endpoint's Enabled attribute ("false" plays an endpoint SNS disabled). */
    public synchronized void setEndpointEnabled(String endpointArn, boolean enabled) {
        Map<String, String> attrs = endpoints.get(endpointArn);
        if (attrs == null) {
            throw new IllegalArgumentException("no endpoint " + endpointArn);
        }
        attrs.put("Enabled", Boolean.toString(enabled));
    }

    /** Forgets all endpoints, subscriptions and received actions. */
    public synchronized void reset() {
        endpoints.clear();
        subscriptions.clear();
        actions.clear();
    }

    // ---- the SNS query API ----

    /** An SNS error answer. */
    private static final class SnsError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        SnsError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String requestId = UUID.randomUUID().toString();
        int status = 200;
        String body;
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            String action = params.getOrDefault("Action", "");
            String result = act(action, params);
            body = "<" + action + "Response xmlns=\"" + NS + "\">"
                    + (result == null ? "" : "<" + action + "Result>" + result + "</" + action + "Result>")
                    + "<ResponseMetadata><RequestId>" + requestId + "</RequestId></ResponseMetadata>"
                    + "</" + action + "Response>";
        } catch (SnsError e) {
            status = e.status;
            body = "<ErrorResponse xmlns=\"" + NS + "\"><Error><Type>" + (status < 500 ? "Sender" : "Receiver")
                    + "</Type><Code>" + e.code + "</Code><Message>" + xml(e.getMessage()) + "</Message></Error>"
                    + "<RequestId>" + requestId + "</RequestId></ErrorResponse>";
        }
        byte[] bytes = ("<?xml version=\"1.0\"?>\n" + body + "\n").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml");
        ex.getResponseHeaders().set("x-amzn-RequestId", requestId);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs one action; returns the inner XML of its ...Result element, or null for none. */
    private synchronized String act(String action, Map<String, String> p) throws SnsError {
        actions.add(action);
        switch (action) {
            case "CreatePlatformEndpoint": {
                String app = arn(p, "PlatformApplicationArn");
                String resource = app.split(":", 6)[5];
                if (!resource.startsWith("app/") || resource.split("/").length != 3) {
                    throw invalid("PlatformApplicationArn Reason: Wrong format for resource " + resource);
                }
                String token = required(p, "Token");
                Map<String, String> attrs = entries(p, "Attributes");
                String custom = p.get("CustomUserData");
                if (custom != null && !custom.isEmpty()) {
                    attrs.put("CustomUserData", custom);
                }
                String existing = endpointByToken(app, token);
                if (existing != null) {
                    Map<String, String> have = endpoints.get(existing);
                    for (Map.Entry<String, String> e : attrs.entrySet()) {
                        if (!e.getValue().equals(have.getOrDefault(e.getKey(), ""))) {
                            throw invalid("Token Reason: Endpoint " + existing
                                    + " already exists with the same Token, but different attributes.");
                        }
                    }
                    return "<EndpointArn>" + xml(existing) + "</EndpointArn>";
                }
                return "<EndpointArn>" + xml(newEndpoint(app, token, attrs)) + "</EndpointArn>";
            }
            case "Subscribe": {
                String topic = arn(p, "TopicArn");
                String protocol = required(p, "Protocol");
                String endpoint = required(p, "Endpoint");
                if (protocol.equals("application") && !endpoints.containsKey(endpoint)) {
                    arnParts("Endpoint", endpoint);
                    throw new SnsError(404, "NotFound", "Endpoint does not exist");
                }
                for (Subscription s : subscriptions.values()) {
                    if (s.topicArn().equals(topic) && s.protocol().equals(protocol) && s.endpoint().equals(endpoint)) {
                        return "<SubscriptionArn>" + xml(s.subscriptionArn()) + "</SubscriptionArn>";
                    }
                }
                String subArn = topic + ":" + UUID.randomUUID();
                subscriptions.put(subArn, new Subscription(subArn, topic, protocol, endpoint));
                return "<SubscriptionArn>" + xml(subArn) + "</SubscriptionArn>";
            }
            case "Unsubscribe":
                // SNS answers success for a well-formed ARN it does not know.
                subscriptions.remove(arn(p, "SubscriptionArn"));
                return null;
            case "GetEndpointAttributes": {
                Map<String, String> attrs = endpoints.get(arn(p, "EndpointArn"));
                if (attrs == null) {
                    throw new SnsError(404, "NotFound", "Endpoint does not exist");
                }
                StringBuilder sb = new StringBuilder("<Attributes>");
                attrs.forEach((k, v) -> sb.append("<entry><key>").append(xml(k)).append("</key><value>")
                        .append(xml(v)).append("</value></entry>"));
                return sb.append("</Attributes>").toString();
            }
            case "DeleteEndpoint":
                // Idempotent in SNS; subscriptions of the endpoint stay until unsubscribed.
                endpoints.remove(arn(p, "EndpointArn"));
                return null;
            default:
                throw new SnsError(400, "InvalidAction", "The action " + action + " is not valid for this endpoint.");
        }
    }

    private String endpointByToken(String app, String token) {
        String prefix = endpointPrefix(app);
        for (Map.Entry<String, Map<String, String>> e : endpoints.entrySet()) {
            if (e.getKey().startsWith(prefix) && token.equals(e.getValue().get("Token"))) {
                return e.getKey();
            }
        }
        return null;
    }

    private String newEndpoint(String app, String token, Map<String, String> attrs) {
        String arn = endpointPrefix(app) + UUID.randomUUID();
        Map<String, String> stored = new LinkedHashMap<>();
        stored.put("Enabled", "true");
        stored.put("Token", token);
        stored.putAll(attrs);
        endpoints.put(arn, stored);
        return arn;
    }

    /** arn:aws:sns:REGION:ACCOUNT:app/GCM/NAME -> arn:aws:sns:REGION:ACCOUNT:endpoint/GCM/NAME/ */
    private static String endpointPrefix(String app) {
        String[] parts = app.split(":", 6);
        return String.join(":", parts[0], parts[1], parts[2], parts[3], parts[4],
                "endpoint/" + parts[5].substring("app/".length()) + "/");
    }

    // ---- helpers ----

    private static String required(Map<String, String> p, String name) throws SnsError {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw invalid(name + " Reason: cannot be empty");
        }
        return v;
    }

    private static String arn(Map<String, String> p, String name) throws SnsError {
        String v = required(p, name);
        arnParts(name, v);
        return v;
    }

    private static void arnParts(String name, String v) throws SnsError {
        String[] parts = v.split(":", -1);
        if (parts.length < 6) {
            throw invalid(name + " Reason: An ARN must have at least 6 elements, not " + parts.length);
        }
        if (!parts[0].equals("arn") || !parts[2].equals("sns")) {
            throw invalid(name + " Reason: not an SNS ARN: " + v);
        }
    }

    private static SnsError invalid(String what) {
        return new SnsError(400, "InvalidParameter", "Invalid parameter: " + what);
    }

    /** Attributes.entry.N.key / Attributes.entry.N.value */
    private static Map<String, String> entries(Map<String, String> p, String name) {
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 1; p.containsKey(name + ".entry." + i + ".key"); i++) {
            out.put(p.get(name + ".entry." + i + ".key"), p.getOrDefault(name + ".entry." + i + ".value", ""));
        }
        return out;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
