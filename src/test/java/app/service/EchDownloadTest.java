package app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import example.Host;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "echDownload" and "echDownloadCancel" against an HTTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class EchDownloadTest {
    static final byte[] BODY = new byte[20000];
    private final Host host = new Host();
    private final CountDownLatch release = new CountDownLatch(1);
    private final HttpServer server;
    /**
     * Every call in a test writes to this one file in the cache folder; the tests check its bytes
     * or check that it is absent.
     */
    private final String dest = new File(host.app.getCacheDir(), "download.bin").getPath();

    public EchDownloadTest() throws Exception {
        // Port 0 asks the system for a free port; download reads the real port back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            // The full length of 20000 is announced up front, so the client knows the total before
            // the body ends.
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY, 0, 10000);
                out.flush();
                // Only a URL with a query, such as "/file?slow", pauses here; if await times out
                // after 10 seconds, the second half is written anyway.
                if (exchange.getRequestURI().getQuery() != null) release.await(10, TimeUnit.SECONDS);
                out.write(BODY, 10000, 10000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Releases a handler that is still paused, so its thread does not wait out the timeout
        // after the test ends.
        release.countDown();
        server.stop(0);
    }

    private Map<String, Object> download(String path, List<String> ips, byte[] hashed) throws Exception {
        // Map.of gives an immutable map, so it is copied into a HashMap to allow the put and
        // remove calls below.
        Map<String, Object> arguments = new HashMap<>(Map.of("id", "d1", "ips", ips, "ech", "", "dest", dest));
        arguments.put("url", "http://cdn.test:" + server.getAddress().getPort() + path);
        // The digest is taken of hashed rather than of the served body, so passing new byte[1]
        // makes the checksum fail.
        arguments.put("sha256", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(hashed)));
        return arguments;
    }

    @Test
    public void downloadsFromTheFirstIpThatServes() throws Exception {
        Host.Reply reply = host.call("echDownload", download("/file", List.of("127.0.0.2", "127.0.0.1"), BODY));
        assertEquals(Map.of("ip", "127.0.0.1", "failed", "127.0.0.2"), reply.value);
        assertArrayEquals(BODY, Files.readAllBytes(new File(dest).toPath()));
        // The last progress report carries the full size: 20000 done of 20000.
        assertTrue(host.events.contains("invoke echDownloadProgress {id=d1, done=20000, total=20000}"));
    }

    @Test
    public void failuresReplyTheirCodes() throws Exception {
        // Each failure has its own code: a wrong digest gives checksum, a path with no server
        // context gives not_found (the server answers 404), and an address with no server gives
        // no_edge.
        assertEquals("checksum", host.call("echDownload", download("/file", List.of("127.0.0.1"), new byte[1])).error);
        assertEquals("not_found", host.call("echDownload", download("/missing", List.of("127.0.0.1"), BODY)).error);
        assertEquals("no_edge", host.call("echDownload", download("/file", List.of("127.0.0.2"), BODY)).error);
        Map<String, Object> noHash = download("/file", List.of("127.0.0.1"), BODY);
        noHash.remove("sha256");
        // Without sha256 the call is refused as INVALID_ARGUMENT.
        assertEquals("INVALID_ARGUMENT", host.call("echDownload", noHash).error);
        // None of the four failed calls leaves a file at dest.
        assertFalse(new File(dest).exists());
    }

    @Test
    public void cancelEndsARunningDownload() throws Exception {
        Host.Reply reply = new Host.Reply();
        // The call is sent without waiting, since the "?slow" request holds back its second half
        // until release is opened.
        host.messenger.call("zapp_service", "echDownload", download("/file?slow", List.of("127.0.0.1"), BODY), reply);
        // Waits for the first event, so the cancel reaches a download that is already running.
        host.await(() -> !host.events.isEmpty());
        // Cancelling with the same id d1 answers true, and the pending call then ends with the
        // error canceled.
        assertEquals(true, host.call("echDownloadCancel", Map.of("id", "d1")).value);
        host.await(() -> reply.done);
        assertEquals("canceled", reply.error);
    }
}
