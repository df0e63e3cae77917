// Stand-in for the libbox VPN core (not served): downloads the url over plain HTTP/1.0 from each given
// IP in turn (the url's host, port and path), then checks the size and the sha256 before writing dest. ECH
// itself is the core's and is not rebuilt: the ECH config is not used.
package io.nekohasekai.libbox;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

public final class ECHDownload {
    private final String url;
    private final String ips;
    private final String dest;
    private final String sha256;
    private final long size;
    private final List<String> failed = new ArrayList<>();
    private volatile String used = "";
    private volatile boolean canceled;
    private volatile Socket socket;

    ECHDownload(String url, String ips, String dest, String sha256, long size) {
        this.url = url;
        this.ips = ips;
        this.dest = dest;
        this.sha256 = sha256;
        this.size = size;
    }

    public void run(ECHDownloadHandler handler) throws Exception {
        URL target = new URL(url);
        String request = "GET " + target.getFile() + " HTTP/1.0\r\nHost: " + target.getHost() + "\r\n\r\n";
        for (String ip : ips.split(",")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (Socket connection = new Socket()) {
                socket = connection;
                if (canceled) break;
                connection.connect(new InetSocketAddress(ip, target.getPort() == -1 ? 80 : target.getPort()), 10000);
                connection.setSoTimeout(30000);
                connection.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
                InputStream in = new BufferedInputStream(connection.getInputStream());
                String status = line(in);
                long total = size;
                for (String header; !(header = line(in)).isEmpty(); ) {
                    if (size == 0 && header.toLowerCase().startsWith("content-length:")) total = Long.parseLong(header.substring(15).trim());
                }
                if (status.contains(" 404 ")) throw new Exception("not_found: " + url);
                if (!status.contains(" 200 ")) throw new IOException(status);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                    handler.onProgress(body.size(), total);
                }
            } catch (IOException e) {
                if (canceled) break;
                failed.add(ip);
                continue;
            }
            if (size != 0 && body.size() != size) {
                throw new Exception("checksum: size " + body.size() + ", want " + size);
            }
            String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(body.toByteArray()));
            if (!hash.equalsIgnoreCase(sha256)) throw new Exception("checksum: bad hash " + hash);
            File file = new File(dest);
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), body.toByteArray());
            used = ip;
            return;
        }
        if (canceled) throw new Exception("canceled: " + url);
        throw new Exception("no_edge: no IP served " + url);
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1) throw new IOException("connection closed");
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    public String usedIP() {
        return used;
    }

    /** The IPs that did not serve, joined by ",". */
    public String failedIPs() {
        return String.join(",", failed);
    }

    public void cancel() {
        canceled = true;
        Socket current = socket;
        try {
            if (current != null) current.close();
        } catch (IOException ignored) {
            // The download ends all the same: it sees canceled.
        }
    }
}
