// Stand-in for the libbox VPN core (not served): the commands a client asks for; 0 is the log.
package io.nekohasekai.libbox;

import java.util.HashSet;
import java.util.Set;

public final class CommandClientOptions {
    final Set<Integer> commands = new HashSet<>();

    public void addCommand(int command) {
        commands.add(command);
    }

    /** The stand-in sends no status. */
    public void setStatusInterval(long nanos) {
    }
}
