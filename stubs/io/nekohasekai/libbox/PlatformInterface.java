// Stand-in for the libbox VPN core (not served): the platform side the core calls.
package io.nekohasekai.libbox;

public interface PlatformInterface {
    void sendNotification(Notification notification) throws Exception;
}
