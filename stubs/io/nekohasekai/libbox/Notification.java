// Stand-in for the libbox VPN core (not served): a notification the core asks the platform to show.
package io.nekohasekai.libbox;

public final class Notification {
    public final String identifier;
    public final String typeName;
    public final int typeID;
    public final String title;
    public final String body;

    public Notification(String identifier, String typeName, int typeID, String title, String body) {
        this.identifier = identifier;
        this.typeName = typeName;
        this.typeID = typeID;
        this.title = title;
        this.body = body;
    }
}
