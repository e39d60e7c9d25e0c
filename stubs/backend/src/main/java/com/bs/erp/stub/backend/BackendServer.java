// Part of the backend stand-in for the app's server: the HTTPS server answering for all its host names.
package com.bs.erp.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * System properties: backend.port (443), backend.data (stubs/backend/target/data), backend.fresh
 * (true: start without the saved data), backend.seed (stubs/backend/data), backend.keystore
 * (stubs/backend/target/tls/backend.p12), backend.keystore.password (changeit). Relative defaults are
 * resolved against the stubs/backend module, found from the working directory or this class's location.
 */
public final class BackendServer {
    private static HttpsServer server;
    private static Store runningStore;

    private final Routes routes;
    private final Store store;
    private final int port;

    private BackendServer(Routes routes, Store store, int port) {
        this.routes = routes;
        this.store = store;
        this.port = port;
    }

    public static void main(String[] args) throws Exception {
        if (!ensureRunning()) System.exit(1);
        Thread.currentThread().join();
    }

    /**
     * Starts the server unless it already runs (in this JVM, or another process holds the port).
     * Its threads are daemons. Returns false if the port was held by someone else.
     */
    public static synchronized boolean ensureRunning() throws Exception {
        if (server != null) return true;
        Exception[] failure = new Exception[1];
        boolean[] busy = new boolean[1];
        // Threads inherit daemon status: started from a daemon thread, the dispatcher is one too.
        Thread starter = new Thread(() -> {
            try {
                server = start();
            } catch (BindException e) {
                busy[0] = true;
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "backend-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failure[0] != null) throw failure[0];
        if (busy[0]) System.out.println("backend: port " + port() + " already bound, leaving it to that server");
        return !busy[0];
    }

    /** The data of the server this JVM runs (for tests that arrange what the server holds), or null. */
    public static Store store() {
        return runningStore;
    }

    private static HttpsServer start() throws Exception {
        int port = port();
        Path module = moduleDir();
        Path data = path("backend.data", module, "target/data");
        Store store = new Store(data, path("backend.seed", module, "data"), Boolean.getBoolean("backend.fresh"));
        Routes routes = Routes.all();
        routes.runSeeds(store);
        BackendServer backend = new BackendServer(routes, store, port);
        runningStore = store;

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(path("backend.keystore", module, "target/tls/backend.p12"))));
        https.createContext("/", backend::handle);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        https.start();
        System.out.println("backend: https://127.0.0.1:" + port + "/ data " + data);
        return https;
    }

    private void handle(HttpExchange x) throws IOException {
        Response response;
        String line = x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("Host") + x.getRequestURI();
        try {
            Request r = new Request(x, store, port);
            Endpoint endpoint = routes.find(r);
            if (endpoint == null) throw HttpError.notFound("No endpoint " + r.path());
            Object result = endpoint.handle(r);
            response = result instanceof Response res ? res : Response.json(200, result);
        } catch (HttpError e) {
            response = Response.error(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.error(500, String.valueOf(e));
        }
        System.out.println("backend: " + line + " -> " + response.status);
        x.getResponseHeaders().set("Content-Type", response.contentType);
        x.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static int port() { return Integer.getInteger("backend.port", 443); }

    private static SSLContext sslContext(Path keystore) throws Exception {
        if (!Files.isRegularFile(keystore)) {
            throw new IllegalStateException("No key store " + keystore + ": run stubs/backend/tls.sh or mvn package");
        }
        char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** A system property as given, or the default relative to the module directory. */
    private static Path path(String property, Path module, String otherwise) {
        String v = System.getProperty(property);
        return (v != null ? Path.of(v) : module.resolve(otherwise)).toAbsolutePath().normalize();
    }

    /** stubs/backend: looked for above the working directory, else from where this class was loaded. */
    private static Path moduleDir() {
        for (Path d = Path.of("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.isRegularFile(d.resolve("stubs/backend/tls.sh"))) return d.resolve("stubs/backend");
            if (Files.isRegularFile(d.resolve("tls.sh")) && d.endsWith("stubs/backend")) return d;
        }
        try {
            Path code = Path.of(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path target = code.getParent(); // target/classes or target/backend-stub-*.jar
            if (target != null && target.getParent() != null && Files.isRegularFile(target.getParent().resolve("tls.sh"))) {
                return target.getParent();
            }
        } catch (Exception ignored) {
            // fall through to the working directory
        }
        return Path.of("stubs/backend").toAbsolutePath();
    }
}
