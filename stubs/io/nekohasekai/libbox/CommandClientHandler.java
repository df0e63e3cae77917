// Stand-in for the libbox VPN core (not served): what a command client hands on.
package io.nekohasekai.libbox;

public interface CommandClientHandler {
    void writeLog(String message);
}
