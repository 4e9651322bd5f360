// Stand-in server (stubs/): the HTTP(S) server that answers the app's placeholder hosts. It binds
// ${stubs.ip} (default 127.0.0.1) on port 80, and on 443 with the key made at build time
// (${stubs.keystore}); routes by Host header + path to the stubs.routes.*Routes classes.
// Tests call ensureStarted(); main() runs it until killed.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final String ROUTES = "stubs/routes/";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static Router router;
    private static final List<Object> servers = new ArrayList<Object>();

    private StubServer() {
    }

    public static String ip() {
        return System.getProperty("stubs.ip", "127.0.0.1");
    }

    /**
     * Starts the server once per JVM. Robolectric loads this class again in each sandbox's class
     * loader: those copies hand over to the copy of the system class loader, so that one server
     * and one Store serve the whole JVM. The app loaded beside this copy gets the server's signing key.
     */
    public static void ensureStarted() {
        stubs.host.ServerKeySetting.install();
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() != system) {
            Class<?> c = null;
            try {
                c = Class.forName(StubServer.class.getName(), true, system);
            } catch (ClassNotFoundException e) {
                // not on the system class path: this copy serves
            }
            if (c != null && c != StubServer.class) {
                try {
                    c.getMethod("ensureStarted").invoke(null);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("stand-in server did not start", e);
                }
            }
        }
        start();
    }

    private static synchronized void start() {
        if (router != null) {
            return;
        }
        Router r = new Router();
        r.prefix("*", "/stubs/files/", q -> {
            if (!q.files().isEmpty()) {
                // a posted file is kept; its URL is read back from here
                Request.Part p = q.files().values().iterator().next();
                return Json.obj("errno", 0, "url", Store.saveFile(p.bytes, p.contentType));
            }
            Reply f = Store.file(q.path.substring("/stubs/files/".length()));
            return f != null ? f : Reply.json(404, Json.obj("errno", 404, "errmsg", "no such file"));
        });
        for (Area a : areas()) {
            a.register(r);
        }
        try {
            InetAddress addr = InetAddress.getByName(ip());
            ExecutorService pool = Executors.newCachedThreadPool(run -> {
                Thread t = new Thread(run, "stub-server");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress(addr, Integer.getInteger("stubs.port", 80)), 50);
            http.createContext("/", ex -> serve(r, ex));
            http.setExecutor(pool);
            http.start();
            servers.add(http);
            File ks = new File(System.getProperty("stubs.keystore", "target/stubs/stubs.jks"));
            if (ks.isFile()) {
                KeyStore store = KeyStore.getInstance("JKS");
                try (InputStream in = new FileInputStream(ks)) {
                    store.load(in, PASSWORD);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, PASSWORD);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                // Makes the JDK's TLS set up its curve tables now: once a Robolectric sandbox has put
                // Conscrypt first among the security providers, that set-up fails in the server.
                ssl.createSSLEngine();
                HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, Integer.getInteger("stubs.httpsPort", 443)), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", ex -> serve(r, ex));
                https.setExecutor(pool);
                https.start();
                servers.add(https);
            } else {
                System.err.println("stub: no key " + ks + ", https not served");
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start on " + ip()
                    + " (another run on the same stubs.ip? use your own -Dstubs.ip)", e);
        }
        router = r;
    }

    /** One instance of every public stubs.routes.*Routes class on this class's class path entry. */
    private static List<Area> areas() {
        List<String> names = new ArrayList<String>();
        try {
            URL where = StubServer.class.getProtectionDomain().getCodeSource().getLocation();
            File f = new File(where.toURI());
            if (f.isDirectory()) {
                String[] list = new File(f, ROUTES).list();
                if (list != null) {
                    for (String n : list) {
                        names.add(n);
                    }
                }
            } else {
                try (JarFile jar = new JarFile(f)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(ROUTES) && n.indexOf('/', ROUTES.length()) < 0) {
                            names.add(n.substring(ROUTES.length()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot list " + ROUTES, e);
        }
        Collections.sort(names);
        List<Area> areas = new ArrayList<Area>();
        for (String n : names) {
            if (!n.endsWith("Routes.class") || n.contains("$")) {
                continue;
            }
            String cls = ROUTES.replace('/', '.') + n.substring(0, n.length() - ".class".length());
            try {
                areas.add((Area) Class.forName(cls).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + cls, e);
            }
        }
        return areas;
    }

    private static void serve(Router r, HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            String path = Router.normalize(uri.getRawPath() == null ? "/" : uri.getPath());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            Request q = new Request(host, ex.getRequestMethod(), path, uri.getRawQuery(), ex.getRequestHeaders(), buf.toByteArray());
            if (Boolean.getBoolean("stubs.log")) {
                System.err.println("stub: " + q.method + " " + host + path + " " + q.params().keySet());
            }
            Handler h = r.find(host, path);
            Reply reply;
            if (h == null) {
                System.err.println("stub: no route for " + q.method + " " + host + path);
                reply = Reply.json(404, Json.obj("errno", 404, "errmsg", "no stand-in for " + host + path));
            } else {
                try {
                    reply = Reply.of(h.handle(q));
                } catch (Exception e) {
                    StringWriter w = new StringWriter();
                    e.printStackTrace(new PrintWriter(w));
                    System.err.println("stub: " + host + path + " failed: " + w);
                    reply = Reply.json(500, Json.obj("errno", 500, "errmsg", String.valueOf(e)));
                }
            }
            boolean sealed = q.key != null && reply.contentType.startsWith("application/json");
            byte[] body = sealed ? Signer.seal(reply.body, q.key) : reply.body;
            ex.getResponseHeaders().set("Content-Type", sealed ? "text/plain; charset=utf-8" : reply.contentType);
            for (java.util.Map.Entry<String, String> e : reply.headers) {
                ex.getResponseHeaders().add(e.getKey(), e.getValue());
            }
            boolean head = "HEAD".equalsIgnoreCase(q.method);
            ex.sendResponseHeaders(reply.status, head ? -1 : (body.length == 0 ? -1 : body.length));
            if (!head && body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** Runs the server until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.err.println("stub: serving on " + ip() + " (http 80, https 443); data " + Data.dir().getAbsolutePath());
        Thread.currentThread().join();
    }
}
