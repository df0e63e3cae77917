// Stand-in for the libbox VPN core (not served): the command server makes command.sock in the base
// path, runs a JSON config (it only checks it and logs its inbounds: no traffic is carried), and keeps
// the last log lines for the clients that connect to it in this process.
package io.nekohasekai.libbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommandServer {
    static final Map<String, CommandServer> listening = new ConcurrentHashMap<>();
    final CommandServerHandler handler;
    final PlatformInterface platform;
    private final File socket = new File(Libbox.options.basePath, "command.sock");
    private final List<String> logs = new ArrayList<>();
    private final List<CommandClient> clients = new ArrayList<>();

    public CommandServer(CommandServerHandler handler, PlatformInterface platform) {
        this.handler = handler;
        this.platform = platform;
    }

    public void start() throws Exception {
        if (listening.putIfAbsent(socket.getPath(), this) != null) {
            throw new Exception("listen " + socket + ": address already in use");
        }
        socket.createNewFile();
    }

    /** Runs the config, or the new one in place of the running one. */
    public void startOrReloadService(String config) throws Exception {
        JSONObject options;
        try {
            options = new JSONObject(config);
        } catch (JSONException e) {
            throw new Exception("decode config: " + e.getMessage());
        }
        JSONArray inbounds = options.optJSONArray("inbounds");
        for (int n = 0; inbounds != null && n < inbounds.length(); n++) {
            JSONObject inbound = inbounds.getJSONObject(n);
            writeMessage(2, "inbound/" + inbound.optString("type") + "[" + inbound.optString("tag") + "]: started");
        }
        writeMessage(2, "core: started");
    }

    public void closeService() throws Exception {
        writeMessage(2, "core: closed");
    }

    public synchronized void close() {
        listening.remove(socket.getPath(), this);
        socket.delete();
        clients.clear();
    }

    /** Logs a message at a level and hands it to the log clients. */
    public synchronized void writeMessage(int level, String message) {
        logs.add(message);
        if (logs.size() > Libbox.options.logMaxLines) logs.remove(0);
        for (CommandClient client : clients) client.handler.writeLog(message);
    }

    synchronized void connect(CommandClient client) {
        if (!client.options.commands.contains(0)) return;
        clients.add(client);
        for (String line : logs) client.handler.writeLog(line);
    }

    synchronized void disconnect(CommandClient client) {
        clients.remove(client);
    }
}
