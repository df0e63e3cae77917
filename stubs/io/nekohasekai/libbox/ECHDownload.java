// Stand-in for the libbox VPN core (not served): downloads the url over plain HTTP from each given IP
// in turn (the url's port and path), then checks the size and the sha256 before writing dest. ECH
// itself is the core's and is not rebuilt: the ECH config is not used.
package io.nekohasekai.libbox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
    private volatile HttpURLConnection connection;

    ECHDownload(String url, String ips, String dest, String sha256, long size) {
        this.url = url;
        this.ips = ips;
        this.dest = dest;
        this.sha256 = sha256;
        this.size = size;
    }

    public void run(ECHDownloadHandler handler) throws Exception {
        URL target = new URL(url);
        for (String ip : ips.split(",")) {
            byte[] body;
            try {
                connection = (HttpURLConnection) new URL("http", ip, target.getPort(), target.getFile()).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                int code = connection.getResponseCode();
                if (code == 404) throw new Exception("not_found: " + url);
                if (code != 200) throw new IOException("HTTP " + code);
                long total = size != 0 ? size : connection.getContentLengthLong();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; !canceled && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        handler.onProgress(out.size(), total);
                    }
                }
                body = out.toByteArray();
            } catch (IOException e) {
                if (canceled) break;
                failed.add(ip);
                continue;
            }
            if (canceled) break;
            if (size != 0 && body.length != size) {
                throw new Exception("checksum: size " + body.length + ", want " + size);
            }
            String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(body));
            if (!hash.equalsIgnoreCase(sha256)) throw new Exception("checksum: bad hash " + hash);
            File file = new File(dest);
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), body);
            used = ip;
            return;
        }
        if (canceled) throw new Exception("canceled: " + url);
        throw new Exception("no_edge: no IP served " + url);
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
        HttpURLConnection current = connection;
        if (current != null) current.disconnect();
    }
}
