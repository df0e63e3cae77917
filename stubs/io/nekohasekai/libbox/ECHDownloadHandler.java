// Stand-in for the libbox VPN core (not served): the progress handler of an ECH download.
package io.nekohasekai.libbox;

public interface ECHDownloadHandler {
    void onProgress(long done, long total);
}
