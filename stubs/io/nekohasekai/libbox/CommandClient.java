// Stand-in for the libbox VPN core (not served): a command client joins the command server of
// command.sock in this process and gets its log lines while connected.
package io.nekohasekai.libbox;

import java.io.File;

public final class CommandClient {
    public final long refnum = 0;
    final CommandClientHandler handler;
    final CommandClientOptions options;
    private CommandServer server;

    public CommandClient(CommandClientHandler handler, CommandClientOptions options) {
        this.handler = handler;
        this.options = options;
    }

    public synchronized void connect() throws Exception {
        File socket = new File(Libbox.options.basePath, "command.sock");
        CommandServer found = CommandServer.listening.get(socket.getPath());
        if (found == null || !socket.exists()) {
            throw new Exception("dial unix " + socket + ": connect: no such file or directory");
        }
        server = found;
        found.connect(this);
    }

    public synchronized void disconnect() {
        if (server != null) server.disconnect(this);
        server = null;
    }
}
