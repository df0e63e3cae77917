// Stand-in for the libbox VPN core (not served): keeps the setup options and makes ECH downloads.
package io.nekohasekai.libbox;

public final class Libbox {
    static volatile SetupOptions options = new SetupOptions();

    public static void setup(SetupOptions setupOptions) {
        options = setupOptions;
    }

    /** The stand-in has no messages to translate. */
    public static void setLocale(String locale) {
    }

    public static ECHDownload newECHDownload(String url, String ips, String ech, String dest, String sha256, long size) {
        return new ECHDownload(url, ips, dest, sha256, size);
    }
}
