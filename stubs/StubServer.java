// Stand-in for the app's https servers (tools.manifest-host.example, tools.example-lab.example) on
// 127.0.0.1:443 with build/libs.sh's target/stub.p12. Serves a folder's files, else 404, and when the
// folder has no /status/api/stats, computes it from this machine for the names in processes.txt.
// Run: java stubs/StubServer.java <folder> [bytes per second]
package stubs;

import com.sun.management.OperatingSystemMXBean;
import com.sun.net.httpserver.*;
import java.io.*;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.*;

public class StubServer {
    public static void main(String[] args) throws Exception {
        start(args[0], args.length > 1 ? Long.parseLong(args[1]) : 0);
    }

    /** Starts once per JVM: Robolectric loads this class again in each sandbox. */
    public static synchronized void start(String folder, long bytesPerSecond) throws Exception {
        if (System.getProperty("stub.started") != null) return;
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        Path root = Path.of(folder);
        server.createContext("/", ex -> {
            try {
                handle(ex, root, bytesPerSecond);
            } finally {
                ex.close();
            }
        });
        server.start();
        System.setProperty("stub.started", folder);
    }

    static void handle(HttpExchange ex, Path root, long rate) throws IOException {
        String path = ex.getRequestURI().getPath();
        Path file = root.resolve(path.substring(1));
        if (!Files.isRegularFile(file)) {
            byte[] body = path.equals("/status/api/stats") ? stats(root) : null;
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) ex.getResponseBody().write(body);
            return;
        }
        ex.sendResponseHeaders(200, Files.size(file));
        try (InputStream in = Files.newInputStream(file); OutputStream out = ex.getResponseBody()) {
            byte[] buf = new byte[rate > 0 ? (int) Math.max(1, Math.min(rate / 10, 65536)) : 65536];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                if (rate > 0) Thread.sleep(1000L * n / rate);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    static byte[] stats(Path root) throws IOException {
        OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long mb = 1024 * 1024, memTotal = os.getTotalMemorySize(), memUsed = memTotal - os.getFreeMemorySize();
        File disk = new File("/");
        long diskTotal = disk.getTotalSpace(), diskUsed = diskTotal - disk.getFreeSpace();
        String[] load = Files.readString(Path.of("/proc/loadavg")).split(" ");
        String uptime = Files.readString(Path.of("/proc/uptime")).split(" ")[0];
        StringBuilder procs = new StringBuilder();
        Path names = root.resolve("processes.txt");
        for (String name : Files.exists(names) ? Files.readAllLines(names) : List.<String>of()) {
            if (name.isBlank()) continue;
            boolean online = ProcessHandle.allProcesses().anyMatch(p -> p.info().command()
                .map(c -> Path.of(c).getFileName().toString().equals(name)).orElse(false));
            procs.append(procs.length() > 0 ? "," : "")
                .append("{\"name\":\"").append(name).append("\",\"status\":\"").append(online ? "online" : "stopped").append("\"}");
        }
        return String.format(Locale.ROOT, "{\"system\":{\"cpu_percent\":%.1f,\"cpus\":%d,\"mem_total\":%d,\"mem_used\":%d,"
                + "\"disk_percent\":%d,\"disk_used_gb\":%d,\"disk_total_gb\":%d,\"loadavg\":[%s,%s,%s],\"uptime\":%s},"
                + "\"processes\":[%s]}",
            Math.max(0, os.getCpuLoad()) * 100, os.getAvailableProcessors(), memTotal / mb, memUsed / mb,
            diskTotal > 0 ? diskUsed * 100 / diskTotal : 0, diskUsed >> 30, diskTotal >> 30, load[0], load[1], load[2],
            uptime, procs).getBytes(StandardCharsets.UTF_8);
    }
}
