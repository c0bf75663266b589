package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend services (gw.api.vendor.example, gw.api.example and
 * service.newsapp.example): a small HTTP server on 127.0.0.1 that answers every API path the app
 * requests, on state kept in memory and seeded from stubs/backend/seed.json. The app is pointed at
 * it with the system property home.backend.url (e.g. http://127.0.0.1:8088).
 *
 * Start: {@code java -cp <classes>:<gson> backend.BackendServer 8088 [seed.json]}; in tests
 * {@code BackendServer.start(0)} (0 = any free port), then {@code url()} and {@code stop()}.
 */
public final class BackendServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;

    private BackendServer(HttpServer server, ExecutorService executor, String url) {
        this.server = server;
        this.executor = executor;
        this.url = url;
    }

    /** Starts a server seeded from stubs/backend/seed.json; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts a server seeded from the given file (null: stubs/backend/seed.json, else seed.json on the class path). */
    public static BackendServer start(int port, Path seedFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        Store store = Store.load(seedFile);
        Model.Upgrade upgrade = store.upgrade;
        Assets assets = new Assets(url,
                upgrade == null ? 1 : upgrade.id,
                upgrade == null ? "" : upgrade.versionName,
                store.patch == null ? null : store.patch.version);
        Shapes shapes = new Shapes(store, assets, url);
        Router router = new Router(store, assets);
        new AccountHandlers(store, shapes, assets).register(router);
        new DeviceHandlers(store, shapes, assets).register(router);
        new FeedHandlers(store, shapes, assets).register(router);
        new ForumHandlers(store, shapes, assets).register(router);
        new MessageHandlers(store, shapes, assets).register(router);
        server.createContext("/", router);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return new BackendServer(server, executor, url);
    }

    /** The base address, e.g. http://127.0.0.1:8088: the value for home.backend.url. */
    public String url() {
        return url;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: backend.BackendServer PORT [SEED_JSON]");
            System.exit(2);
        }
        Path seed = args.length > 1 ? Paths.get(args[1]) : null;
        BackendServer s = start(Integer.parseInt(args[0]), seed);
        System.out.println("backend stand-in listening on " + s.url());
    }
}
