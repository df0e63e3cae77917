// Stand-in for the libbox VPN core (not served): the service side the command server calls.
package io.nekohasekai.libbox;

public interface CommandServerHandler {
    void serviceReload() throws Exception;
}
