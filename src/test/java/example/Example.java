/*
 * Drives one Host through a JSON script. Each entry's args are turned from org.json types into the
 * Lists and Maps a channel carries and sent with Host.call. An optional wait for an event may
 * follow, and then every event not yet printed is printed. The printed counter spans all entries,
 * so each event appears once, even one recorded while an earlier call was pending.
 */
package example;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: a Flutter app's part around the plugin (see Host), under Robolectric. It listens on
 * both event channels, sends the method calls in the JSON file named by -Dcalls and prints every
 * reply, event and invokeMethod call. An entry is {"method", "args", "consent": false to cancel
 * the consent activity, "await": an event to wait for after the reply}; a string in
 * installRuleSets' "files" goes in as its UTF-8 bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        // Without -Dcalls, getProperty gives null and Path.of throws before any call is sent.
        JSONArray calls = new JSONArray(Files.readString(Path.of(System.getProperty("calls"))));
        Host host = new Host();
        host.listen("zapp_service/event");
        host.listen("zapp_service/log");
        for (int n = 0, printed = 0; n < calls.length(); n++) {
            JSONObject entry = calls.getJSONObject(n);
            String method = entry.getString("method");
            Object arguments = plain(entry.opt("args"));
            // Mutates the LinkedHashMap that plain built in place, so a text such as "xy" becomes
            // a two-byte array under the same name.
            if (method.equals("installRuleSets")) {
                ((Map<String, Object>) ((Map<String, Object>) arguments).get("files")).replaceAll((name, text) -> ((String) text).getBytes(UTF_8));
            }
            host.consent = entry.optBoolean("consent", true);
            System.out.println("reply " + method + ": " + host.call(method, arguments));
            // Taken after the reply, so an event recorded while the call was pending does not
            // satisfy the await.
            int from = host.events.size();
            String await = entry.optString("await", "");
            if (!await.isEmpty()) host.await(() -> host.events.subList(from, host.events.size()).contains(await));
            for (; printed < host.events.size(); printed++) System.out.println(host.events.get(printed));
        }
    }

    /**
     * Copies recursively; keys keep the JSONObject's iteration order, and scalars, including
     * JSONObject.NULL, pass through unchanged.
     */
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int n = 0; n < ((JSONArray) json).length(); n++) list.add(plain(((JSONArray) json).get(n)));
            return list;
        }
        if (!(json instanceof JSONObject)) return json;
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, plain(((JSONObject) json).get(key)));
        }
        return map;
    }
}
