// Stand-in for the libbox VPN core (not served): the setup options it reads.
package io.nekohasekai.libbox;

public final class SetupOptions {
    String basePath;
    long logMaxLines;

    public void setBasePath(String path) {
        basePath = path;
    }

    /** The stand-in writes nothing of its own to the working and temp folders. */
    public void setWorkingPath(String path) {
    }

    public void setTempPath(String path) {
    }

    public void setFixAndroidStack(boolean fix) {
    }

    public void setLogMaxLines(long lines) {
        logMaxLines = lines;
    }
}
